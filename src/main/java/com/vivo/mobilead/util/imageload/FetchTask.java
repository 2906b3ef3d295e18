/*
 * Looks up one url in DiskCache on a pool thread and, on a miss, either hands the request to a
 * load already running for that url or starts a new one. A cache hit is posted to the main thread
 * through DispatchRunnable without creating a LoadTask. A miss registers a LoadTask in
 * ImageLoader's shared task map, submits it, blocks for its ImageResult, and reports the outcome
 * through the LoadTask's dispatch methods. Whatever the outcome, it then posts RemoveTaskRunnable
 * to the loader's handler thread.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.imageload.loader.listener.LoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class FetchTask extends SafeRunnable {

    private final String url;
    private final LoadListener listener;
    private final ImageLoader imageLoader;

    FetchTask(ImageLoader loader, String url, LoadListener listener) {
        this.imageLoader = loader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        byte[] bytes = null;
        Bitmap bitmap = null;
        File file = null;
        // Urls ending in a suffix from a decryption call are read as raw data rather than a
        // decoded bitmap: a File on API 28 and above, an in-memory byte array below that.
        if (url.endsWith(HexDecryptUtils.decrypt(new byte[]{},203))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = DiskCache.getInstance().getFile(url);
            } else {
                bytes = DiskCache.getInstance().readBytes(url);
            }
        } else {
            bitmap = DiskCache.getInstance().getBitmap(url);
        }
        // All three still null means the cache had nothing for this url.
        if (bitmap == null && bytes == null && file == null) {
            // A LoadTask for this url is already registered, so this task and its listener go to
            // the loader's handler thread instead of a second download. With a null listener the
            // else branch runs and a new load starts.
            if (ImageLoader.getTasks().get(url) != null && listener != null) {
                Handler handler = ImageLoader.getHandler(imageLoader);
                handler.post(new AttachListenerRunnable(this));
            } else {
                LoadTask loadTask = new LoadTask.Builder(url).setListener(listener).build();
                // The task is registered before it is submitted, so a concurrent FetchTask for the
                // same url can find it at the check above.
                ImageLoader.getTasks().put(url, loadTask);

                Future<ImageResult> future = ThreadUtils2.submit2(loadTask);

                try {
                    // Blocks this pool thread for up to 10,000 ms (10 s). A timeout throws and is
                    // handled by the catch below.
                    ImageResult imageResult  = future.get(10000, TimeUnit.MILLISECONDS);
                    VivoAdError error = imageResult.error;
                    if (error == null) {
                        // This suffix check decides whether the bitmap or the bytes/file pair is
                        // dispatched, matching the fields LoadTask.call filled.
                        if (!url.endsWith(HexDecryptUtils.decrypt(new byte[]{},124))) {
                            loadTask.dispatchBitmap(imageResult.bitmap);
                        } else {
                            loadTask.dispatchBytes(imageResult.bytes, imageResult.file);
                        }
                    } else {
                        loadTask.dispatchError(error);
                    }
                } catch (Exception ex) {
                    // Any exception here (timeout, interruption, a failure inside call, a null
                    // result) is reported to every listener as error code 402110.
                    if (loadTask != null) {
                        loadTask.dispatchError(new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{},213), 402110));
                    }
                } finally {
                    // This runs after success and after failure alike, so removal of the task is
                    // always scheduled on the handler thread.
                    Handler handler = ImageLoader.getHandler(imageLoader);
                    handler.post(new RemoveTaskRunnable(this));
                }
            }
        } else { // Hits the cache.
            ThreadUtils2.MainHandlerHolder.getHandler().post(new DispatchRunnable(this, bytes, file, bitmap));
        }
    }

    String getUrl() {
        return url;
    }

    LoadListener getListener() {
        return listener;
    }
}
