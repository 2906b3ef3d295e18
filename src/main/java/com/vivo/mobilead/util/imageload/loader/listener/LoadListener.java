package com.vivo.mobilead.util.imageload.loader.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Told, on the main thread, how loading an image ended.
 */
public interface LoadListener {

    void onLoaded(String url, Bitmap bitmap);

    /** An image kept as bytes (or, from Android P on, as the cached file). */
    void onBytesLoaded(String url, byte[] bytes, File file);

    void onError(VivoAdError error);
}
