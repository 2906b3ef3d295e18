/*
 * Connects the app's analytics module interface to the Tracking SDK. init registers an attribution
 * listener, pre-initializes the SDK with an id from manifest metadata, and forwards each screen
 * name from PageSessionManager to sendEvent. sendEvent starts full SDK initialization through
 * startTracking on first use, then routes registration, payment or generic events. The attribution
 * callback parses the result, caches ids and a token in MmkvStore, calls
 * AppLauncher.checkAndRegister, and reports the accumulated params map through
 * AnalyticsDispatcher. Most other AnalyticsModule callbacks are empty, so events sent through them
 * are dropped.
 */
package com.evtelin.reyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsModule;
import app.analytics.PageSessionManager;
import app.usage.stats.StringCallback;
import app.util.XorStrings;
import app.util.Logger;
import app.util.DeviceUtils;
import app.util.MmkvStore;
import app.task.ThreadPoolManager;
import app.boot.AppLauncher;
import ads.config.AdConfig;

import org.json.JSONObject;

public class TrackingAdapter extends AnalyticsModule {

    public static final String TAG = null;
    public static final String DEFAULT_ID = null;

    /**
     * Accumulates attribution fields across callbacks and is never cleared, so later reports still
     * carry keys put by earlier ones; getParams exposes this same map.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Guards startTracking so full SDK initialization and the device-id task run at most once per
     * instance.
     */
    private boolean trackerStarted = false;
    /**
     * Set on the first init; later calls still set the attribution listener again but skip the
     * remaining setup.
     */
    private boolean initialized = false;

    public TrackingAdapter() {
    }

