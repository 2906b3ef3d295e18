/*
 * Holds a process-wide snapshot of device and app facts, gathered once when getInstance first
 * builds the single instance from a Context. The constructor reads the package name, OS version,
 * screen size, locale, boot time and other values into fields inside one try block. A failure
 * therefore leaves the remaining fields at their defaults and is only logged. Some getters return
 * these cached values. Others, such as screen size, density, orientation, SIM state and operator,
 * query the Context or system services on every call, so they follow changes that the cached
 * fields miss.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class DeviceInfo {
    private String imei;
    private long startTime;
    private long bootTime;
    private String deviceKey;
    /**
     * This is the Context from the first getInstance call, kept for the lifetime of the singleton
     * and used by the live getters.
     */
    private Context context;
    private String packageName;
    private int osVersion;
    private String osVersionName;
    private int screenWidthCode;
    private int networkType;
    private String locale;


    private static DeviceInfo instance;


    private DeviceInfo(Context context) {
        this.context = context;
        try {
            this.packageName = context.getPackageName();
            this.osVersion = DeviceInfoUtils.SystemInfo.getOsVersion();
            this.osVersionName = DeviceInfoUtils.SystemInfo.getOsVersionName();
            screenWidthCode = AdIntentUtil.getVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 5));
            this.networkType = AdIntentUtil.getVersionCode(this.context, HexDecryptUtils.decrypt(new byte[]{}, 31));
            String width = String.valueOf(DeviceInfoUtils.getScreenWidth(context));
            String height = String.valueOf(DeviceInfoUtils.getScreenHeight(context));
            // deviceKey joins the pixel width and height around a separator string, fixed at
            // construction.
            deviceKey = width + Base64DecryptUtils.decrypt(new byte[]{}, 3) + height;
            // Records when the snapshot was built, not when the process started.
            this.startTime = System.currentTimeMillis();

            Configuration config = this.context.getResources().getConfiguration();
            Locale locale = config.locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // The locale is the language alone, with the country appended after a separator only
            // when the configuration has one.
            this.locale = language;
            if (!TextUtils.isEmpty(country)) {

                this.locale += HexDecryptUtils.decrypt(new byte[]{}, 235) + country;
            }

            DeviceInfoUtils.getScreenHeightCode(context);
            this.imei = DeviceInfoUtils.getImei();
            DeviceInfoUtils.getAndroidId(context);
            this.bootTime = DeviceInfoUtils.getBootTime();
        } catch (Exception e) {
            // Fields assigned after the failing step remain null or 0, and getters return those
            // values without retrying.
            LogUtils.logInfoWithCause(HexDecryptUtils.decrypt(new byte[]{},83), Base64DecryptUtils.decrypt(new byte[]{}, 192), e);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their Context argument.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public int getOsVersion() {
        return this.osVersion;
    }

    public String getOsVersionName() {
        return this.osVersionName;
    }

    public int getScreenWidthCode() {
        return this.screenWidthCode;
    }

    /**
     * Computed on each call rather than cached.
     */
    public String getAndroidId() {
        return DeviceInfoUtils.getAndroidId(this.context);
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getBootTime() {
        return this.bootTime;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public String getLocale() {
        // Cached at construction, whereas getLanguage and getCountry read the current
        // configuration each time.
        return this.locale;
    }

    public int getScreenHeightCode() {
        return DeviceInfoUtils.getScreenHeightCode(this.context);
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }

    public String getImei() {
        return this.imei;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getScreenWidth() {
        return DeviceInfoUtils.getScreenWidth(this.context);
    }

    public int getScreenHeight() {
        return DeviceInfoUtils.getScreenHeight(this.context);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public float getDensity() {
        return this.context.getResources().getDisplayMetrics().density;
    }

    public int getDensityDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The http.agent system property can be absent, in which case an empty string is returned
        // instead of null.
        return agent == null ? "" : agent;
    }

    public String getLanguage() {
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }

    public String getCountry() {
        return this.context.getResources().getConfiguration().locale.getCountry();
    }

    /** The mobile operator's code (MCC and MNC), or "" without a SIM. */
    public String getOperator() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public int getSimState() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is reported as SIM_STATE_UNKNOWN rather than as an error.
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    public int getOrientation() {
        return this.context.getResources().getConfiguration().orientation;
    }
}
