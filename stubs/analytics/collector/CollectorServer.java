/*
 * Stand-in for the analytics collectors (the reporting server and the stats server): a small
 * HTTP server on 127.0.0.1 that keeps each request it gets and answers 200 with a JSON object
 * that echoes the request ({"code", "method", "path", "length"}).
 */
package analytics.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

public final class CollectorServer {
    // One request: its method, its path with the query, and its body.
    public static final class Request {
        public final String method;
        public final String target;
        public final String body;

        Request(String method, String target, String body) {
            this.method = method;
            this.target = target;
            this.body = body;
        }
    }

    public final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public CollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String target = exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        byte[] answer;
        try {
            answer = new JSONObject().put("code", 200).put("method", exchange.getRequestMethod())
                    .put("path", target).put("length", body.size()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                out.write(answer);
            }
        }
        requests.add(new Request(exchange.getRequestMethod(), target, body.toString(StandardCharsets.UTF_8)));
    }
}
