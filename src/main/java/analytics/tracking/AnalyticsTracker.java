/*
 * Collects analytics events and session timing through one lazily created shared tracker.
 * trackEvent first lets handleSpecialEvent swallow an event; otherwise it trims the name, adds
 * common fields, and before initialize has finished hands the event to ConfigCache, afterwards to
 * ReportCache and then either RemoteConfigManager-flagged logging or EventReporter storage.
 * Session time is kept in sessionStartMillis: onActivityResumed or markSessionStart opens it, and
 * onActivityPaused turns it into a duration report and clears it. initialize sets the modules up
 * in sequence and only sets initialized when none of them throws.
 */
package analytics.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hgj.base.IBase;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.device.DeviceInfo;
import app.net.ConfigCache;
import app.database.helper.EventReporter;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.NetworkTimeClock;

import org.json.JSONObject;

public class AnalyticsTracker {
    public static AnalyticsTracker instance;
    public boolean initialized = false;
    public Context context;
    /**
     * Zero means no session is open; otherwise it holds the start time in milliseconds from
     * NetworkTimeClock.
     */
    public long sessionStartMillis = 0;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void initCore() {
        ConfigCache.getInstance().updateLastTime();
    }

    /**
     * Null or empty input comes back unchanged; anything else is trimmed, so "  play " becomes
     * "play".
     */
    public final String trimOrNull(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                return input.trim();
            } else {
                return input;
            }
        }catch (Throwable e){
        	e.printStackTrace();
        }

        return input;
    }

    /**
     * Only activities implementing IBase close a session; any other activity returns right after
     * the first log line.
     */
    public void onActivityPaused(Activity activity) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 243) + activity.getLocalClassName());
        if (activity instanceof IBase) {
        } else {
            return;
        }
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 167) + sessionStartMillis);
        // The start time is read and reset under the tracker's lock. With a start of 1000 and a
        // current time of 6000, 5000 is reported and the start returns to zero; a zero or negative
        // difference is cleared without a report.
        synchronized (this) {
            if (sessionStartMillis > 0) {
                long now = NetworkTimeClock.getInstance().getCurrentDate().getTime();
                int duration = (int) (now - sessionStartMillis);
                sessionStartMillis = 0;
                if (duration > 0) {
                    ReportCache.getInstance().sendReport(duration);
                }
            }
        }
        // Runs on every IBase pause, whether or not a session was open.
        EventReporter.getInstance().flushEvents();

    }
    public void stopReportTimer() {
        ReportScheduler.getInstance().cancelTimer();
    }


    /**
     * Sets the start only when none is open, so repeated calls keep the earliest start.
     */
    public void markSessionStart() {
        long now = NetworkTimeClock.getInstance().getCurrentDate().getTime();
        if (sessionStartMillis == 0) {
            sessionStartMillis = NetworkTimeClock.getInstance().getCurrentDate().getTime();
        }
    }
    // 返回 true 表示事件已在此处理，不再继续上报
    public boolean handleSpecialEvent(String event, Map<String, Object> data) {
        // With a session count of zero, every event is swallowed here before any other check.
        if (ConfigCache.getInstance().getSessionCount() == 0) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            return true;
        }
        String uuid = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 218), "");
        // Swallows the event when the stored string equals a fixed value and RemoteConfigManager
        // does not block the name; a blocked name falls through to the list check.
        if (HexDecryptUtils.decrypt(new byte[]{}, 206).equals(uuid) && !RemoteConfigManager.getInstance().isBlocked(event)) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12), event + Base64DecryptUtils.decrypt(new byte[]{}, 109)+ uuid + Base64DecryptUtils.decrypt(new byte[]{}, 4));
            return true;
        }
        // Any type other than -1 hands the event, with its data as passed in and before common
        // fields are added, to countEvent, and the event is not stored.
        int type = RemoteConfigManager.getInstance().getListType(event);
        if (type != -1) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 98) + event + HexDecryptUtils.decrypt(new byte[]{}, 116) + data);
            RemoteConfigManager.getInstance().countEvent(type, event, data);
            return true;
        }
        return false;
    }
    /**
     * Stores the current network time only when the stored long is still zero, so later calls keep
     * the first value.
     */
    public void recordFirstLaunch() {
        long inited = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 226), 0);
        if (inited == 0) {
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 17), NetworkTimeClock.getInstance().getCurrentDate().getTime());
        }
    }
    public void saveStringPref(String key) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 16), key);
    }
    /**
     * handleSpecialEvent sees the untrimmed name and possibly null data, because trimming and the
     * null check come after it.
     */
    public synchronized void trackEvent(String event, Map<String, Object> data) {
        try {
            if (handleSpecialEvent(event, data)) {
                return;
            }
            // 去除前后空格
            String trimmedEvent = trimOrNull(event);
            // A null map is replaced so fillCommonFields has somewhere to write; a caller's own
            // map is filled in place.
            if (data == null) {
                data = new HashMap<>();
            }
            fillCommonFields(trimmedEvent, data);
            // Events tracked before initialize has finished, or after it failed, end up here with
            // common fields already added.
            if (!initialized) {
                // 尚未初始化，交给 ConfigCache 记录
                ConfigCache.getInstance().recordEvent(trimmedEvent, data);
                return;
            }
            // ReportCache sees every event after initialization, flagged or not.
            ReportCache.getInstance().onEvent(trimmedEvent, data);
            // 返回 true 时已单独处理，不再存储
            boolean isflagged = tryTrackLocal(trimmedEvent, data);
            if (!isflagged) {
                // Only unflagged events are stored, as a JSON string built from the filled map.
                org.json.JSONObject json = new JSONObject(data);
                EventReporter.getInstance().storeEvent(trimmedEvent, json.toString());
            }
            // 累计达到 30 条时立即刷新
            if (EventReporter.getInstance().getEventCount() >= 30) {
                EventReporter.getInstance().flushEvents();
            }
        } catch (Throwable e) {
        	e.printStackTrace();
        	Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 129) + e);
        }
    }

    // 距离记录的时间是否已超过一天
    public String getDailyFlag() {
        // 86400000 ms is 24 hours. When nothing is stored the read gives 0, so elapsed equals the
        // current epoch time and the first value is returned.
        long now = NetworkTimeClock.getInstance().getCurrentDate().getTime();
        long elapsed = now - MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 77), 0L);
        return elapsed >= 86400000 ? Base64DecryptUtils.decrypt(new byte[]{}, 197) : HexDecryptUtils.decrypt(new byte[]{}, 201);
    }
    public void setUserTag(String tag) {
        ConfigCache.getInstance().updateSessionData(tag);
    }
    /**
     * Both record variants skip handleSpecialEvent and fillCommonFields: string maps go to
     * ConfigCache, object maps to EventReporter.logEvent.
     */
    public void recordStringEvent(String event, HashMap<String, String> paramsMap) {
        ConfigCache.getInstance().reportEvent(event, paramsMap);
    }
    public void setGlobalParams(Map<String, Object> params) {
        ConfigCache.getInstance().setUserParams(params);
    }
    public void recordObjectEvent(String event, HashMap<String, Object> paramsMap) {
        EventReporter.getInstance().logEvent(event, paramsMap);
    }

    /**
     * Opens a session only when none is open, so a resume without a matching pause keeps the
     * earlier start.
     */
    public void onActivityResumed(Activity activity) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 6) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            if (sessionStartMillis == 0) {
                sessionStartMillis = NetworkTimeClock.getInstance().getCurrentDate().getTime();
            }
        }
    }
    /**
     * Two ConfigCache counters are raised by 1 on each call, so every event that reaches this
     * point takes a number. User params are added last, so one with the same key as a common field
     * replaces it.
     */
    public void fillCommonFields(String eventName, Map<String, Object> data) {
        // 添加事件名等
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 52), eventName);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 23), NetworkTimeClock.getInstance().getCurrentDate().getTime());
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 44), UUID.randomUUID().toString());
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), ConfigCache.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{}, 234), 1));
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 102), ConfigCache.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{}, 40), 1));
        // Whether NetworkTimeClock has synced is recorded as 1 or 0.
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), NetworkTimeClock.getInstance().synced ? 1 : 0);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 19), ""));
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 126), NetworkTimeClock.getInstance().elapsedRealtime());
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), Utils.getDeviceParam());
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 14), Utils.getAppParam());
        String sdk = Utils.getSdkParam();
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), sdk);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 229), Utils.getSystemParam());
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 226), Utils.getChannelParam());
        HashMap<String, Object> paramsMap = ConfigCache.getInstance().userParams;
        if (paramsMap != null && paramsMap.size() > 0) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 23) + paramsMap);
            data.putAll(paramsMap);
        }
    }

    /**
     * Flagged events go to logEvent instead of storeEvent, and true tells trackEvent to skip
     * storing them.
     */
    public final boolean tryTrackLocal(String event, Map<String, Object> data) {
        if (RemoteConfigManager.getInstance().isFlagged(event)) {
            EventReporter.getInstance().logEvent(event, data);
            return true;
        }
        return false;
    }

    /**
     * Stores the map as JSON and starts an upload at once, without common fields or special-event
     * checks.
     */
    public void saveEvent(String event, HashMap<String, Object> data) {
        org.json.JSONObject json = new JSONObject(data);
        EventReporter.getInstance().logEventJson(event, json.toString());
        EventReporter.getInstance().startUpload();
    }

    /**
     * Loads config and stored records but leaves initialized false; initialize is still needed.
     */
    public void onAppCreate(Application application) {
        RemoteConfigManager.getInstance().loadConfig();
        ConfigCache.getInstance().loadEventRecords();
    }
    //发送指定的事件
    public void trackCodedEvent(int id, String userId, String videoId) {
        // The record built by ReportCache goes through the full trackEvent path under a fixed
        // event name.
        HashMap<String, Object> data = ReportCache.getInstance().buildRecord(id, userId, videoId);
        trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 215), data);
    }

    public void initialize(Context context) {
        // After a successful run further calls do nothing; a failed run leaves the flag false, so
        // a later call repeats every step.
        if (initialized) return;
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 195));
        this.context = context;
        try {
            //初始化数据
            initCore();
            // 依次初始化各模块并启动定时上报
            ConfigCache.getInstance().saveInt(Base64DecryptUtils.decrypt(new byte[]{}, 182), 0);
            RemoteConfigManager.getInstance().requestConfig();
            NetworkTimeClock.getInstance().sync();
            EventReporter.getInstance().init(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportCache.getInstance().loadState();
            ReportScheduler.getInstance().scheduleReport();
            ConfigCache.getInstance().loadSessionData();
            ConfigCache.getInstance().loadUserParams();

            EventReporter.getInstance().startUpload();
            // Set last, so events tracked during setup still go to ConfigCache.
            initialized = true;
        } catch (Throwable e) {
        	e.printStackTrace();
        	Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 112) + e);
        }
    }

}
