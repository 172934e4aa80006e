package com.dorrerio.symiles.testing;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the tests that need another party: calls to the stand-in server as any seed user
 * (outside the app's session).
 */
public final class Calls {

    private Calls() {
    }

    /** A session token of a seed user (password 123456). */
    public static String token(String name, String mobile) {
        return call(null, "security/login", "nickname", name, "loginname", mobile, "password", "123456")
                .get("data").getAsString();
    }

    /** The id of the first car the driver (token) may drive, as car/findAvailableCars lists them. */
    public static String availableCar(String token) {
        return call(token, "car/findAvailableCars", "page", "1", "size", "20")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("objectId").getAsString();
    }

    /** POSTs the form to …/rest/path with the token, and returns the answer {code, message, data}; fails unless 200. */
    public static JsonObject call(String token, String path, String... form) {
        TestSupport.ensureServer();
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://www.carpool.example/app/rest/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) connection.setRequestProperty("token", token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            JsonObject reply = JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + reply);
            return reply;
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }
}
