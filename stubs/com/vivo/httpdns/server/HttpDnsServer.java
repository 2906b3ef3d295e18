/*
 * Stand-in for the HTTP-DNS server and its config server, which are outside services. It listens
 * on 127.0.0.1 and answers each request from what it asks:
 * - a path ending in "/config": the config, in the shape that ConfigFetchTask reads, naming this
 *   server (the address the request reached) as the HTTP-DNS server;
 * - any other path: a lookup; the query values that are host names are resolved with the system
 *   resolver and answered in the shape that SimpleJsonParser reads.
 * The JSON keys are the ones the program reads, obtained the way it obtains them (decrypt(...)).
 * Point the program at it with ConfigManager.SERVERS_PROPERTY = url("/config"), or hand its
 * address() to a lookup as a server.
 */
package com.vivo.httpdns.server;

import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpDnsServer {

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public HttpDnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + address() + path;
    }

    /** The paths asked, in order. */
    public List<String> requests() {
        return requests;
    }

    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String body;
        try {
            body = path.endsWith("/config")
                    ? config(exchange.getRequestHeaders().getFirst("Host"))
                    : lookup(Uri.parse(exchange.getRequestURI().toString()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // keys as ConfigFetchTask.ConfigParseTask reads them: code, data[0], its params, their server IPs
    private static String config(String self) throws JSONException {
        JSONObject params = new JSONObject();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), self);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), self);
        JSONObject data = new JSONObject();
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 251), params);
        JSONObject root = new JSONObject();
        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), 0);
        root.put(HexDecryptUtils.decrypt(new byte[]{}, 216), new JSONArray().put(data));
        return root.toString();
    }

    // keys as SimpleJsonParser reads them: host, ttl, ips
    private static String lookup(Uri uri) throws JSONException {
        String host = null;
        JSONArray ips = new JSONArray();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (host == null && value != null && value.matches("[A-Za-z0-9.-]*[A-Za-z][A-Za-z0-9.-]*")) {
                try {
                    for (InetAddress address : InetAddress.getAllByName(value)) {
                        ips.put(address.getHostAddress());
                    }
                    host = value;
                } catch (IOException ignored) {
                    // not a name the system resolver knows
                }
            }
        }
        JSONObject root = new JSONObject();
        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), host == null ? "" : host);
        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), 60);
        root.put(HexDecryptUtils.decrypt(new byte[]{}, 233), ips);
        return root.toString();
    }
}
