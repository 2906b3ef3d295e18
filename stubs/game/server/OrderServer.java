/*
 * Stand-in for the game's order server (the game's backend, not part of this project): a small
 * HTTP server on 127.0.0.1 that keeps the paid orders it is told of and answers about them.
 *   POST notify?id=&name=&value=  an order was paid (what the store's pay notice tells the game)
 *   GET  order?id=                the order (200, JSON), 404 when it holds none
 *   GET  unshipped                the orders not yet consumed (a JSON array)
 *   POST consume?id=              marks the order consumed and answers it, 404 when it holds none
 * Each request's method and target are kept in requests. Other paths answer 404.
 */
package game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class OrderServer {
    public final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final HttpServer server;

    public OrderServer() throws IOException {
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

    private synchronized void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String id = params.get("id");
        String answer = null;
        try {
            if ("/notify".equals(path) && id != null) {
                JSONObject order = new JSONObject().put("id", id).put("name", params.getOrDefault("name", ""))
                        .put("value", params.getOrDefault("value", "")).put("state", "paid")
                        .put("time", String.valueOf(System.currentTimeMillis()));
                orders.put(id, order);
                answer = order.toString();
            } else if ("/order".equals(path) && id != null && orders.containsKey(id)) {
                answer = orders.get(id).toString();
            } else if ("/unshipped".equals(path)) {
                JSONArray list = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (!"consumed".equals(order.optString("state"))) {
                        list.put(order);
                    }
                }
                answer = list.toString();
            } else if ("/consume".equals(path) && id != null && orders.containsKey(id)) {
                answer = orders.get(id).put("state", "consumed").toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
