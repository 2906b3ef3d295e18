/*
 * Holds one cache record's key, size, value and last-modified time. The first three are fixed at
 * construction, while lastModified stays writable so it can be updated in place.
 */
package com.vivo.mobilead.cache4;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Represents the metadata for an entry in {@link Cache}.
 */
public class CacheEntry {

    public final String key;

    public final long size;

    public final String value;

    public long lastModified;

    /**
     * Creates an entry whose last-modified time is 0.
     */
    public CacheEntry(String key, long size, String value) {
        // Delegates to the four-argument constructor so both paths set every field the same way.
        this(key, size, value, 0L);
    }

    public CacheEntry(String key, long size, String value, long lastModified) {
        this.key = key;
        this.size = size;
        this.value = value;
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        // Joins decrypted label fragments with each field. The key, value and lastModified are
        // each followed by a literal quote, and the text ends with a closing brace.
        return HexDecryptUtils.decrypt(new byte[]{},
                65) + key + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 137) + size +
                Base64DecryptUtils.decrypt(new byte[]{}, 48) + value +
                '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 193) + lastModified +
                '\'' +
                '}';
    }
}
