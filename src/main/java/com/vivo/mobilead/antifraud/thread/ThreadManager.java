/*
 * A singleton that owns five background HandlerThreads with indexes 1, 2, 4, 6 and 7, plus a
 * handler on the main looper with index 3. The constructor starts every thread and fills two maps:
 * Java thread id to index, and index to Handler. Callers get the instance, then post tasks by
 * index, and getCurrentThreadIndex maps the calling thread back to its index. releaseAll quits the
 * background loopers and clears the instance, so the next getInstance starts new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

public class ThreadManager {

    /**
     * Reads and writes of this field happen only while holding the ThreadManager.class lock, both
     * in getInstance and in the static synchronized releaseAll.
     */
    private static ThreadManager instance;//单利对象

    private static int THREAD_ONE = 1;
    private static int THREAD_TWO = 2;
    // 主线程
    private static int MAIN_THREAD = 3;
    private static int THREAD_FOUR = 4;
    private static int THREAD_SIX = 6;
    private static int THREAD_SEVEN = 7;

    /**
     * Index 3 is left out because it belongs to the main looper, which is added separately.
     */
    private static int[] THREAD_IDS = {THREAD_ONE, THREAD_TWO, THREAD_FOUR, THREAD_SIX, THREAD_SEVEN};

    private static String prefix = "";

    /**
     * Both maps are filled only in the constructor and emptied only in releaseAll.
     */
    private Map<Long, Integer> threadIdMap = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private ThreadManager() {
        for (int id : THREAD_IDS) {
            // Each thread is named with a decoded prefix followed by its index; for example, index
            // 4 gives the prefix plus "4".
            HandlerThread handlerThread = new HandlerThread(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 205)).append(id).toString());
            handlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so start must run
            // first.
            Handler handler = new Handler(handlerThread.getLooper());
            threadIdMap.put(handlerThread.getLooper().getThread().getId(), id);
            handlers.put(id, handler);
        }
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        threadIdMap.put(mainThreadHandler.getLooper().getThread().getId(), MAIN_THREAD);
        handlers.put(MAIN_THREAD, mainThreadHandler);
    }

    //懒加载，单利
    public static ThreadManager getInstance() {
        // The whole body runs under the same class lock as releaseAll, so creating and releasing
        // the instance never overlap.
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 获取thread id对应的index
     * @return index，不是本管理器的线程时为-1
     */
    private int indexOfThreadId(long id) {
        Integer index = threadIdMap.get(id);
        // Returns -1 for any thread this manager did not create, for example a thread-pool worker.
        return index == null ? -1 : index;
    }

    /**
     * 获取当前的index
     * @return 当前线程的index
     */
    public final int getCurrentThreadIndex() {
        return indexOfThreadId(Thread.currentThread().getId());
    }

    /**
     * 获取线程的handler
     * @return 线程的handler
     */
    public final Handler getHandler(int threadId) {
        // Returns null for an index that was never registered, such as 5, or for any index after
        // releaseAll has cleared the map.
        return handlers.get(threadId);
    }
    /**
     * 释放资源
     */
    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadIdMap.entrySet()) {
                // The main thread is skipped, so its looper is never quit and its pending
                // callbacks are not removed.
                if (entry.getKey() == mainHandler.getLooper().getThread().getId()) {
                    continue;
                }
                Handler handler = instance.getHandler(entry.getValue());
                // A null token removes every pending callback and message from this handler.
                handler.removeCallbacksAndMessages(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // quitSafely exists from API 18 on; older versions fall back to quit.
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
            instance.threadIdMap.clear();
            instance.handlers.clear();
            // Callers that still hold the old instance find its handler map empty, so their posts
            // do nothing.
            instance = null;
        }
    }

    /**
     * 在线程threadId post一个任务task
     * @param task 任务
     * @param threadId 线程id
     */
    public final void post(Runnable task, int threadId) {
        postWithOptions(task, threadId, false, 0, false);
    }
    /**
     * 在线程threadId 延迟delayMs post一个任务task
     * @param task 任务
     * @param threadId 线程id
     * @param delayMs 延迟时间
     * @param remove 是否删除
     */
    public final void postDelayed(Runnable task, int threadId, long delayMs, boolean remove) {
        // This path never jumps the queue; only postWithOptions can do that.
        postWithOptions(task, threadId, false, delayMs, remove);
    }
    /**
     * 在线程threadId 添加一个task
     * 队列头部 jumpQueue 为 true
     * 如果线程handler不存在，返回
     * 通过post 延迟delayMs后发送任务task
     * @param task 任务
     * @param threadId 线程id
     * @param jumpQueue 是否插入到头部
     * @param delayMs task延迟执行
     * @param remove 是否先移除队列中相同的task
     */
    public final void postWithOptions(Runnable task, int threadId, boolean jumpQueue, long delayMs, boolean remove) {
        Handler handler = getHandler(threadId);
        if (handler == null) {
            return;
        }
        if (remove) {
            // removeCallbacks matches the same Runnable object, so posting it again reschedules it
            // instead of queueing a duplicate.
            handler.removeCallbacks(task);
        }
        if (jumpQueue) {
            // When jumpQueue is true, delayMs is ignored and the task runs before anything already
            // queued.
            handler.postAtFrontOfQueue(task);
        } else {
            // post passes a delay of 0, which queues the task behind messages that are already
            // due.
            handler.postDelayed(task, delayMs);
        }
    }
}
