package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.AdIntentUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the advertised apps' APKs are downloaded to, and whether one is ready to install.
 */
public final class AppStateChecker {

    /** The download manager's ids of the downloads looked up so far, by download key. */
    private static final Map<String, Long> downloadIds = new ConcurrentHashMap<>();

    private AppStateChecker() {
    }

    /** The APK's file name for a download key. */
    public static String buildFileName(String key) {
        return String.valueOf(key).replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
    }

    /** Where the key's APK is downloaded to. */
    public static String getDownloadPath(Context context, String key) {
        return new File(getDownloadDir(context), buildFileName(key)).getAbsolutePath();
    }

    /** The id of the package's download that the download manager keeps under the key, or -1. */
    public static long queryDownloadId(String packageName, String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        Long id = downloadIds.get(key);
        if (id == null) {
            id = DownloadManager.getInstance().query(key);
            if (id != -1) {
                downloadIds.put(key, id);
            }
        }
        return id;
    }

    /** Forgets the key's download and deletes its APK. */
    public static void clearDownloadCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        downloadIds.remove(key);
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            new File(getDownloadPath(context, key)).delete();
        }
    }

    /** Forgets the download ids looked up so far, so that the next look-up asks the download manager. */
    public static void resetAll() {
        downloadIds.clear();
    }

    /** The folder the APKs are downloaded to. */
    static File getDownloadDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "ad_apk");
    }

    /**
     * Whether the package's APK lies downloaded, not installed and not expired (an expiry time of
     * 0 or less never expires), so that the ad offers to install it.
     */
    public static boolean isStateValid(Context context, String packageName, long expireTime) {
        if (context == null || TextUtils.isEmpty(packageName) || AdIntentUtil.isAppInstalled(context, packageName)) {
            return false;
        }
        if (expireTime > 0 && System.currentTimeMillis() > expireTime) {
            return false;
        }
        File[] files = getDownloadDir(context).listFiles();
        if (files == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info != null && packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
