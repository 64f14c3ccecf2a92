/*
 * Stub server (stand-in for the app server and for every other host the app names). It is not the
 * real service: one in-process HTTP server (JDK com.sun.net.httpserver + Gson) that answers by
 * path from an in-memory store seeded by the plain data files in stubs/server/data. Requests to
 * named hosts reach it through the JVM's http.proxyHost/http.proxyPort. Used by the tests and by
 * the README's start command.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one request: a String (JSON, or XML when it starts with "<"), byte[], or null for 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request; path has no leading "/" (e.g. "main/banner/index"), params join query and form fields. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final byte[] body;

        Request(String host, String path, byte[] body) {
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final Gson GSON = new Gson();
    private static StubServer shared;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Files served under "files/": seeded pictures and uploads. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        reset();
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** One server per class loader, started on a free port on first use. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Drops every stored change: the modules register again from their data files. */
    public synchronized void reset() {
        routes.clear();
        files.clear();
        route("files/*", request -> files.get(request.path.substring("files/".length())));
        PersonalRoutes.register(this);
        HomeRoutes.register(this);
        BsRoutes.register(this);
        BusRoutes.register(this);
    }

    /** A path, or a prefix ending in "*". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app server's base URL, as Constant.IP takes it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The seed data file stubs/server/data/NAME.json. */
    public static JsonObject data(String name) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/server/data", name + ".json")),
                    StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub data " + name, e);
        }
    }

    /** {"errorCode":"0","errorMessage":"","data":data} */
    public static String ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "0");
        reply.addProperty("errorMessage", "");
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply.toString();
    }

    /** {"errorCode":code,"errorMessage":message} */
    public static String error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("errorMessage", message);
        return reply.toString();
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(host, path, body);
            parseQuery(uri.getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(type, body, request.params, request.files);
            }
            Handler handler = find(path);
            Object answer = handler == null ? null : handler.handle(request);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else {
                String text = answer.toString();
                send(exchange, 200, text.startsWith("<") ? "text/xml; charset=utf-8"
                        : "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
