/*
 * Stand-in for the carpool server, which can't be had: HTTP on 127.0.0.1:80, HTTPS on :443 and the
 * line socket on :12306 (SocketHub), state in memory (State), seeded from stubs/server/seed.json.
 * It answers ".../rest/<path>" under every host and prefix, GET or POST alike, with the app's envelope
 * {"code":200,"message":...,"data":...}; serves the .html pages of stubs/server/www and uploaded files.
 *
 * Each area of the app keeps its endpoints in one class implementing Api (SecurityApi, ...), listed in
 * APIS below. An area adds its endpoints in register(): server.route("area/name", handler) needs a known
 * "token" header (else code 1000), server.openRoute(...) doesn't.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer {

    /** The areas' endpoint classes: one line each. */
    private static final Api[] APIS = {
            new SecurityApi(),
            new RecommendApi(),
            new RideApi(),
            new WalletApi(),
            new MiscApi(),
            new CarApi(),
    };

    public interface Api {
        void register(StandinServer server);
    }

    public interface Handler {
        Reply handle(Request request);
    }

    public static final Gson GSON = new Gson();
    public static final String HOST = "127.0.0.1";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();

    /** An endpoint that needs the token of a logged-in user (Request.user). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, false);
    }

    /** An endpoint that works without a token. */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    public static void main(String[] args) throws Exception {
        new StandinServer().start();
        System.out.println("stand-in server: http://" + HOST + ":80, https://" + HOST + ":443, socket " + HOST + ":" + SocketHub.PORT);
        if (Boolean.getBoolean("standin.exitWithParent")) {
            // started by a test JVM: stdin is its pipe, closed when that JVM ends
            while (System.in.read() >= 0) { }
            System.exit(0);
        }
    }

    public void start() throws Exception {
        for (Api api : APIS) {
            api.register(this);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 80), 50);
        http.createContext("/", this::serve);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.start();
        SocketHub.start();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.server.keystore", "target/tls/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int rest = path.indexOf("/rest/");
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (rest >= 0) {
                Reply reply = dispatch(path.substring(rest + "/rest/".length()), new Request(exchange));
                send(exchange, 200, "application/json;charset=UTF-8", envelope(reply));
            } else if (path.contains("/files/") && State.file(name) != null) {
                send(exchange, 200, contentType(name), State.file(name));
            } else if (name.endsWith(".html") && Files.isRegularFile(page(name))) {
                send(exchange, 200, "text/html;charset=UTF-8", Files.readAllBytes(page(name)));
            } else {
                send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply dispatch(String path, Request request) {
        synchronized (State.LOCK) {
            request.user = State.userOfToken(request.header("token"));
            if (!Boolean.TRUE.equals(open.get(path)) && request.user == null) {
                return Reply.fail(1000, "登录已过期,请重新登录");
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                return Reply.fail(404, "没有这个接口: " + path);
            }
            try {
                return handler.handle(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Reply.fail(500, "服务器错误: " + e);
            }
        }
    }

    private static byte[] envelope(Reply reply) {
        JsonObject body = new JsonObject();
        body.addProperty("code", reply.code);
        body.addProperty("message", reply.message);
        if (reply.data != null) {
            body.add("data", GSON.toJsonTree(reply.data));
        }
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static Path page(String name) {
        return Paths.get(System.getProperty("standin.pages", "stubs/server/www"), name);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
