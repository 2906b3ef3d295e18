/*
 * A handler thread whose OS priority is chosen at construction. The name-only constructor reads
 * the shared PriorityThread.priorityEnabled flag, logs it with the name, and picks background
 * priority when the flag is set or default priority otherwise. The other constructor takes the
 * priority as given.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, isPriorityEnabled(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean isPriorityEnabled(String name) {
        boolean enabled = PriorityThread.priorityEnabled;
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 196) + enabled
                + Base64DecryptUtils.decrypt(new byte[]{}, 98) + name;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 160), msg);
        return enabled;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
