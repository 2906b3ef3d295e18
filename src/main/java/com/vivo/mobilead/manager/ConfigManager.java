package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's stored settings: the privacy masks, the report switches, the HTTP-DNS switches and
 * the times that the media config and the package checks leave, kept in the SDK's preferences.
 */
public class ConfigManager {

    static final String PREFS_NAME = "ad_sdk_config";
    private static final String KEY_CONFIGURED = "configured";
    private static final String KEY_REPORT_FLAGS = "report_flags";
    private static final String KEY_HTTP_DNS_SWITCH = "http_dns_switch";
    private static final String KEY_HTTP_DNS_STATE = "http_dns_state";
    private static final String KEY_CHECK_TIME = "check_time";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_DEFAULT_TIMEOUT = "default_timeout";
    private static final String KEY_REPORT_CODE = "report_code";
    private static final String KEY_REPORT_DELAY = "report_delay";

    private static volatile ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /** The preferences the settings live in; an empty in-memory store until the manager has a context. */
    public static SharedPreferences getPreferences() {
        Context context = AdManager.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("ad SDK not initialised");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /** Whether a media config has been received and applied. */
    public boolean isConfigured() {
        return getPreferences().getBoolean(KEY_CONFIGURED, false);
    }

    public void setConfigured(boolean configured) {
        getPreferences().edit().putBoolean(KEY_CONFIGURED, configured).apply();
    }

    /** Bits of the SDK statistics that may be sent; all on until a config says otherwise. */
    public int getReportFlags() {
        return getPreferences().getInt(KEY_REPORT_FLAGS, -1);
    }

    public int getHttpDnsSwitch() {
        return getPreferences().getInt(KEY_HTTP_DNS_SWITCH, 0);
    }

    public int getHttpDnsState() {
        return getPreferences().getInt(KEY_HTTP_DNS_STATE, 0);
    }

    public long getCheckTime() {
        return getPreferences().getLong(KEY_CHECK_TIME, 0L);
    }

    public void setCheckTime(long time) {
        getPreferences().edit().putLong(KEY_CHECK_TIME, time).apply();
    }

    public String getStoredImei() {
        return getPreferences().getString(KEY_IMEI, "");
    }

    public void setDefaultTimeout(long timeout) {
        getPreferences().edit().putLong(KEY_DEFAULT_TIMEOUT, timeout).apply();
    }

    public void sendReport(int reportCode) {
        getPreferences().edit().putInt(KEY_REPORT_CODE, reportCode).apply();
    }

    public void setReportDelay(int reportDelay) {
        getPreferences().edit().putInt(KEY_REPORT_DELAY, reportDelay).apply();
    }
}
