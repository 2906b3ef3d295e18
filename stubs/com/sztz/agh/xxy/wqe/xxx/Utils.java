/*
 * Stand-in for the closed channel/device-parameter library that the app is packed with.
 * It answers from what this device and this app report: the package, its version, the
 * device's id, its network and the store that installed the app.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.boot.AppLauncher;

public final class Utils {
    public static Context context() {
        return AppLauncher.shared().getContext();
    }

    // The app's parameters that go with a limited event, as JSON.
    public static String getEventParams() {
        JSONObject params = new JSONObject();
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            params.put("package", info.packageName);
            params.put("version", info.versionName);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getAdInfo() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSignalInfo() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null ? "none" : network.getTypeName();
    }

    public static String getOrgInfo() {
        return context().getPackageManager().getInstallerPackageName(context().getPackageName());
    }

    // The library's property store: setProperty keeps a value, pkOzFr(key, def) reads it back.
    public static final java.util.Map<String, String> properties = new java.util.concurrent.ConcurrentHashMap<>();
    // Property that names the stats server buildBaseUrl points at (a setting, no address here).
    public static final String STATS_SERVER = "stats.server";
    public static boolean initialized;

    public static void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public static String pkOzFr(String key, String def) {
        String value = properties.get(key);
        return value != null ? value : def;
    }

    // The stats server from the STATS_SERVER property (or the same-named system property), then the parts.
    public static String buildBaseUrl(String path, String query) {
        return pkOzFr(STATS_SERVER, System.getProperty(STATS_SERVER, "")) + path + query;
    }

    public static void afterInit() {
        initialized = true;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    // Seed of the app's encrypted-config asset name: the package.
    public static String nsxC() {
        return getPackageName();
    }

    public static String getAppKey() {
        return getPackageName();
    }

    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getDeviceId() {
        return getAdInfo();
    }

    // The channel is the store that installed the app ("" when none did).
    public static String getChannel() {
        String installer = getOrgInfo();
        return installer == null ? "" : installer;
    }

    public static String getChannelId() {
        return getChannel();
    }

    // The install's campaign fields, as setProperty keeps them (empty without a referrer).
    public static String getUtm() {
        return pkOzFr("utm", "");
    }

    public static String getUtmContent() {
        return pkOzFr("utm_content", "");
    }

    public static int getLogFlag() {
        String flag = properties.get("flag");
        if (flag != null) {
            return Integer.parseInt(flag);
        }
        return (context().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static String getBaseParam() {
        return getDeviceId();
    }

    public static String getOptionalParam() {
        return getUtm();
    }

    public static String getExtraParam() {
        return getUtmContent();
    }

    public static String getTailParam() {
        return getVersionName();
    }

    public static String getDeviceParam() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public static String getAppParam() {
        return getEventParams();
    }

    public static String getSdkParam() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public static String getSystemParam() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getChannelParam() {
        return getChannel();
    }

    public static String getInfo() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDetail() {
        return android.os.Build.MODEL;
    }

    public static String getState() {
        return getSignalInfo();
    }

    public static String getExtra() {
        return properties.toString();
    }

    // The pay shell's parts: the game's order server comes from the ORDER_SERVER property (or the
    // same-named system property); feature flags from "feature.flags", comma-separated.
    public static final String ORDER_SERVER = "order.server";

    public static String getRequestUrl(String path, String query) {
        return pkOzFr(ORDER_SERVER, System.getProperty(ORDER_SERVER, "")) + path + query;
    }

    public static String buildNotifyUrl(String path, String query) {
        return getRequestUrl(path, query);
    }

    public static java.util.Set<String> getFeatureFlags() {
        java.util.Set<String> flags = new java.util.HashSet<>();
        for (String flag : pkOzFr("feature.flags", "").split(",")) {
            if (!flag.trim().isEmpty()) {
                flags.add(flag.trim());
            }
        }
        return flags;
    }

    public static String getRegionCode() {
        return java.util.Locale.getDefault().getCountry();
    }

    public static String getAppraiseTarget() {
        return getPackageName();
    }

    // Opens the store page of a package, or a web address, when something on the device can show it.
    public static boolean openMarket(android.app.Activity activity, String idOrUrl) {
        if (activity == null || idOrUrl == null || idOrUrl.isEmpty()) {
            return false;
        }
        String target = idOrUrl.startsWith("http") ? idOrUrl : "market://details?id=" + idOrUrl;
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(target));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static String getPlatformId() {
        return getChannelId();
    }

    public static String getOrderTag() {
        return getChannelId();
    }

    public static String getOrderSuffix() {
        return getVersionName();
    }

    public static String getExtInfoPrimary() {
        return getChannelId();
    }

    public static String getExtInfoSecondary() {
        return getVersionName();
    }

    public static String getProperty(String key, String def) {
        return pkOzFr(key, def);
    }

    public static String getPid() {
        return String.valueOf(android.os.Process.myPid());
    }

    // The debug panel's overrides (com.app.debug.ui.DbDebugActivity): kept in the property store
    // that pkOzFr reads; "flag" is the log flag that getLogFlag answers.
    public static String getName() {
        return pkOzFr("name", "");
    }

    public static void setName(String value) {
        setProperty("name", value);
    }

    public static String getCode() {
        return pkOzFr("code", "");
    }

    public static void setCode(String value) {
        setProperty("code", value);
    }

    public static String getEnabled() {
        return pkOzFr("enabled", "");
    }

    public static void setEnabled(String value) {
        setProperty("enabled", value);
    }

    public static String getStatus() {
        return pkOzFr("status", "");
    }

    public static void setStatus(String value) {
        setProperty("status", value);
    }

    public static String getKey() {
        return pkOzFr("key", "");
    }

    public static void setKey(String value) {
        setProperty("key", value);
    }

    public static String getLevel() {
        return pkOzFr("level", "");
    }

    public static void setLevel(String value) {
        setProperty("level", value);
    }

    public static String getType() {
        return pkOzFr("type", "");
    }

    public static void setType(String value) {
        setProperty("type", value);
    }

    public static String getMode() {
        return pkOzFr("mode", "");
    }

    public static void setMode(String value) {
        setProperty("mode", value);
    }

    public static String getValue() {
        return pkOzFr("value", "");
    }

    public static void setValue(String value) {
        setProperty("value", value);
    }

    public static String getTag() {
        return pkOzFr("tag", "");
    }

    public static void setTag(String value) {
        setProperty("tag", value);
    }

    public static int getFlag() {
        return getLogFlag();
    }

    public static void setFlag(int flag) {
        setProperty("flag", String.valueOf(flag));
    }

    // What the debug panel shows of the app, the device and the install.
    public static String getAppInfo() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public static String getPackageInfo() {
        return getPackageName();
    }

    public static String getVersionInfo() {
        return getVersionName();
    }

    public static String getChannelInfo() {
        return getChannel();
    }

    public static String getDeviceInfo() {
        return getDeviceParam();
    }

    public static String getSystemInfo() {
        return getSystemParam();
    }

    public static String getBuildInfo() {
        return getSdkParam();
    }

    public static String getNetworkInfo() {
        return getSignalInfo();
    }

    public static String getPrimaryLabel() {
        return getUtm();
    }

    public static String getSecondaryLabel() {
        return getUtmContent();
    }

    // The debug panel's switch that forces the ad layer's x5 mode on (1); property "x5_force", 0 unset.
    public static int getX5ForceMode() {
        return Integer.parseInt(pkOzFr("x5_force", "0"));
    }
}
