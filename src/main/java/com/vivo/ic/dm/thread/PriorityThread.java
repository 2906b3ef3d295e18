/*
 * A thread that can lower itself to Android background priority when it starts running. The public
 * static priorityEnabled flag is read at the start of each run, so a change reaches only threads
 * that begin running after it. The constructors pass straight through to Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class PriorityThread extends Thread {

    public static boolean priorityEnabled = false;
    private final static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 242);


    public PriorityThread() {
    }

    public PriorityThread(Runnable r) {
        super(r);
    }

    public PriorityThread(ThreadGroup group, Runnable r) {
        super(group, r);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable r, String name) {
        super(r, name);
    }

    public PriorityThread(ThreadGroup group, Runnable r, String name) {
        super(group, r, name);
    }

    public PriorityThread(ThreadGroup group, Runnable r, String name, long stackSize) {
        super(group, r, name, stackSize);
    }

    @Override
    public void run() {
        if(priorityEnabled) {
            try {
                // Applies to the calling thread, which is this one because run is executing; a
                // failure is logged and the task still runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 110),
                        HexDecryptUtils.decrypt(new byte[]{}, 9) + e.getMessage());
            }
        }
        super.run();
    }
}
