/*
 * Hands out named handler threads and a shared thread pool from one lazily built singleton. Each
 * post looks up, or creates and starts, a PriorityHandlerThread with an AutoQuitHandler under the
 * given name. That handler later calls removeHandler on itself when idle, which drops the map
 * entry and quits its looper, so the next post under the same name starts a fresh thread. The
 * create and remove paths share the instance lock, so a lookup cannot run in the middle of a
 * removal.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerThreadManager {

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_HIGH = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private final ExecutorService executor;
    private static HandlerThreadManager instance;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Numbers the pool threads from 1 upward and is shared by every thread this factory makes.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, HexDecryptUtils.decrypt(new byte[]{}, 133) + this.threadNumber.getAndIncrement());
        }
    };


    private final ConcurrentHashMap<String, AutoQuitHandler> handlers = new ConcurrentHashMap<>();
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 56);

    private HandlerThreadManager() {

        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        // With a SynchronousQueue, each task goes straight to an idle worker or to a new one,
        // since the pool has no practical upper bound; because core threads may also time out,
        // every worker ends after 10 idle seconds.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, workQueue, threadFactory);
        poolExecutor.allowCoreThreadTimeOut(true);
        this.executor = poolExecutor;
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getOrCreateHandler(String threadName) {
        Handler handler = handlers.get(threadName);
        if (handler == null) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 75) + threadName);
            HandlerThread handlerThread = new PriorityHandlerThread(threadName);
            handlerThread.start();
            handler = new AutoQuitHandler(threadName, handlerThread.getLooper());
            handlers.put(threadName, (AutoQuitHandler) handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String key) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 106) + key);
        Handler instance = this.handlers.remove(key);
        // A name that was already removed yields null here, so a repeated call does nothing.
        if (instance != null && instance.getLooper() != null) {
            instance.getLooper().quit();
        }
    }

    public void post2(Runnable runnable, String threadName) {
        getOrCreateHandler(threadName).post(runnable);
    }

    public void postDelayed2(Runnable runnable, String threadName, long delayMillis) {
        getOrCreateHandler(threadName).postDelayed(runnable, delayMillis);
    }

    public void postReplacing(Runnable runnable, String threadName, int topic) {
        Handler handler = getOrCreateHandler(threadName);
        // Cancels any pending message with the same topic on this thread first, so the new task
        // replaces it rather than queuing behind it.
        handler.removeMessages(topic);
        Message message = Message.obtain(handler, runnable);
        message.what = topic;
        message.sendToTarget();
    }

    public void postReplacingDelayed(Runnable runnable, String threadName, int topic, long delayMillis) {
        Handler handler = getOrCreateHandler(threadName);
        handler.removeMessages(topic);
        Message message = Message.obtain(handler, runnable);
        message.what = topic;
        // Does the same replacement as postReplacing, but the new message is due after
        // delayMillis.
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
