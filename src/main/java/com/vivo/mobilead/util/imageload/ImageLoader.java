/*
 * Singleton entry point for image loading that rejects empty urls and hands each other request to
 * a FetchTask on a thread pool. It holds a static map from url to the LoadTask currently loading
 * it, which FetchTask reads and fills. It also owns a private HandlerThread whose Handler
 * FetchTask posts to, so that work posted there runs one item at a time on that thread.
 */
package com.vivo.mobilead.util.imageload;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.imageload.loader.listener.LoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    /**
     * Volatile so the double-checked locking in getInstance only publishes a fully constructed
     * loader.
     */
    private volatile static ImageLoader instance;

    // The map of task that is being loaded.
    private static ConcurrentHashMap<String, LoadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Started once in the constructor; its looper backs handler.
     */
    private HandlerThread thread;
    private Handler handler;

    private ImageLoader() {
        thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Static, so every caller shares one map whose keys are urls.
     */
    public static ConcurrentHashMap getTasks() { return tasks; }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * With no listener, nothing is reported back.
     */
    public void load(String url) {
        loadWithListener(url, null);
    }

    public void loadWithListener(String url, final LoadListener listener) {
        // For a null or empty url, error 40219 is posted to the main thread if a listener exists,
        // and no FetchTask is created.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{},241), 40219));
                    }
                }
            });
            return;
        }
        ThreadUtils2.executeOnPool(new FetchTask(this, url, listener));
    }

    /**
     * Static accessor that takes the instance, which is how FetchTask reaches the private handler.
     */
    public static Handler getHandler(ImageLoader imageLoader) { return imageLoader.handler; }
}
