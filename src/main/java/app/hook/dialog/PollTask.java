package app.hook.dialog;

import java.util.concurrent.ScheduledFuture;

import app.util.MainThreadRunner;

/**
 * A task that a scheduler runs over and over until it is asked to stop; then it cancels its
 * schedule and tells its callback, on the main thread.
 */
public class PollTask implements Runnable {
    public interface Callback2 {
        void onCancelled();
    }

    public volatile boolean stopRequested;
    public ScheduledFuture future;
    public Callback2 callback;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public void run() {
        if (!stopRequested || future == null || future.isCancelled()) {
            return;
        }
        future.cancel(false);
        final Callback2 done = callback;
        if (done != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    done.onCancelled();
                }
            });
        }
    }
}
