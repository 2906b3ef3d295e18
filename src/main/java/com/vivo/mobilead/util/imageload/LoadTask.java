/*
 * Callable that does the actual load for one url: it makes sure the url is in DiskCache,
 * downloading it if needed, then reads it back into an ImageResult as a file, bytes or a bitmap.
 * FetchTask submits it, waits for the result, and then calls exactly one dispatch method. Each
 * dispatch method posts the callback of every registered listener to the main thread and then
 * clears the list. Listeners come from the Builder and from addListener, so several requests for
 * one url can share a single download.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.AdRequest;
import com.vivo.mobilead.request.HttpRequestTask;
import com.vivo.mobilead.request.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.imageload.loader.listener.LoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class LoadTask implements Callable<ImageResult> {

    public Builder builder;
    /**
     * Vector, so each add, iteration step and clear is synchronized when different threads touch
     * the list.
     */
    public List<LoadListener> listeners;

    public LoadTask(Builder builder) {
        this.builder = builder;
        listeners = new Vector<>();
        // A null builder listener is not added, so the list can start empty.
        if (builder.listener != null) {
            listeners.add(builder.listener);
        }
    }

    @Override
    public ImageResult call() {
        String url = builder.url;
        boolean loadAsBytes = false;
        // A null or empty url never takes the byte path.
        if (!TextUtils.isEmpty(url) && url.endsWith(HexDecryptUtils.decrypt(new byte[]{},11))) {
            loadAsBytes = true;
        }

        // When hasPrimary reports the url as present, the network request is skipped entirely.
        boolean exist = DiskCache.getInstance().hasPrimary(url);
        ImageResult imageResult = new ImageResult();
        if (!exist) {
            AdRequest request = new AdRequest(url, null);
            HttpRequestTask task = new HttpRequestTask(request);
            try {
                // The argument is 1. A return value that is not a Result2, or a Result2 with
                // success set, falls through to reading the cache.
                Object successObj = task.requestWithRetry(1);
                if (successObj instanceof AdRequest.Result2) {
                    AdRequest.Result2 Result2 = (AdRequest.Result2) successObj;
                    if (!Result2.success) {
                        // Failure is reported through the result's error field rather than thrown,
                        // with code 40214.
                        VivoAdError error = new VivoAdError(HexDecryptUtils.decrypt(new byte[]{},84), 40214);
                        imageResult.error = error;
                        return imageResult;
                    }
                }
            } catch (RequestException e) {
                // A RequestException is logged with its message and mapped to the same code 40214,
                // so callers cannot tell the two failure kinds apart by code.
                String msg = HexDecryptUtils.decrypt(new byte[]{},230) + e.getMessage();
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{},239), msg);
                VivoAdError error = new VivoAdError(HexDecryptUtils.decrypt(new byte[]{},214) , 40214);
                imageResult.error = error;
                return imageResult;
            }
        }
        // Read back from the cache after any download. On API 28 and above only file is set, below
        // that only bytes, and for non-byte urls only bitmap.
        if (loadAsBytes) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                imageResult.file = DiskCache.getInstance().getFile(url);
            } else {
                imageResult.bytes = DiskCache.getInstance().readBytes(url);
            }
        } else {
            imageResult.bitmap = DiskCache.getInstance().getBitmap(url);
        }
        return imageResult;
    }

    public void addListener(LoadListener listener) {
        // A listener added after a dispatch has cleared the list is not notified by that dispatch.
        listeners.add(listener);
    }

    /**
     * The execution result is sent back to the listener on the main thread.
     */
    public void dispatchBitmap(final Bitmap bitmap) {
        // Each posted runnable captures its own listener reference, so clearing the list right
        // after posting does not cancel queued callbacks. Clearing keeps a second dispatch from
        // notifying the same listeners again. An exception before clear skips the clear and is
        // only logged.
        try {
            for (final LoadListener listener: listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            listener.onLoaded(builder.url, bitmap);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception ex) {
            String msg = ex.getMessage();
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{},169), msg);
        }
    }

    /**
     * Same pattern as dispatchBitmap. Both bytes and file are passed on, although call sets at
     * most one of them.
     */
    public void dispatchBytes(final byte[] bytes, final File file) {
        try {
            for (final LoadListener listener: listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBytesLoaded(builder.url, bytes, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception ex) {
            String msg = ex.getMessage();
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{},203), msg);
        }
    }

    public void dispatchError(final VivoAdError error) {
        // Unlike the other two dispatch methods there is no try/catch, so an exception here
        // propagates to the caller.
        for (final LoadListener listener: listeners) {
            if (listener != null) {
                post(new SafeRunnable() {

                    @Override
                    public void safelyRun() {
                        listener.onError(error);
                    }
                });
            }
        }

        listeners.clear();
    }

    private void post(SafeRunnable runnable) {
        // Every listener callback is delivered through the main-thread handler.
        ThreadUtils2.MainHandlerHolder.getHandler().post(runnable);
    }

    /**
     * LoadTask reads the Builder's private url and listener fields directly.
     */
    public static class Builder {
        private LoadListener listener;

        @NonNull
        private String url;
        public Builder(@NonNull String url) {
            setUrl(url);
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public  Builder setListener(LoadListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadTask build() {
            return new LoadTask(this);
        }
    }
}
