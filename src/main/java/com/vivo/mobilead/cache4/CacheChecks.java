package com.vivo.mobilead.cache4;

/**
 * Argument checks of the key-to-file cache.
 */
public final class CacheChecks {

    private CacheChecks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** An entry is stored under its own, non-empty key. */
    public static void validate(String key, CacheEntry entry) {
        checkNotNull(entry);
        if (key == null || key.isEmpty() || !key.equals(entry.key)) {
            throw new IllegalArgumentException("entry " + entry.key + " under key " + key);
        }
    }
}
