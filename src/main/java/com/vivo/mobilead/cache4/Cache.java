package com.vivo.mobilead.cache4;

import android.content.Context;

import com.vivo.mobilead.cache.database.AdDatabaseHelper;
import com.vivo.mobilead.cache.database.ConfigItem;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.io.IOException;

/**
 * A key-to-file cache: each key's text is a file in the cache folder, found through the SQLite
 * index (its entry's value is the file's path), with the index's last-use time kept up to date.
 */
public class Cache {

    private final File cacheDir;
    private final ConfigItem index;

    private Cache(Builder builder) {
        this.cacheDir = builder.cacheDir;
        this.index = new AdDatabaseHelper(builder.context);
        cacheDir.mkdirs();
    }

    public CacheEntry getEntry(String key) {
        return index.find(key);
    }

    /** The key's text, or "" when none is cached; with {@code touch} its last use is now. */
    public String getString(String key, boolean touch) {
        CacheEntry entry = index.find(key);
        if (entry == null || entry.value == null) {
            return "";
        }
        File file = new File(entry.value);
        if (!file.isFile()) {
            return "";
        }
        if (touch) {
            index.upsert(key, System.currentTimeMillis());
        }
        try {
            return IoUtils.readFile(file);
        } catch (IOException e) {
            return "";
        }
    }

    public void getAsync(final String key, final Callback2 callback) {
        ThreadUtils2.executeOnPool(new Runnable() {
            @Override
            public void run() {
                final String value = getString(key, true);
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(key, value);
                    }
                });
            }
        });
    }

    /** Deletes the key's file; its index entry stays, and a read of the key then gives "". */
    public void remove(String key) {
        CacheEntry entry = index.find(key);
        if (entry != null && entry.value != null) {
            new File(entry.value).delete();
        }
    }

    /** Deletes every cached file. */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Makes the cache; it only reads, so the count and size bounds are held but bound nothing. */
    public static class Builder {
        private final Context context;
        private File cacheDir;
        private int maxCount = Integer.MAX_VALUE;
        private long maxSize = Long.MAX_VALUE;

        public Builder(Context context) {
            this.context = CacheChecks.checkNotNull(context);
        }

        public Builder cacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Cache build() {
            if (cacheDir == null) {
                cacheDir = new File(context.getCacheDir(), "cache4");
            }
            return new Cache(this);
        }
    }
}
