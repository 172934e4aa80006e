/*
 * Part of the stand-in carpool server: the line socket on 127.0.0.1:12306 that the app's MINA client
 * (MySocketClient) keeps open. One JSON object a line, {"type":int,"content":string}; objects travel
 * JSON-encoded inside the content string.
 * Handshake: server 1 -> client 2 -> server 5 -> client 6 (the token) -> server 7 (known) or 8;
 * heartbeat: client 12 -> server 13. Other areas send a message to a user with send(userId, type,
 * content) and take messages from the app with on(type, handler).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SocketHub {

    public static final int PORT = 12306;

    public interface Handler {
        /** A message of a registered type from a logged-in user; runs under State.LOCK. */
        void onMessage(User from, String content);
    }

    private static final Map<Integer, Handler> HANDLERS = new HashMap<>();
    /** Online connections by user id; guarded by State.LOCK. */
    private static final Map<Integer, List<Connection>> ONLINE = new HashMap<>();

    private SocketHub() {
    }

    public static void on(int type, Handler handler) {
        synchronized (State.LOCK) {
            HANDLERS.put(type, handler);
        }
    }

    /**
     * Sends a message to every connection of the user: a String content goes as it is, anything else
     * JSON-encoded. False if the user is not online (the message is then lost, as with the real app).
     */
    public static boolean send(int userId, int type, Object content) {
        String text = content instanceof String ? (String) content : StandinServer.GSON.toJson(content);
        List<Connection> connections;
        synchronized (State.LOCK) {
            connections = new ArrayList<>(ONLINE.getOrDefault(userId, new ArrayList<>()));
        }
        for (Connection connection : connections) {
            connection.write(type, text);
        }
        return !connections.isEmpty();
    }

    public static boolean isOnline(int userId) {
        synchronized (State.LOCK) {
            return ONLINE.containsKey(userId);
        }
    }

    static void start() throws IOException {
        ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName(StandinServer.HOST));
        daemon(() -> {
            while (true) {
                try {
                    Connection connection = new Connection(server.accept());
                    daemon(connection::run);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "socket");
        thread.setDaemon(true);
        thread.start();
    }

    private static class Connection {
        private final Socket socket;
        private User user;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                write(1, "");
                for (String line; (line = in.readLine()) != null; ) {
                    receive(line);
                }
            } catch (IOException e) {
                // the app went away
            } finally {
                synchronized (State.LOCK) {
                    if (user != null) leave();
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void receive(String line) {
            int type;
            String content;
            try {
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                type = message.get("type").getAsInt();
                JsonElement value = message.get("content");
                content = value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            } catch (RuntimeException e) {
                return;  // not a message
            }
            if (type == 2) {
                write(5, "");
            } else if (type == 6) {
                synchronized (State.LOCK) {
                    if (user != null) leave();
                    user = State.userOfToken(content);
                    if (user != null) ONLINE.computeIfAbsent(user.objectId, id -> new ArrayList<>()).add(this);
                }
                write(user != null ? 7 : 8, "");
            } else if (type == 12) {
                write(13, String.valueOf(System.currentTimeMillis()));
            } else {
                synchronized (State.LOCK) {
                    Handler handler = HANDLERS.get(type);
                    if (user != null && handler != null) handler.onMessage(user, content);
                }
            }
        }

        private void leave() {
            List<Connection> connections = ONLINE.get(user.objectId);
            if (connections != null && connections.remove(this) && connections.isEmpty()) {
                ONLINE.remove(user.objectId);
            }
        }

        synchronized void write(int type, String content) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            message.addProperty("content", content);
            try {
                OutputStream out = socket.getOutputStream();
                out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // closed: run() cleans up
            }
        }
    }
}
