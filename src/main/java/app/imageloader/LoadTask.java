/*
 * Runs on the ThreadPoolManager pool for a cache hit passed on by ImageLoader.loadFromCache. It
 * looks up the cached file path in the loader's memoryCache, decodes the file and posts a
 * BitmapDeliveryRunnable to the main handler. Errors reach the listener directly from the worker
 * thread.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

import app.task.TaskRunnable;
import app.util.HandlerUtils;
import app.util.Logger;

public class LoadTask extends TaskRunnable {

    /**
     * BitmapDeliveryRunnable reads key and listener back from this task when it delivers.
     */
    public final String key;
    public final ImageLoader.Listener listener;
    public final ImageLoader imageLoader;

    public LoadTask(ImageLoader imageLoader, String key, ImageLoader.Listener listener) {
        this.imageLoader = imageLoader;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void doWork() {

        // A missing file, deleted from disk while its path was still indexed, yields an error
        // instead of a decode.
        if (new File(imageLoader.memoryCache.get(key)).exists()) {

            try {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 133) + imageLoader.memoryCache.get(key));

                Bitmap bitmap = BitmapFactory.decodeFile(imageLoader.memoryCache.get(key));

                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 112) + (bitmap == null));

                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 53) + bitmap.getByteCount() + HexDecryptUtils.decrypt(new byte[]{}, 14) + ImageLoader.formatBytes(bitmap.getByteCount()));
                if (bitmap != null) {
                    HandlerUtils.getMainHandler().post(new BitmapDeliveryRunnable(this, bitmap));
                }
            } catch (Throwable throwable) {
                // Decoding failures are caught, so the listener hears about them rather than the
                // pool thread ending with an exception.
                listener.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 10));
                throwable.printStackTrace();
            }
        } else listener.onError(key, Base64DecryptUtils.decrypt(new byte[]{}, 119));
    }
}
