/*
 * Runs tasks on one shared background HandlerThread, which is created and started when the class
 * loads. A task is sent either as a replaceable message tagged with a what code, or as a plain
 * runnable after the thread's Java priority has been set.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundPoster {

    private static HandlerThread thread;
    private static Handler handler;
    
    static {
        thread = new PriorityHandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 95));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postWithWhat(int what, Runnable runnable) {
        // Drops any still-pending message with this code, so only the newest task for each code
        // waits in the queue.
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postWithPriority(runnable, 0, priority);
    }

    public static void postWithPriority(Runnable runnable, long delayMillis, int priority) {

        // 设置当前任务的优先级
        thread.setPriority(priority);

        // When called on the poster thread itself, the task runs at once and the delay is not
        // applied.
        if(thread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

}
