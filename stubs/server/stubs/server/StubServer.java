// Stand-in for every server the app calls (its own server and the recognition clouds): one
// in-process HTTP server on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in for every server the app calls, on 127.0.0.1 (plain JDK HTTP server). The app finds
 * it through its shipped settings (src/main/assets/config.properties: base_url etc. on port
 * {@link #DEFAULT_PORT}). Each area plugs its handlers in with one line in {@link #install()}.
 * Standalone: {@code java stubs.server.StubServer [port]}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    static final Gson GSON = new Gson();

    private final HttpServer http;
    /** The app's own server: its data (config profiles, users) and endpoints. */
    public final AppEndpoints app;
    /** The app settings pointed at this server by {@link #pointApp()}, undone by {@link #stop()}. */
    private final Map<String, String> pointed = new LinkedHashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.app = new AppEndpoints(url());
    }

    /** Starts a server on the port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.install();
        server.http.start();
        return server;
    }

    private void install() {
        app.install(this);
        new SubscriptionHandlers(app).install(this);
        new RecognitionHandlers().install(this);
    }

    public void stop() {
        http.stop(0);
        pointed.forEach((key, value) -> {
            if (value.equals(System.getProperty(key))) {
                System.clearProperty(key);
            }
        });
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Points the app's settings that name this server (src/main/assets/config.properties) at it,
     * through the settings' override: system properties config.&lt;key&gt;. Needed only off the
     * default port.
     */
    public StubServer pointApp() {
        pointed.put("config.base_url", url());
        pointed.put("config.baidu_aip_url", url());
        pointed.put("config.tencent_cloud_endpoint", "127.0.0.1:" + port());
        pointed.put("config.refund_url", url() + "page/refund");
        pointed.forEach(System::setProperty);
        return this;
    }

    /** Registers a handler for a path (and the paths under it); a failure answers 500. */
    public void handle(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        return GSON.fromJson(body(exchange), JsonObject.class);
    }

    /** Answers a JSON object (a Gson-serialisable value). */
    public static void replyJson(HttpExchange exchange, Object value) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on " + server.url());
    }
}
