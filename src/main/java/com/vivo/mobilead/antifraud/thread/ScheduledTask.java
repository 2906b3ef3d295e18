package com.vivo.mobilead.antifraud.thread;

/**
 * A task that submits itself to one of the {@link ThreadManager} threads, or runs at once where it
 * is not asynchronous.
 */
public abstract class ScheduledTask implements Runnable {

    private final boolean async;
    private final int threadId;
    private final boolean jumpQueue;
    private final long delayMs;
    private final boolean remove;

    public ScheduledTask(boolean async, int threadId) {
        this(async, threadId, false, 0L, false);
    }

    public ScheduledTask(boolean async, int threadId, boolean jumpQueue, long delayMs, boolean remove) {
        this.async = async;
        this.threadId = threadId;
        this.jumpQueue = jumpQueue;
        this.delayMs = delayMs;
        this.remove = remove;
    }

    public void submit() {
        if (async) {
            ThreadManager.getInstance().postWithOptions(this, threadId, jumpQueue, delayMs, remove);
        } else {
            run();
        }
    }
}
