package com.vivo.mobilead.cache.database;

import com.vivo.mobilead.cache4.CacheEntry;

/**
 * The index of the key-to-file cache: one entry (size, stored value, last use) per key.
 */
public interface ConfigItem {

    /** Marks the key as used at the time; its entry, or null when it had none (one is made). */
    CacheEntry upsert(String key, long lastModified);

    void put(String key, CacheEntry cacheEntry);

    CacheEntry find(String key);

    void close2();
}
