/*
 * Sends analytics events to com.app.stats.EventReporter and fetches a text response over HTTP.
 * reportKeyValue and both reportEvent overloads build a String map and funnel into sendEvent,
 * which copies the map, logs the name and forwards it. updateLevel keeps a rising level in the
 * shared static reportLevel, starts the shared startTime clock on the first raise, and reports a
 * level event carrying the CPU ABI and a rounded elapsed time. fetchConfig posts on a pool thread
 * and hands the body, or an empty string, to a callback.
 */
package app.boot;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpResponse;
import app.http.HttpService;
import app.task.ThreadPoolManager;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.UsageTimeTracker;

/**
 * 埋点工具类。支持直接调用埋点上报。
 */
public final class EventReporter {
    /**
     * Reports an event named after key, with key → value as its only parameter.
     */
    public static void reportKeyValue(String key, String value) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        reportEvent(key, params);
    }


    /**
     * Epoch millis of the first raise in updateLevel; 0 means not yet started, and nothing here
     * resets it.
     */
    public static long startTime = 0;

    /**
     * Highest level passed to updateLevel so far; starting at -1 lets any level of 0 or more count
     * as the first raise.
     */
    public static int reportLevel = -1;

    /**
     * The event name is both the parameter key and its value, so the stats call gets a one-entry
     * map.
     */
    public static void reportEvent(String eventName) {
        reportKeyValue(eventName, eventName);
    }

    public static void reportEvent(String eventName, Map<String, String> params) {
        sendEvent(eventName, params, false);
    }


    /**
     * Params are copied into a Map<String, Object> because reportStringEvent takes that type; null
     * params send an empty map.
     */
    public static void sendEvent(final String eventName, final Map<String, String> params, boolean immediately) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        Logger.logDebugWithTrace(
                HexDecryptUtils.decrypt(new byte[]{}, 58),
                HexDecryptUtils.decrypt(new byte[]{}, 132) + eventName);

        com.app.stats.EventReporter.reportStringEvent(eventName, map);
    }



    /**
     * Called on the pool thread that ran the request, not on the thread that called fetchConfig.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Returns at once, and the request runs on ThreadPoolManager with an empty body. Only HTTP 200
     * passes the response body to the callback; any other code passes an empty string.
     */
    public static void fetchConfig(final String url, final ResultCallback callback) {
        Logger.logDebugWithTrace(
                HexDecryptUtils.decrypt(new byte[]{}, 130),

                Base64DecryptUtils.decrypt(new byte[]{}, 139) + url);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                String jsonBody="";
                HttpResponse response = new HttpService().postText(url, jsonBody);

                if (response.getCode() == 200) {
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 199),
                            HexDecryptUtils.decrypt(new byte[]{}, 53) + response.getBody());
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.logDebugWithTrace(
                            HexDecryptUtils.decrypt(new byte[]{}, 11),
                            HexDecryptUtils.decrypt(new byte[]{}, 236));
                }
            }
        });
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * A level that is not above reportLevel is ignored, so each level reports at most once per
     * process and out-of-order calls are dropped. Only levels 1 to 3 map to an event; a higher
     * level such as 5 is still stored and blocks later calls with 1 to 3.
     */
    public static void updateLevel(int level) {
        if (level > EventReporter.reportLevel) {
            EventReporter.reportLevel = level;

            // The clock starts at the first raise, so that first report carries a time of 0.
            if (startTime == 0) startTime = System.currentTimeMillis();

            String event = "";
            switch (reportLevel) {
                case 1:
                    event = HexDecryptUtils.decrypt(new byte[]{}, 156);
                    break;
                case 2:
                    event = Base64DecryptUtils.decrypt(new byte[]{}, 64);
                    break;
                case 3:
                    event = HexDecryptUtils.decrypt(new byte[]{}, 20);
                    break;
            }

            // A level outside 1 to 3 leaves event empty, and nothing is sent.
            if (event.length() > 0) {
                Map<String, String> params = new ArrayMap<>(1);
                String abi = Build.CPU_ABI;
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), abi);
                long time = System.currentTimeMillis() - startTime;
                // Elapsed time is capped at 600000 ms, and a negative value becomes -1. Anything
                // else is rounded down to 100 ms, so 12345 becomes 12300.
                if (time > 600000) time = 600000;
                else {
                    if (time < 0) time = -1;
                    else time = (time / 100) * 100;
                }

                String url = time + "";
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), url);

                // For this one level, an extra event with the same params is sent before the level
                // event.
                if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 205))) {
                    reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 247), params);
                }
                reportEvent(event, params);

                // 只上报一次，由存储的标记控制
                if (TextUtils.equals(event, HexDecryptUtils.decrypt(new byte[]{}, 120))
                        && MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 125), 0) == 0) {
                    // The one-time event carries time since first launch from UsageTimeTracker
                    // instead of the level's elapsed time, and the flag is stored before the event
                    // is reported.
                    HashMap<String, String> prame = new HashMap<>();
                    long timeOffset = UsageTimeTracker.obtainInstance().millisSinceFirstLaunch();
                    prame.put(HexDecryptUtils.decrypt(new byte[]{}, 17), timeOffset + "");
                    MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 171), 1);
                    reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 18), prame);
                }
            }
        }
    }
}
