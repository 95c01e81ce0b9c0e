package pushtags;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push service's tag endpoint (Urban Airship's server, which can't be had): a small
 * HTTP server (JDK {@code HttpServer}, 127.0.0.1, port 8482 by default) that keeps, for each app
 * key, the tags the app last sent, and answers from the request.
 * <pre>
 * PUT /tags   header appkey, form body tag=..&amp;tag=.. (or empty)   200, the tags now kept, one a line
 * GET /tags   header appkey                                     200, the tags kept, one a line
 * </pre>
 * No {@code appkey} header: 401; a body that is not form fields {@code tag}: 400; another path: 404;
 * another method: 405.
 */
public final class PushTagsServer {

    /**
     * Port of the tags endpoint in the app's string resources.
     */
    public static final int DEFAULT_PORT = 8482;

    private final HttpServer mServer;
    private final Map<String, List<String>> mTags = new ConcurrentHashMap<>();

    private PushTagsServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Runs the server: {@code java -cp target/classes pushtags.PushTagsServer [port]}.
     */
    public static void main(String[] args) throws IOException {
        PushTagsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Push tags server on http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: a free port).
     */
    public static PushTagsServer start(int port) throws IOException {
        PushTagsServer server = new PushTagsServer(port);
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Gets the tags kept for the app key, or null when it sent none.
     */
    public List<String> getTags(String appKey) {
        return mTags.get(appKey);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String appKey = exchange.getRequestHeaders().getFirst("appkey");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"/tags".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "no such endpoint");
        } else if (appKey == null || appKey.isEmpty()) {
            send(exchange, 401, "appkey header missing");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            send(exchange, 200, String.join("\n", mTags.getOrDefault(appKey, new ArrayList<>())));
        } else if (!"PUT".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "GET or PUT only");
        } else {
            List<String> tags = new ArrayList<>();
            for (String field : body.isEmpty() ? new String[0] : body.split("&")) {
                if (!field.startsWith("tag=")) {
                    send(exchange, 400, "form fields tag only");
                    return;
                }
                tags.add(URLDecoder.decode(field.substring(4), StandardCharsets.UTF_8));
            }
            mTags.put(appKey, tags);
            send(exchange, 200, String.join("\n", tags));
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
