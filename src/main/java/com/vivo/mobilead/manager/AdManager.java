package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ad.model.AdChannel;
import com.vivo.ad.model.AdSlot2;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.e.identifier.IdentifierManager;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.request.ConfigCallback;
import com.vivo.mobilead.request.ConfigTask;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.PrivacyManager;
import com.vivo.mobilead.util.manifest.ManifestVerifier;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ad SDK's central manager: its init starts the SDK's parts and fetches the media config;
 * the other parts read the context, the app id, the config and the privacy switches here.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();
    /** The init callback's code when a part of the SDK fails to start (the integration checks throw). */
    public static final int INIT_FAILED = 402100;

    /** Told whether the SDK's init, ending with the media-config fetch, succeeded. */
    public interface InitCallback {
        void onSuccess();

        void onFailed(int code, String message);
    }

    /** Which ad platforms the media config names. */
    public static class SourceInfo {
        private final List<Integer> ids = new ArrayList<>();

        SourceInfo(AdConfig config) {
            if (config != null && config.channels != null) {
                for (AdChannel channel : config.channels) {
                    ids.add(channel.id);
                }
            }
        }

        /** Whether a platform other than the SDK's own is named. */
        public boolean isThird() {
            for (Integer id : ids) {
                if (!AppConfig.AdConfigHolder.PRIMARY_ID.equals(id)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isTt() {
            return ids.contains(AppConfig.AdConfigHolder.TT);
        }

        public boolean isGdt() {
            return ids.contains(AppConfig.AdConfigHolder.GDT);
        }

        public boolean isKs() {
            return ids.contains(AppConfig.AdConfigHolder.KS);
        }
    }

    private volatile Context context;
    private volatile String appId;
    private volatile AdConfig config;
    private volatile boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK for the app: privacy and anti-fraud, its caches, lifecycle tracking, device
     * info and ids, report sending, the integration checks, then fetches the media config; the
     * callback hears how the start ended.
     */
    public void init(Application application, String appId, final InitCallback callback) {
        this.context = application;
        this.appId = appId;
        try {
            PrivacyManager.getInstance().init(application);
            DiskCache.getInstance().init(application);
            CacheManager.getInstance().init(application);
            ActivityTracker.getInstance().registerLifecycle(application);
            DeviceInfoUtils.initDeviceInfo(application);
            IdentifierManager.getInstance().initSdk(application);
            com.vivo.ic.dm.config.ConfigManager.getInstance().init(application);
            DownloadManager.getInstance().init(application);
            application.registerReceiver(new NetworkChangeReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            initialized = true;
            com.vivo.mobilead.diskcache.CacheManager.getInstance().init(application, 0, 0);
            ManifestVerifier.getInstance().verify(application);
        } catch (RuntimeException e) {
            LogUtils.logWarnWithCause(TAG, "init failed", e);
            if (callback != null) {
                callback.onFailed(INIT_FAILED, e.getMessage());
            }
            return;
        }
        ThreadUtils2.submit2(new ConfigTask(appId, new ConfigCallback() {
            @Override
            public void onSuccess(AdConfig adConfig) {
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                LogUtils.logWarn(TAG, "media config failed: " + code + " " + message);
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(code, message);
                        }
                    }
                });
            }
        }));
    }

    /**
     * The media config in the answer's data: status, platforms ({@code channels}: id, name), the
     * slots of each ad position ({@code slots}: position key to id, priority, weight, probability)
     * and the timeouts by ad type; without data, a config that serves the default slot alone. It
     * becomes the config that the SDK's parts read.
     */
    public AdConfig parseAdConfig(JSONObject data) {
        AdConfig adConfig = new AdConfig();
        if (data != null) {
            adConfig.status = data.optInt("status", adConfig.status);
            JSONArray channels = data.optJSONArray("channels");
            for (int i = 0; channels != null && i < channels.length(); i++) {
                JSONObject item = channels.optJSONObject(i);
                AdChannel channel = new AdChannel();
                channel.id = item.optInt("id");
                channel.name = item.optString("name");
                adConfig.channels.add(channel);
            }
            JSONObject slots = data.optJSONObject("slots");
            for (Iterator<String> keys = slots == null ? null : slots.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                JSONArray list = slots.optJSONArray(key);
                List<AdSlot2> parsed = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    AdSlot2 slot = new AdSlot2();
                    slot.id = item.optInt("id");
                    slot.key = key;
                    slot.priority = item.optInt("priority");
                    slot.weight = (float) item.optDouble("weight", 0);
                    slot.probability = item.optDouble("probability", 0);
                    parsed.add(slot);
                }
                adConfig.slotsByName.put(key, parsed);
            }
            JSONObject timeouts = data.optJSONObject("timeouts");
            for (Iterator<String> keys = timeouts == null ? null : timeouts.keys(); keys != null && keys.hasNext(); ) {
                String type = keys.next();
                adConfig.timeouts.put(Integer.valueOf(type), timeouts.optLong(type));
            }
        }
        ConfigManager.getInstance().setConfigured(true);
        config = adConfig;
        return adConfig;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public AdConfig getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public SourceInfo getSourceInfo() {
        return new SourceInfo(config);
    }

    /** The device values gathered so far, as a JSON object text (named after their getters). */
    public String getDeviceInfo() {
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("settings", provider.getSettings());
            json.put("carrier", provider.getCarrier());
            json.put("imei", provider.getImei());
            json.put("location", provider.getLocation());
            json.put("deviceId", provider.getDeviceId());
            json.put("simOperator", provider.getSimOperator());
            json.put("adId", provider.getAdId());
            json.put("userAgent", provider.getUserAgent());
            json.put("serial", provider.getSerial());
        } catch (JSONException e) {
            LogUtils.logWarnWithCause(TAG, "device info", e);
        }
        return json.toString();
    }

    /** How far the app restricts the device data the SDK may collect; 0 none. */
    public int getRestrictionLevel() {
        return 0;
    }

    public boolean isDeviceInfoAllowed() {
        return true;
    }

    public boolean isSensitiveDataAllowed() {
        return true;
    }

    /** 1 when the app runs in teenage mode. */
    public int getTeenageMode() {
        return 0;
    }
}
