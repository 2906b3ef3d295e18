/*
 * Runs on the main thread to pass a bitmap that a LoadTask decoded from the disk cache to that
 * task's listener. Any Throwable the listener throws is printed instead of propagating.
 */
package app.imageloader;

import android.graphics.Bitmap;

/**
 * 将bitmap交付给listener的runnable
 */
public class BitmapDeliveryRunnable implements Runnable {

    public final Bitmap bitmap;
    public final LoadTask loadTask;

    public BitmapDeliveryRunnable(LoadTask loadTask, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            loadTask.listener.onSuccess(loadTask.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
