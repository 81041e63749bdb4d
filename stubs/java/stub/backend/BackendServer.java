/*
 * Stand-in for the app's backend, which can't be had here: the REST server under the base paths
 * development/raredisease/ and development/common/api/ (users, posts, stories, content, news,
 * articles and the rest of ApiInterface), and the chat's hosted realtime database (its REST form,
 * "<path>.json"). One small server process on 127.0.0.1, built on the JDK's HTTP server and Gson;
 * content comes from a seed file (stubs/backend/seed.json), everything else is kept in memory.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final String[] BASE_PATHS = {"/development/raredisease/", "/development/common/api/"};

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonStore store = new JsonStore();
    private final Api api;
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
        this.api = new Api("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts serving at once on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer backend = new BackendServer(http);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Back to the seed state: stored users, posts, stories, uploads and the JSON store cleared. */
    public void reset() {
        api.reset();
        store.clear();
        failing.clear();
    }

    /**
     * For tests of the app's error paths: every later call to this endpoint (a path under either
     * base path, or a realtime store path such as "user/5550100.json") is answered with this HTTP
     * status and an error body; 0 closes the connection unanswered, as a network failure would.
     * reset() ends it.
     */
    public void fail(String endpoint, int status) {
        failing.put(endpoint, status);
    }

    private boolean failed(HttpExchange ex, String endpoint) throws IOException {
        Integer status = failing.get(endpoint);
        if (status != null && status > 0) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Failed by the test");
            sendJson(ex, status, error);
        }
        return status != null;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer backend = start(port);
        System.out.println(backend.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase();
            byte[] body = readAll(ex.getRequestBody());
            for (String base : BASE_PATHS) {
                if (path.startsWith(base)) {
                    String endpoint = path.substring(base.length());
                    if (failed(ex, endpoint)) {
                        return;
                    }
                    if (endpoint.startsWith(Api.UPLOADS) && (method.equals("GET") || method.equals("HEAD"))) {
                        serveImage(ex, method, endpoint.substring(Api.UPLOADS.length()));
                    } else if (endpoint.startsWith(Api.ARTICLES) && method.equals("GET")) {
                        String page = api.articlePage(endpoint.substring(Api.ARTICLES.length()));
                        if (page == null) {
                            sendText(ex, 404, "text/plain", "Not found");
                        } else {
                            sendText(ex, 200, "text/html; charset=utf-8", page);
                        }
                    } else {
                        Request request = new Request(method, baseUrl() + base.substring(1), endpoint, ex.getRequestURI().getRawQuery(),
                                ex.getRequestHeaders().getFirst("Content-Type"), body);
                        JsonElement answer = api.handle(request);
                        if (answer == null) {
                            JsonObject fail = new JsonObject();
                            fail.addProperty("status", "0");
                            fail.addProperty("success", "0");
                            fail.addProperty("message", "Unknown endpoint: " + endpoint);
                            sendJson(ex, 404, fail);
                        } else {
                            sendJson(ex, 200, answer);
                        }
                    }
                    return;
                }
            }
            if (path.endsWith(".json")) {
                if (failed(ex, path.substring(1))) {
                    return;
                }
                // The query string is not passed to the store, so parameters that the hosted
                // database's REST API reads, such as auth, shallow or orderBy, have no effect
                // here.
                handleStore(ex, method, path.substring(0, path.length() - ".json".length()),
                        new String(body, StandardCharsets.UTF_8));
                return;
            }
            sendText(ex, 404, "text/plain", "Not found");
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e.getMessage()));
            sendJson(ex, 400, error);
        } finally {
            ex.close();
        }
    }

    /** The realtime JSON store: GET and PUT on "<path>.json". */
    private void handleStore(HttpExchange ex, String method, String path, String body) throws IOException {
        switch (method) {
            case "GET":
                sendJson(ex, 200, store.get(path));
                break;
            case "PUT":
                sendJson(ex, 200, store.put(path, body));
                break;
            default:
                sendText(ex, 405, "text/plain", "Method not allowed");
        }
    }

    private void serveImage(HttpExchange ex, String method, String name) throws IOException {
        Api.Image image = api.image(name);
        if (image == null) {
            sendText(ex, 404, "text/plain", "Not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", image.contentType);
        if (method.equals("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, image.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(image.data);
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        sendText(ex, code, "application/json; charset=utf-8", GSON.toJson(json));
    }

    private static void sendText(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
