/*
 * Answers package questions for the ad code. It builds one string of the installed non-system
 * package names and answers whether a single package is installed, using a small
 * least-recently-used cache of 0/1 results. It also keeps a check timestamp that is judged against
 * a one-hour expiry. The timestamp lives in a static field mirrored to ConfigManager, which
 * supplies it while the field is still zero. The static cache is created lazily on the first
 * getInstallState call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.ConfigManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackageUtils {
    /**
     * Stays null until getInstallState first needs it, then is shared by every caller for the life
     * of the process.
     */
    private static InstalledPackageCache installedCache;
    /**
     * Zero means not yet set in this process, which makes getCheckTime fall back to the value
     * stored in ConfigManager.
     */
    private static long checkTime;

    /**
     * Obtains the list of installed third-party applications.
     */
    public static String getUserAppPackageNames(Context context) {
        // A null context or package manager yields an empty string, never null.
        if (context == null || context.getPackageManager() == null) {
            return "";
        }
        StringBuilder appPackageName = new StringBuilder();
        // Any exception in the listing or the loop stops the scan but keeps the names already
        // appended, so a partial list can be returned.
        try {
            //Gets a list of installed apps.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            if (packages != null && packages.size() > 0) {
                int number = 0;
                // The cap counts only names that pass the filter below, so skipped system apps do
                // not use up any of the 300 slots.
                final int maxPkgCountFromEachKSSDK = 300;
                for (int j = 0; j < packages.size() && number < maxPkgCountFromEachKSSDK; j++) {
                    PackageInfo packageInfo = packages.get(j);
                    //flag singal 为1 则是系统自带应用.
                    if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !TextUtils.isEmpty(packageInfo.packageName)) {
                        number++;
                        // The decoded prefix is written only once, before the first accepted name,
                        // and each name is then followed by its own decoded separator.
                        if (appPackageName.length() == 0) {
                            appPackageName.append(HexDecryptUtils.decrypt(new byte[]{(byte) 229}, 158));
                        }
                        appPackageName.append(packageInfo.packageName).append(HexDecryptUtils.decrypt(new byte[]{(byte) 229}, 201));
                    }
                }
            }
        } catch (Exception e) {
        }

        // Runs only when something was appended, and swaps the final character of the string for a
        // decoded value.
        if (appPackageName.length() > 1) {
            appPackageName.replace(appPackageName.length() - 1, appPackageName.length(), Base64DecryptUtils.decrypt(new byte[]{}, 79));
        }
        return appPackageName.toString();
    }

    /**
     * Access-ordered map from package name to 1 (found) or 0 (not found), capped at ten entries.
     */
    public static class InstalledPackageCache extends LinkedHashMap<String, Integer> {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // LinkedHashMap calls this after each put, so when an eleventh entry arrives the least
            // recently accessed one is dropped and the size returns to ten.
            return size() > 10;
        }

        public InstalledPackageCache() {
            // The true argument selects access order, so a get moves a package to the newest end
            // and eviction becomes least-recently-used.
            super(11, 1.0f, true);
        }

        public int checkInstalled(Context context, String packageName) {
            // Cached zeros are returned as well, so a package installed after its first check
            // still reads 0 until its entry is evicted.
            if (containsKey(packageName)) {
                return get(packageName);
            }
            PackageManager pm = context.getPackageManager();
            int result = 0;
            PackageInfo info = null;
            if (pm != null) {
                try {
                    // getPackageInfo throws when the package is absent, and the catch leaves info
                    // null so the result stays 0.
                    info = pm.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                }
            }
            if (info != null) {
                result = 1;
            }
            put(packageName, result);
            return result;
        }
    }

    /**
     * getUserAppPackageNames does not read this flag itself, so any gating on it happens in the
     * caller.
     */
    public static boolean isServiceEnabled() {
        return PrivacyConfig.getInstance().isAppListAllowed();
    }

    public static boolean isCacheExpired() {
        // With checkTime 1,000,000 and a current time of 4,700,000 the difference is 3,700,000,
        // which is above 3,600,000 (one hour), so the cache counts as expired.
        return System.currentTimeMillis() - getCheckTime() > 3600000;
    }

    public static int getInstallState(Context context, String packageName) {
        // An empty name or null context returns 0 before the cache is created or touched.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return 0;
        }
        if (installedCache == null) {
            installedCache = new InstalledPackageCache();
        }
        return installedCache.checkInstalled(context, packageName);
    }

    public static void setCheckTime(long time) {
        checkTime = time;
        // Also stores the time in ConfigManager so that getCheckTime can recover it while the
        // static field is zero.
        ConfigManager.getInstance().setCheckTime(time);
    }

    private static long getCheckTime() {
        return checkTime == 0 ? ConfigManager.getInstance().getCheckTime() : checkTime;
    }
}
