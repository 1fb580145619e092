// HTTP plumbing shared by the replacements for the public bus information API (TAGO, BusApiServer)
// and the public air-quality API (AirKorea, AirApiServer), for tests and the start example: a
// loopback com.sun.net.httpserver on a free port, query parsing, service-key check, request count.
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

final class LocalServer {
    record Reply(int status, String contentType, String body) {}

    /** Answers one request; endpoint is the path after the base path, params are decoded once. */
    interface Handler { Reply answer(String endpoint, Map<String, String> params, boolean keyOk); }

    /** One page of a result: the items shown, plus what the response header reports. */
    record Page<T>(List<T> items, int rows, int pageNo, int total) {}

    static final Reply NOT_FOUND = new Reply(404, "text/plain;charset=UTF-8", "Not Found");

    private final String basePath, serviceKey;
    private final Handler handler;
    private final AtomicInteger answered = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    LocalServer(String basePath, String serviceKey, Handler handler) {
        this.basePath = basePath;
        this.serviceKey = serviceKey;
        this.handler = handler;
    }

    synchronized void start() throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-api" + basePath);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    synchronized String url() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + basePath;
    }

    int requestCount() { return answered.get(); }

    synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Reply reply;
            try {
                reply = route(ex);
            } catch (RuntimeException e) {
                reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e));
            }
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.contentType());
            answered.incrementAndGet();   // before sending, so a client holding the answer sees it counted
            ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith(basePath + "/")) return NOT_FOUND;
        Map<String, String> params = new HashMap<>();
        boolean keyOk = false;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String raw = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(name, decode(raw));
            // The key is checked against the single serviceKey given to the constructor, as sent
            // or as decoded, whereas the public service checks it against its own register of
            // issued keys.
            if (name.equals("serviceKey")) keyOk = raw.equals(serviceKey) || decode(raw).equals(serviceKey);
        }
        return handler.answer(path.substring(basePath.length()), params, keyOk);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {   // malformed %-escape: keep it as sent
            return s;
        }
    }

    /** Pages a result by numOfRows (default 10) and pageNo (default 1). */
    static <T> Page<T> page(List<T> all, Map<String, String> params) {
        int rows = positive(params.get("numOfRows"), 10), pageNo = positive(params.get("pageNo"), 1);
        long from = Math.min((long) (pageNo - 1) * rows, all.size());
        int to = (int) Math.min(from + rows, all.size());
        return new Page<>(all.subList((int) from, to), rows, pageNo, all.size());
    }

    private static int positive(String value, int fallback) {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
