/*
 * Wraps one process-wide Cache that init builds, and exposes null-guarded pass-through operations
 * on it. The cache and its initialized flag are static, so every CacheManager, including the
 * InstanceHolder singleton, shares them. Until init runs, remove, clear and getAsync do nothing,
 * getEntry and getCache return null, and getString returns an empty string. buildCache takes its
 * directory from getCacheDir, which uses external cache storage only when storage access and the
 * privacy setting both allow it.
 */
package com.vivo.mobilead.diskcache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.cache4.Cache;
import com.vivo.mobilead.cache4.CacheEntry;
import com.vivo.mobilead.cache4.Callback2;
import com.vivo.mobilead.util.PrivacyConfig;

import java.io.File;

public class CacheManager {

    private static Cache cache;
    private static boolean initialized;

    public static CacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static Cache getCache() {
        if (!initialized) {
            return null;
        }
        return cache;
    }


    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    public void remove(String url) {
        if (cache != null) {
            cache.remove(url);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public synchronized void init(Context context, int maxCount, int maxSize) {
        // Synchronized and guarded by the flag, so only the first call builds the cache. Later
        // calls with different limits are ignored.
        if (!initialized) {
            initialized = true;
            context.getApplicationContext();
            cache = buildCache(context, maxCount, maxSize);
        }
    }

    public CacheEntry getEntry(String key) {
        if (cache != null) {
            return cache.getEntry(key);
        }
        return null;
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    private static Cache buildCache(Context context, int maxCount, int maxSize) {
        Cache.Builder builder = new Cache
                .Builder(context)
                .cacheDir(getCacheDir(context));
        // Non-positive limits are not passed to the builder, which leaves the builder's own
        // setting in place.
        if (maxCount > 0) {
            builder.maxCount(maxCount);
        }
        if (maxSize > 0) {
            builder.maxSize((long) maxSize);
        }
        return builder.build();
    }


    public void getAsync(String url, Callback2 callback) {
        // A null callback skips the lookup entirely, so nothing is reported back.
        if (cache != null && callback != null) {
            cache.getAsync(url, callback);
        }
    }


    public String getString(String key) {
        if (cache != null) {
            return cache.getString(key, true);
        }
        return "";
    }

    private static File getCacheDir(Context context) {
        boolean isExternalStorageRead = true;
        boolean isExternalStorageWrite = true;
        // Below API 23 permissions are granted at install time, so both flags stay true.
        if (Build.VERSION.SDK_INT >= 23) {
            isExternalStorageRead = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 162)) == PackageManager.PERMISSION_GRANTED;
            isExternalStorageWrite = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 159)) == PackageManager.PERMISSION_GRANTED;
        }
        boolean isExternalStorageReadWrite;

        // From API 30 the all-files-access check replaces the two runtime-permission results.
        if (Build.VERSION.SDK_INT >= 30) {
            isExternalStorageReadWrite = Environment.isExternalStorageManager();
        } else {
            isExternalStorageReadWrite = isExternalStorageRead && isExternalStorageWrite;
        }
        // 是否允许写sdcard
        boolean isWritExternalAllowed = isExternalStorageReadWrite && PrivacyConfig.getInstance().isWriteExternalAllowed();
        File cacheDir = null;
        try {
            // Picks a named subfolder of the external cache directory when allowed, and otherwise
            // one of the internal cache directory. Any exception while building the path falls
            // back to an internal subfolder.
            cacheDir = isWritExternalAllowed ?
                    new File(context.getExternalCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 125)) :
                    new File(context.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 84));
        } catch (Exception e) {
            cacheDir = new File(context.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 183));
        }
        return cacheDir;
    }
}
