/*
 * Caches server-delivered configuration in SharedPrefs and tells waiting listeners when it can be
 * read. init must run before the other methods, because it creates the prefs, listener list and
 * main-thread handler. requestRefresh queues a listener, then uses a stored interest string and a
 * stored interval to decide whether a network fetch is needed. fetchConfig sends the request,
 * saves the parsed key/value map, records the refresh time in ChannelStore and notifies. Listeners
 * are called on the main thread and dropped after one notification.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {
    /**
     * Fallback used when no interval is stored; requestRefresh multiplies it by millisPerMinute,
     * so 60 gives 3,600,000 ms.
     */
    private static long defaultIntervalSeconds = 60;

    private static long millisPerMinute = 60 * 1000;
    private Context context;
    private SharedPrefs prefs;
    /**
     * Vector created in init; requestRefresh fills it and each notification empties it.
     */
    private List<ConfigListener> listeners;
    private Handler mainHandler;
    private boolean refreshing;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        this.context = context.getApplicationContext();
        prefs = new SharedPrefs(this.context);
        listeners = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void requestRefresh(String event, ConfigListener listener) {
        String eventInfo = Base64DecryptUtils.decrypt(new byte[]{}, 150) + event;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 45), eventInfo);
        if (listener != null) {
            // A null listener is not queued, but the refresh decision still runs.
            listeners.add(listener);
        }
        String interest = prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
        // No fetch is needed when the event is already listed or the cached config is still fresh
        boolean skipFetch = false;
        // An empty event never skips; otherwise a substring match is enough, so event "a" would
        // match interest "abc".
        if (!TextUtils.isEmpty(event) && interest.contains(event)) {
            skipFetch = true;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                    HexDecryptUtils.decrypt(new byte[]{}, 45));
        }
        long lastTime = ChannelStore.getInstance(context).getLastRefreshTime();
        try {
            String intervalStr =
                    prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 30),
                            String.valueOf(defaultIntervalSeconds));
            // The stored value is read as minutes: "30" gives 1,800,000 ms. A non-numeric value
            // throws NumberFormatException, which is caught below, and skipFetch is then left as
            // the event check set it.
            long interval = Integer.parseInt(intervalStr) * millisPerMinute;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 112),
                    HexDecryptUtils.decrypt(new byte[]{}, 245) + interval);
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 87),
                    HexDecryptUtils.decrypt(new byte[]{}, 134) + lastTime);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                    Base64DecryptUtils.decrypt(new byte[]{}, 42) + System.currentTimeMillis());
            // A lastTime of 0 makes this false for any current clock time, so a first refresh
            // fetches unless the event check already skipped it.
            if (interval + lastTime > System.currentTimeMillis()) {
                skipFetch = true;
            }
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 92),
                    Base64DecryptUtils.decrypt(new byte[]{}, 55) + e);
        }
        if (skipFetch) {
            notifyListeners();
        } else {
            // When an earlier refresh exists, listeners get the cached values at once; that
            // notification clears the list, so the one after the fetch reaches only listeners
            // added in between.
            if (lastTime != 0) {
                notifyListeners();
            }
            fetchConfig(event);
        }
    }

    private void notifyListeners() {
        // Iterating and clearing happen in one runnable on the main looper, so listeners added
        // before it runs are included and then removed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConfigListener listener : listeners) {
                    listener.onConfigUpdated();
                }
                listeners.clear();
            }
        });
    }

    private void fetchConfig(String event) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 204),
                HexDecryptUtils.decrypt(new byte[]{}, 91));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 196), event);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                Base64DecryptUtils.decrypt(new byte[]{}, 23));
        // On API level 29 and above one more stored value is sent, empty when nothing is stored.
        if (Build.VERSION.SDK_INT >= 29) {
            String oaid = new SharedPrefs(context)
                    .getString(Base64DecryptUtils.decrypt(new byte[]{}, 190), "");
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 32), oaid);
        }
        CookieSync session = CookieSync.getInstance(context);
        String accountInfo = session.getLastAccount();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 97), accountInfo);
        // Success and failure both notify; only success stores the config and records the refresh
        // time, so after a failure the next requestRefresh is not held back by the interval.
        HttpRequester.request(Constants.CONFIG_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData response) {
                Map<String, String> config = (Map<String, String>) response.getData();
                if (config != null) {
                    // A null map skips the write, but listeners are still notified and the time is
                    // still recorded.
                    prefs.saveAll(config);
                }
                notifyListeners();
                ChannelStore.getInstance(context).setLastRefreshTime(System.currentTimeMillis());
                refreshing = false;
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 176),
                        HexDecryptUtils.decrypt(new byte[]{}, 27) + error.toString());
                notifyListeners();
                refreshing = false;
            }
        }, new ConfigParser(context));
    }

    public interface ConfigListener {
        void onConfigUpdated();
    }

    public static class InstanceHolder {
        /**
         * The JVM creates INSTANCE once, when getInstance first initializes InstanceHolder.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
