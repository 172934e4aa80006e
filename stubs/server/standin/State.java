/*
 * Part of the stand-in carpool server: all its state, in memory. Tables of entities (users and
 * whatever the areas add with table()), the session tokens and the uploaded files. Handlers run under
 * LOCK (StandinServer.dispatch), so they need no locking of their own; code on other threads (the
 * socket) takes LOCK itself.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class State {

    public static final Object LOCK = new Object();
    /** Uploaded files are served back over http (the app tells remote images by "http://"). */
    public static final String FILES_URL = "http://www.carshare.example/CarShare/files/";

    private static final JsonObject SEED = loadSeed();
    public static final Table<User> USERS = table("users", User.class);

    private static final Map<String, Integer> TOKENS = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private State() {
    }

    /** A new table, holding the rows of that section of the seed file (none if it has no such section). */
    public static <T extends Table.Entity> Table<T> table(String section, Class<T> type) {
        Table<T> table = new Table<>();
        JsonElement rows = SEED.get(section);
        if (rows instanceof JsonArray) {
            for (JsonElement row : (JsonArray) rows) {
                table.add(StandinServer.GSON.fromJson(row, type));
            }
        }
        return table;
    }

    /** Starts a session for the user: its token goes in the "token" header and the socket's type 6. */
    public static String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user.objectId);
        return token;
    }

    public static User userOfToken(String token) {
        Integer id = token == null ? null : TOKENS.get(token);
        return id == null ? null : USERS.get(id);
    }

    /** Keeps an uploaded file and gives the http URL it is served at. */
    public static String saveFile(Request.Upload upload) {
        String name = upload.filename.toLowerCase();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        name = (FILES.size() + 1) + extension;
        FILES.put(name, upload.bytes);
        return FILES_URL + name;
    }

    static byte[] file(String name) {
        synchronized (LOCK) {
            return FILES.get(name);
        }
    }

    private static JsonObject loadSeed() {
        try {
            byte[] seed = Files.readAllBytes(Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")));
            return JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
