package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Decodes a cached material on a pool thread (scaled down by the sample size when it is above 1)
 * and hands the bitmap to the callback on the main thread.
 */
public class ImageLoadTask extends SafeRunnable {

    private final String key;
    private final int sampleSize;
    private final LoadCallback callback;

    public ImageLoadTask(String key, int sampleSize, LoadCallback callback) {
        this.key = key;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        final Bitmap bitmap = sampleSize > 1
                ? DiskCache.getInstance().getSampledBitmap(key, sampleSize)
                : DiskCache.getInstance().getBitmap(key);
        if (callback != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(key, bitmap);
                }
            });
        }
    }
}
