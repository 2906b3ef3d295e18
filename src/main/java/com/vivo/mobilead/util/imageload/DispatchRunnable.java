package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.imageload.loader.listener.LoadListener;

import java.io.File;

/**
 * Hands an image found in the cache to the fetch's listener.
 */
class DispatchRunnable implements Runnable {

    private final FetchTask fetchTask;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    DispatchRunnable(FetchTask fetchTask, byte[] bytes, File file, Bitmap bitmap) {
        this.fetchTask = fetchTask;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LoadListener listener = fetchTask.getListener();
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onLoaded(fetchTask.getUrl(), bitmap);
        } else {
            listener.onBytesLoaded(fetchTask.getUrl(), bytes, file);
        }
    }
}
