package com.vivo.mobilead.cache4;

/**
 * Told, on the main thread, the text that the cache holds for a key ("" when none).
 */
public interface Callback2 {

    void onResult(String key, String value);
}
