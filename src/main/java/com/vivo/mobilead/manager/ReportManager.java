package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.request.HttpPingTask;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.List;

/**
 * Sends the ad's tracking URLs and the SDK's statistics. Each request is kept in the SQLite queue
 * of {@link CacheManager} until a send succeeds; a failed one stays queued with one more retry
 * counted, and is sent again when the network comes back, until it has failed {@link #MAX_RETRIES}
 * times; then it is dropped and not sent again. While the phone has no network, sends are held (no retry counted) until
 * {@link #resumeReporting}.
 */
public class ReportManager {

    /** Sends of one request, after which it is dropped from the queue. */
    public static final int MAX_RETRIES = 5;

    private static final String TAG = "ReportManager";
    private static final ReportManager INSTANCE = new ReportManager();

    private volatile boolean paused;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** The template with each occurrence of the macro replaced. */
    public static String replaceMacro(String template, String macro, String replacement) {
        if (TextUtils.isEmpty(template) || TextUtils.isEmpty(macro)) {
            return template;
        }
        return template.replace(macro, replacement == null ? "" : replacement);
    }

    /** Sends a tracking request that is already queued. */
    public void report(final AdRequest request) {
        if (request == null) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                send(request);
            }
        });
    }

    /** Queues a statistics request and sends it. */
    public void submit(AdRequest request) {
        if (request == null) {
            return;
        }
        CacheManager.getInstance().insert(request);
        report(request);
    }

    /** The network is back: held sends may go out again. */
    public void resumeReporting() {
        paused = false;
    }

    /** Sends every queued request again. */
    public void flushPending() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                List<AdRequest> pending = CacheManager.getInstance().queryAll();
                for (AdRequest request : pending) {
                    send(request);
                }
            }
        });
    }

    /** Reports an error of the request encryption, with the request's identifying values. */
    public void reportException(Throwable e, boolean encrypt, String first, String second, String third) {
        LogUtils.logWarnWithCause(TAG, "encrypt=" + encrypt + " " + first + " " + second + " " + third, e);
    }

    /**
     * Sends one request: on success it leaves the queue; on failure its retry count goes up and it
     * stays queued, unless it has now failed {@link #MAX_RETRIES} times. One request is sent by
     * one thread at a time.
     */
    boolean send(AdRequest request) {
        synchronized (request) {
            if (!request.getEnabled() || request.getRetryCount() >= MAX_RETRIES) {
                return false;
            }
            Context context = AdManager.getInstance().getContext();
            if (paused || (context != null && NetworkUtil.isNetworkUnavailable(context))) {
                // held in the queue, without a retry counted, until the network comes back
                paused = true;
                return false;
            }
            boolean sent = new HttpPingTask(true, request.getTag(), request.getSign(), request.getSlotId(), request.getExtra())
                    .ping(request.getBody());
            if (sent) {
                CacheManager.getInstance().delete(request);
                return true;
            }
            request.setRetryCount(request.getRetryCount() + 1);
            if (request.getRetryCount() >= MAX_RETRIES) {
                CacheManager.getInstance().delete(request);
            } else {
                CacheManager.getInstance().update(request);
            }
            return false;
        }
    }
}
