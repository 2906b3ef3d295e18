package app.config.xml;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.config.model.Detail;
import app.config.model.Request2;
import app.config.model.Response2;
import app.http.HttpService;
import app.listener.LogEventListener;
import app.util.MainThreadRunner;

/**
 * Keeps the orders that wait for the game's order server and asks that server about them.
 * The server is the one the setting Utils.ORDER_SERVER names (a URL); without it no
 * request is made. Its answers: GET order?id= (the order it holds, 404 when none),
 * GET unshipped (the orders not yet consumed), POST consume?id= (the order, now consumed).
 */
public final class SyncManager {
    public static final SyncManager INSTANCE = new SyncManager();

    public final Map<String, List<String>> storedLists = new HashMap<>();
    public final Map<String, Map<String, Request2>> keyedRequests = new HashMap<>();
    public final Map<String, PayParams> orders = new HashMap<>();
    public final List<LogEventListener> globalListeners = new CopyOnWriteArrayList<>();
    public SharedPreferences prefs;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public static String server() {
        return Utils.getRequestUrl("", "");
    }

    public void scheduleSync(Context context) {
        prefs = context.getSharedPreferences("order_sync", Context.MODE_PRIVATE);
        init();
        flushPending();
    }

    // Reads the stored lists back once they are not in memory.
    public synchronized void init() {
        if (prefs == null || !storedLists.isEmpty()) {
            return;
        }
        for (String name : prefs.getAll().keySet()) {
            storedLists.put(name, new ArrayList<>(prefs.getStringSet(name, new HashSet<String>())));
        }
    }

    public synchronized void addToStoredList(String name, String value) {
        List<String> list = storedLists.get(name);
        if (list == null) {
            list = new ArrayList<>();
            storedLists.put(name, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
        save(name);
    }

    public synchronized void removeFromStoredList(String name, String value) {
        List<String> list = storedLists.get(name);
        if (list != null && list.remove(value)) {
            save(name);
        }
    }

    public synchronized boolean hasRecord(String name, String value) {
        List<String> list = storedLists.get(name);
        return list != null && list.contains(value);
    }

    public void removeRecord(String name, String value) {
        removeFromStoredList(name, value);
    }

    private void save(String name) {
        if (prefs != null) {
            prefs.edit().putStringSet(name, new HashSet<>(storedLists.get(name))).apply();
        }
    }

    // A request kept under its path (the pay channel's transaction number).
    public synchronized void addListenerForKey(String name, Request2 request) {
        Map<String, Request2> map = keyedRequests.get(name);
        if (map == null) {
            map = new HashMap<>();
            keyedRequests.put(name, map);
        }
        map.put(request.getPath(), request);
    }

    public synchronized Request2 getListenerForKey(String name, String key) {
        Map<String, Request2> map = keyedRequests.get(name);
        return map != null ? map.get(key) : null;
    }

    public synchronized void removeListener(String name, String key) {
        Map<String, Request2> map = keyedRequests.get(name);
        if (map != null) {
            map.remove(key);
        }
    }

    public void addGlobalListener(LogEventListener listener) {
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    // The orders handed to the pay flow, by their order id.
    public synchronized void keepOrder(PayParams order) {
        orders.put(order.getExtraData(), order);
    }

    public synchronized PayParams getLegacyConfig(String orderId) {
        return orders.get(orderId);
    }

    public boolean isVersionSupported() {
        return !TextUtils.isEmpty(server());
    }

    // Asks the server about each stored order; its answers go to the global listeners.
    public void flushPending() {
        final List<String> pending = new ArrayList<>();
        synchronized (this) {
            for (List<String> list : storedLists.values()) {
                pending.addAll(list);
            }
        }
        if (pending.isEmpty() || !isVersionSupported()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String id : pending) {
                    retryRequest(id, null);
                }
            }
        }).start();
    }

    // Asks the server about one order, on the calling thread; the answer (cached when the server
    // holds the order) goes to the listener, or to the global listeners, on the main thread.
    public void retryRequest(String orderId, final LogEventListener listener) {
        String body = fetchBody(orderId);
        final Response2 response = new Response2.ResponseBuilder().setStatus(TextUtils.isEmpty(body) ? 404 : 200)
                .setBody(body).setCached(!TextUtils.isEmpty(body)).build();
        final Detail detail = new Detail(orderId);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(response, detail);
                    return;
                }
                for (LogEventListener each : globalListeners) {
                    each.onEvent(response, detail);
                }
            }
        });
    }

    public String fetchBody(String orderId) {
        if (!isVersionSupported()) {
            return "";
        }
        String body = new HttpService().get(server() + "order?id=" + encode(orderId)).getBody();
        return body != null ? body : "";
    }

    public List<Detail> fetchItems() {
        List<Detail> items = new ArrayList<>();
        if (!isVersionSupported()) {
            return items;
        }
        try {
            String body = new HttpService().get(server() + "unshipped").getBody();
            JSONArray array = new JSONArray(body != null ? body : "[]");
            for (int i = 0; i < array.length(); i++) {
                JSONObject order = array.getJSONObject(i);
                Detail detail = new Detail(order.optString("id"));
                detail.setTitle(order.optString("name"));
                detail.setDuration(order.optString("value"));
                detail.setGenre(order.optString("state"));
                detail.setYear(order.optString("time"));
                items.add(detail);
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    // Marks the order consumed at the server; its record, or null when the server has none.
    public Response2 resolveState(String orderId) {
        if (!isVersionSupported()) {
            return null;
        }
        String body = new HttpService().postText(server() + "consume?id=" + encode(orderId), "").getBody();
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        return new Response2.ResponseBuilder().setStatus(200).setBody(body).setCached(true).build();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
