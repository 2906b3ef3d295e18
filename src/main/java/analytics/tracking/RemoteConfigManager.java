package analytics.tracking;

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
 * The tracker's remote rules, fetched from the config server (ConfigCache.getConfigUrl()) and
 * kept for the next start: {"blocked": [events], "flagged": [events], "lists": {event: type}}.
 * Flagged events are logged on their own; an event on a list is counted instead of reported.
 */
public class RemoteConfigManager {
    public static final String KEY_CONFIG = "remote_config";
    public static final String KEY_COUNT = "remote_config_count_";
    public static RemoteConfigManager instance;
    public volatile JSONObject config = new JSONObject();

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void loadConfig() {
        try {
            config = new JSONObject(MmkvStore.getString(KEY_CONFIG, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }

    public void requestConfig() {
        final String url = ConfigCache.getInstance().getConfigUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().get4(url);
                if (response.getCode() == 200) {
                    MmkvStore.putString(KEY_CONFIG, response.getBody());
                    loadConfig();
                }
            }
        });
    }

    public boolean isBlocked(String event) {
        return contains(config.optJSONArray("blocked"), event);
    }

    public boolean isFlagged(String event) {
        return contains(config.optJSONArray("flagged"), event);
    }

    public int getListType(String event) {
        JSONObject lists = config.optJSONObject("lists");
        return lists == null ? -1 : lists.optInt(event, -1);
    }

    public void countEvent(int type, String event, Map<String, Object> data) {
        ConfigCache.getInstance().incrementCounter(KEY_COUNT + type + "_" + event, 1);
    }

    static boolean contains(JSONArray events, String event) {
        for (int i = 0; events != null && i < events.length(); i++) {
            if (events.optString(i).equals(event)) {
                return true;
            }
        }
        return false;
    }
}
