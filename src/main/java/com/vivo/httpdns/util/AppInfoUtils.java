/*
 * Reads the running app's package name, manifest metadata, version code and version name from the
 * Android PackageManager. Each result is kept in a static field after the first lookup, so later
 * calls skip the PackageManager. getMetaData builds on getApplicationInfo, and the two version
 * getters build on getPackageInfo. A failed lookup is logged only when debug logging is on and
 * yields null or a fallback string. The other helpers turn a caller-supplied package name into a
 * shortened or filtered form, giving an empty string when that name is this app's own. The static
 * caches are not synchronized, so concurrent first calls may each run the lookup.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

public class AppInfoUtils {
    public static final String DEFAULT_VALUE = null;
    private static final String DEFAULT_PACKAGE = null;
    /**
     * Lazily filled caches where null means not looked up yet; cachedPackageName is instead
     * refetched whenever it is empty.
     */
    private static String cachedVersionName = null;
    private static String cachedVersionCode = null;
    private static String cachedPackageName = null;
    /**
     * Stays null when the app has no metadata or the lookup failed, so getMetaData repeats the
     * PackageManager query on every such call.
     */
    private static Bundle cachedMetaData = null;

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        // This is read outside the try, so a null context throws NullPointerException instead of
        // returning null.
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA makes PackageManager fill ApplicationInfo.metaData; getMetaData
                // depends on this, and without the flag metaData would be null.
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // The failure is swallowed and the null result tells the caller; the log line is
            // written only when debug logging is enabled.
            if (Logger.sEnableDebugLog) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 32);
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 36);
                Logger.error(tag, msg, nameNotFoundException);
            }
        }

        return applicationInfo;
    }

    public static String getPackageName(Context context) {
        // Uses an emptiness check rather than a null check, so an empty name from the context is
        // fetched again on the next call.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }

        return cachedPackageName;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        } else {
            if (cachedMetaData == null) {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                cachedMetaData = applicationInfo != null ? applicationInfo.metaData : null;
            }

            return cachedMetaData;
        }
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flags 0 request only the basic PackageInfo, which is enough for versionCode and
                // versionName.
                return packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            if (Logger.sEnableDebugLog) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 173);
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 112);
                Logger.error(tag, msg, nameNotFoundException);
            }
        }

        return null;
    }

    public static String getVersionCode(Context context) {
        if (context == null) {
            // A null context returns a fallback without touching the cache, so a later call with a
            // real context still performs the lookup.
            return HexDecryptUtils.decrypt(new byte[]{}, 154);
        } else {
            if (cachedVersionCode == null) {
                PackageInfo packageInfo = getPackageInfo(context);
                // A failed lookup is cached as "-1" for the life of the process and is never
                // retried; a versionCode of 42 becomes "42".
                cachedVersionCode = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
            }

            return cachedVersionCode;
        }
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 245);
        } else {
            if (cachedVersionName == null) {
                PackageInfo packageInfo = getPackageInfo(context);
                // An empty versionName is treated like a failed lookup, and the cached fallback
                // stops any retry.
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                    cachedVersionName = packageInfo.versionName;
                } else {
                    cachedVersionName = HexDecryptUtils.decrypt(new byte[]{}, 212);
                }
            }

            return cachedVersionName;
        }
    }

    // Keeps only the last segments of the package name (at most three).
    private static String shortenPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        } else {
            // split takes a regular expression. Tracing segment counts: 1 to 3 segments return
            // only the last one, 4 segments keep the last two, and 5 or more keep the last three.
            // For example, 5 segments a,b,c,d,e start at index 2 and give c,d,e rejoined.
            String[] pkgNameArray = packageName.split(Base64DecryptUtils.decrypt(new byte[]{}, 127));
            int pkgNameLen = pkgNameArray.length;
            // split drops trailing empty strings, so an input made only of separators gives a
            // zero-length array, and the input is then returned unchanged.
            if (pkgNameLen <= 0) {
                return packageName;
            } else if (pkgNameLen <= 3) {
                return pkgNameArray[pkgNameLen - 1];
            } else {
                int index = pkgNameLen >= 6 ? pkgNameLen - 3 : 2;
                String shortPkgName = "";

                for (int i = index; i < pkgNameLen; ++i) {
                    shortPkgName = shortPkgName + pkgNameArray[i];
                    if (i != pkgNameLen - 1) {
                        // A separator is added between the kept segments but not after the last
                        // one.
                        shortPkgName = shortPkgName + Base64DecryptUtils.decrypt(new byte[]{}, 89);
                    }
                }

                return shortPkgName;
            }
        }
    }

    public static String getOtherPackageName(Context context, String pkgName) {
        if (context == null) {
            // With no context there is no own-package comparison, so the name is only shortened,
            // and empty input gives "".
            return shortenPackageName(pkgName);
        } else {
            String outPkgName;
            // Returns an empty string when pkgName is empty or equals this app's package; any
            // other name is shortened.
            if (!TextUtils.isEmpty(pkgName) && !context.getPackageName().equals(pkgName)) {
                outPkgName = shortenPackageName(pkgName);
            } else {
                outPkgName = "";
            }

            return outPkgName;
        }
    }

    public static String getPackageNameOrDefault(Context context, String pkgName) {
        // Falls back to the app's own package when pkgName is null or empty; a null context then
        // throws.
        return TextUtils.isEmpty(pkgName) ? context.getPackageName() : pkgName;
    }

    public static String sanitizePackageName(Context context, String pkgName) {
        String safePkgName;
        // Own or empty package names become "", so the regex replacement below runs only on
        // foreign names.
        if (!TextUtils.isEmpty(pkgName) && !pkgName.equals(context.getPackageName())) {
            safePkgName = pkgName;
        } else {
            safePkgName = "";
        }

        // replaceAll treats its first argument as a regular expression, and each match is
        // replaced.
        safePkgName = safePkgName.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 84));
        return safePkgName;
    }
}
