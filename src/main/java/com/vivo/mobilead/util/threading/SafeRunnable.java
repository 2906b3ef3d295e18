package com.vivo.mobilead.util.threading;

import com.vivo.mobilead.util.LogUtils;

/**
 * A task whose failure is logged instead of ending the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtils.logStackTrace(t);
        }
    }

    public abstract void safelyRun();
}