    @Override
    public boolean init(final Context context) {
        // Runs before the initialized check, so the listener is set on every init call while the
        // rest of the setup happens only once.
        registerAttributionListener();
        if (initialized) {
            return true;
        }
        initialized = true;
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 4));
        Tracking.setDebugMode(true);
        Utils.setProperty(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 146));

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 106) + Utils.getInfo() +
                Base64DecryptUtils.decrypt(new byte[]{}, 120) + Utils.getDetail() +
                Base64DecryptUtils.decrypt(new byte[]{}, 115) + Utils.getState() +
                Base64DecryptUtils.decrypt(new byte[]{}, 45) + Utils.getExtra();
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 40), msg);

        // The id passed to the SDK pre-init is read from manifest metadata through the launcher's
        // context.
        String id = DeviceUtils.getMetaDataString(AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 166));

        String msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 246) + id;
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 32), msg2);
        Tracking.preInit(AppLauncher.shared().getApplication(), id);

        // Each screen reported by the page session manager becomes an event with null properties,
        // and the first one also triggers startTracking through sendEvent.
        PageSessionManager.getPageSessionManager().registerScreenListener(new StringCallback() {
            @Override
            public void onResult(String screenName) {
                TrackingAdapter.this.sendEvent(screenName, null);
            }
        });
        return true;
    }

    /**
     * Stores the attribution result and reports it as an event.
     */
    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {

            @Override
            public void onComplete(int i, String attributionData) {
                try {
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 229)
                            + attributionData + HexDecryptUtils.decrypt(new byte[]{}, 145) + i);
                    // Empty or null attribution data records a fixed marker in params, sets a flag
                    // in MmkvStore and registers with fixed values in mode 1; otherwise the result
                    // is parsed as JSON.
                    if (TextUtils.isEmpty(attributionData)) {
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 84), 1);
                        AppLauncher.shared().checkAndRegister(Base64DecryptUtils.decrypt(new byte[]{}, 248)
                            ,HexDecryptUtils.decrypt(new byte[]{}, 34), 1);
                    } else {
                        JSONObject jsonObject = new JSONObject(attributionData);
                        // Fields come from a nested object; optString yields an empty string for
                        // absent keys, which isValidParam rejects, so missing ids are simply not
                        // cached.
                        JSONObject jsonObject0 = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 215));

                        String campaign_id = jsonObject0.optString(Base64DecryptUtils.decrypt(new byte[]{}, 209));
                        String channel_id = jsonObject0.optString(HexDecryptUtils.decrypt(new byte[]{}, 227));
                        String device_id = jsonObject0.optString(HexDecryptUtils.decrypt(new byte[]{}, 232));
                        String user_id = jsonObject0.optString(HexDecryptUtils.decrypt(new byte[]{}, 89));
                        String token = jsonObject0.optString(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                        String accountid = jsonObject0.optString(HexDecryptUtils.decrypt(new byte[]{}, 48));
                        String status = jsonObject0.optString(Base64DecryptUtils.decrypt(new byte[]{}, 7));

                        if (isValidParam(TrackingAdapter.this, device_id)) {
                            MmkvStore.putString(XorStrings.TEXT_6, device_id);
                        }

                        // A non-empty account id takes precedence over the user id before it is
                        // validated and cached.
                        if (!TextUtils.isEmpty(accountid)) {
                            user_id = accountid;
                        }

                        if (isValidParam(TrackingAdapter.this, user_id)) {
                            MmkvStore.putString(XorStrings.TEXT_5, user_id);
                        }

                        if (isValidParam(TrackingAdapter.this, token)) {
                            MmkvStore.putString(XorStrings.TEXT_7, token);
                        }

                        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 228), 1);

                        // Registration in mode 0 happens when at least one of campaign or channel
                        // is present; for example an empty campaign with a set channel still
                        // registers and stores both.
                        if (!(TextUtils.isEmpty(campaign_id) && TextUtils.isEmpty(channel_id))) {
                            AppLauncher.shared().checkAndRegister(campaign_id, channel_id, 0);
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), campaign_id);
                            params.put(HexDecryptUtils.decrypt(new byte[]{}, 155), channel_id);
                        }

                        // A matching status value triggers a second registration with fixed values
                        // in mode 0.
                        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 236), status)) {
                            AppLauncher.shared().checkAndRegister(HexDecryptUtils.decrypt(new byte[]{}, 205)
                                , Base64DecryptUtils.decrypt(new byte[]{}, 53), 0);
                        }
                        // The whole nested object is stored as a string as well, so the report
                        // also carries the raw attribution fields.
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), jsonObject0.toString());
                    }
                    // Reached from both branches, reporting the shared params map under one event
                    // name.
                    AnalyticsDispatcher.getInstance().event(
                        AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 109), params);
                } catch (Throwable th) {
                    th.printStackTrace();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), th.toString());
                    AnalyticsDispatcher.getInstance().event(
                        AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 28)
                        , params);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 46) + th);
                }
            }
        });
    }

    /**
     * Static bridge used from the anonymous listener to reach the private validator.
     */
    public static boolean isValidParam(TrackingAdapter trackingAdapter, String s) {
        return trackingAdapter.isValidValue(s);
    }

    /**
     * Accepts a non-empty string that either starts with a given prefix and has its remainder
     * after the first character match one pattern, or matches another pattern as a whole; null and
     * empty strings return false.
     */
    private boolean isValidValue(final String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
                String rest = s.substring(1, s.length());
                if (rest.matches(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
                    return true;
                }
            } else if (s.matches(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the event, ensures the SDK is fully initialized, then dispatches by case-insensitive
     * name: one name registers using the SDK device id as account id, one runs reportPayment, one
     * is ignored, and any other goes to Tracking.setEvent with properties, which may be null.
     */
    public void sendEvent(String eventName, Map<String, String> properties) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 47) + eventName;
        msg += HexDecryptUtils.decrypt(new byte[]{}, 180) + (properties != null ? properties.toString() : HexDecryptUtils.decrypt(new byte[]{}, 158));
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 243), msg);
        startTracking();
        if (eventName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (eventName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 71))) {
            reportPayment();
        } else if (!eventName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
            Tracking.setEvent(eventName, properties);
        }
    }

    @Override
    public void event(Context context, String key) {
    }

    @Override
    public void event(Context context, String key, String value) {
    }

    @Override
    public void event(Context context, String key, HashMap<String, String> map) {
    }

    @Override
    public void pay(double platformPrice, double usdPrice, int count) {
    }

    @Override
    public void pay(double platformPrice, String currencyType, int count, double usdPrice, int productPrice) {
    }

    @Override
    public void trackEvent(Context context, String key, HashMap<String, String> map) {
    }

    @Override
    public void onCreate(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Exits the SDK only when the destroyed activity's local class name equals the target activity
     * name from AdConfig.
     */
    @Override
    public void onDestroy(Activity activity) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 27) + activity.getLocalClassName();
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 83), msg);
        if (null != activity) {
            String activityName = activity.getLocalClassName();
            String desList = AdConfig.getInstance().getTargetActivityName();
            boolean flag = TextUtils.equals(activityName, desList);
            if (flag) {
                Tracking.exitSdk();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reports a payment whose amount is the stored value divided by 200000, or 1 when nothing
     * positive is stored; for example 400000 gives 2.0 and 0 gives 1.0.
     */
    private void reportPayment() {
        // The order id is the current time in milliseconds plus 455, later sent as a string.
        long orderId = System.currentTimeMillis() + (int) (350f + 105 * 1f);

        long money = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 99), 0L);

        float amount = 1f;
        if (money > 0) {
            amount = money / (20 * 10000f);
        }

        String msg = HexDecryptUtils.decrypt(new byte[]{}, 191) + money + Base64DecryptUtils.decrypt(new byte[]{}, 249) + amount;
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 223), msg);
        Tracking.setPayment(String.valueOf(orderId), Base64DecryptUtils.decrypt(new byte[]{}, 149),
            HexDecryptUtils.decrypt(new byte[]{}, 119), amount);
    }

    /**
     * Initializes the tracking SDK once and loads the device id in the background.
     */
    public void startTracking() {
        if (trackerStarted) {
            return;
        }
        trackerStarted = true;
        // The SDK key comes from manifest metadata and the channel from Utils.getChannelId.
        String toutiaoKey = DeviceUtils.getMetaDataString(AppLauncher.shared().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        Tracking.initWithKeyAndChannelId(AppLauncher.shared().getApplication(), toutiaoKey, Utils.getChannelId());
        // Utils.afterInit runs only for keys longer than three characters.
        if (toutiaoKey.length() > 3) {
            Utils.afterInit();
        }
        // The device-id lookup may sleep for seconds, so it runs on the thread pool instead of
        // blocking the caller.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                reportDeviceIdAsync(TrackingAdapter.this);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    public static void reportDeviceIdAsync(TrackingAdapter trackingAdpManager) {
        trackingAdpManager.reportDeviceId();
    }

    /**
     * Returns the live params map rather than a copy, so callers see and can change its contents.
     */
    public static HashMap getParams(TrackingAdapter trackingAdadManager) {
        return trackingAdadManager.params;
    }

    /**
     * Reads the cached device id, fetching and caching it from the SDK when missing.
     */
    private void reportDeviceId() {
        try {
            String deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 218), "");
            // When nothing is cached, waits six seconds before asking the SDK, then caches
            // whatever it returns; an interrupt only cuts the wait short and the lookup still
            // proceeds.
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 170), deviceId);
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 184) + deviceId);
            }
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 37) + deviceId);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
