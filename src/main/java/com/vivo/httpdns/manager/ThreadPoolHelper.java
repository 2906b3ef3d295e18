/*
 * Creates background thread pools; newThreadPool uses newThreadFactory, so every thread in a pool
 * has the same name and is non-daemon.
 */
package com.vivo.httpdns.manager;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的帮助类
 */
public class ThreadPoolHelper {

    public static synchronized ExecutorService newThreadPool() {
        // No core threads and a SynchronousQueue mean each task goes straight to an idle thread or
        // starts a new one, with no bound; threads idle for 60 seconds exit.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue(),
                newThreadFactory(HexDecryptUtils.decrypt(new byte[]{}, 1), false));
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
