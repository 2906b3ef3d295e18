package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.mobilead.util.AdIntentUtil;

import java.io.File;

/**
 * Where the advertised apps' APKs are downloaded to, and whether one is ready to install.
 */
public final class AppStateChecker {

    private AppStateChecker() {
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
