package app.util;

import android.os.Looper;

/**
 * Utility class for dispatching tasks to the main/UI thread.
 */
public class MainThreadRunner {

    public static void runOnMainThread(Runnable action) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            action.run();
        } else {
            HandlerUtils.post4(action);
        }
    }
}
