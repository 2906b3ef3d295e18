package app.database.helper;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.http.HttpClientManager;
import app.http.HttpResponse;
import app.net.ConfigCache;
import app.task.ThreadPoolManager;
import app.util.MmkvStore;

/**
 * The self-hosted tracker's event queue: each event waits in MmkvStore, as {"event", "data"},
 * until a flush uploads all that wait, as one JSON array, to the reporting server
 * (ConfigCache.getBaseUrl()); the server's 200 takes them off the queue.
 */
public class EventReporter {
    public static final String KEY_QUEUE = "event_reporter_queue";
    public static EventReporter instance;
    public Context context;
    public JSONArray queue = new JSONArray();
    public final Object uploadLock = new Object();

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context;
        try {
            queue = new JSONArray(MmkvStore.getString(KEY_QUEUE, "[]"));
        } catch (JSONException e) {
            queue = new JSONArray();
        }
    }

    public synchronized void storeEvent(String event, String json) {
        try {
            queue.put(new JSONObject().put("event", event).put("data", new JSONObject(json)));
            MmkvStore.putString(KEY_QUEUE, queue.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logEvent(String event, Map<String, ?> data) {
        storeEvent(event, new JSONObject(data).toString());
    }

    public void logEventJson(String event, String json) {
        storeEvent(event, json);
    }

    public void saveRecord(String event, String json) {
        storeEvent(event, json);
    }

    public synchronized int getEventCount() {
        return queue.length();
    }

    public void flushEvents() {
        startUpload();
    }

    public void startUpload() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadPending();
            }
        });
    }

    public void uploadPending() {
        synchronized (uploadLock) {
            JSONArray batch = new JSONArray();
            synchronized (this) {
                for (int i = 0; i < queue.length(); i++) {
                    batch.put(queue.opt(i));
                }
            }
            String url = ConfigCache.getInstance().getBaseUrl();
            if (batch.length() == 0 || TextUtils.isEmpty(url)) {
                return;
            }
            HttpResponse response = HttpClientManager.getInstance().postString(url, batch.toString());
            if (response.getCode() == 200) {
                synchronized (this) {
                    JSONArray rest = new JSONArray();
                    for (int i = batch.length(); i < queue.length(); i++) {
                        rest.put(queue.opt(i));
                    }
                    queue = rest;
                    MmkvStore.putString(KEY_QUEUE, queue.toString());
                }
            }
        }
    }
}
