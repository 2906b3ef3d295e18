package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/**
 * Told, on the main thread, the bitmap that a cache key holds (null when it holds none).
 */
public interface LoadCallback {

    void onResult(String key, Bitmap bitmap);
}
