/*
 * Stand-in for the game's own server (the game's backend, not part of this project): a small HTTP
 * server on 127.0.0.1 that keeps what it is told and answers from it. Each request is a JSON post
 * to <group>/<action> (e.g. account/login, userData/report):
 *   action "get" or "query"   answers what the group holds: 200 {"code":0,"data":{...}}, or
 *                             404 {"code":1,"msg":"<group> holds nothing"} when it holds nothing
 *   any other action          merges the posted fields into what the group holds and answers it
 *                             (200 {"code":0,"data":{...}})
 * A body that is not a JSON object answers 400 {"code":2,...}. Each request's path and body are
 * kept in requests; what each group holds is in store (tests may fill it as the server's data).
 */
package game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class GameServer {
    public final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    public final Map<String, JSONObject> store = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GameServer() throws IOException {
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
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path + " " + text);
        int slash = path.lastIndexOf('/');
        String group = slash < 0 ? path : path.substring(0, slash);
        String action = path.substring(slash + 1);
        int status;
        String answer;
        try {
            JSONObject held = store.get(group);
            if (action.equals("get") || action.equals("query")) {
                status = held == null ? 404 : 200;
                answer = held == null ? new JSONObject().put("code", 1).put("msg", group + " holds nothing").toString()
                        : new JSONObject().put("code", 0).put("data", held).toString();
            } else {
                JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
                held = held == null ? new JSONObject() : held;
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    held.put(key, body.get(key));
                }
                store.put(group, held);
                status = 200;
                answer = new JSONObject().put("code", 0).put("data", held).toString();
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"code\":2,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
