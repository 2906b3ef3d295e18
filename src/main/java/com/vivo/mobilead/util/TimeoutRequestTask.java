/*
 * Runs a preload request on a background executor and blocks the calling thread for up to
 * timeoutMillis waiting for it. If the wait ends with any exception, it logs and posts a single
 * failure to the listener on the main thread. That failure is built from the ad model's slot key,
 * icon and rates.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.request.AdListener;
import com.vivo.mobilead.request.PreloadTask;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class TimeoutRequestTask extends SafeRunnable {

    /**
     * Set when the failure is posted, so running the same instance again does not report a second
     * time.
     */
    private boolean timedOut = false;

    public final AdModel adModel;

    public final String url;

    public final AdListener listener;

    public final long timeoutMillis;

    public TimeoutRequestTask(AdModel adModel, String url, AdListener listener, long timeoutMillis) {
        super();
        this.adModel = adModel;
        this.url = url;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void safelyRun() {
        // A null model falls back to an empty link instead of failing here.
        String landingUrl = adModel != null ? adModel.getLink() : "";
        Future future = ThreadUtils2.submit2(new PreloadTask(landingUrl, url, new Callback(this)));
        try {
            // The result is discarded; only whether the wait finishes normally matters.
            future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
            // Reached alike on timeout, interruption, or an exception thrown by the preload task.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 128));
            // 只回调一次超时失败
            if (!timedOut) {
                timedOut = true;
                // Posting through the main handler makes the listener run on that thread, not on
                // the waiting one.
                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        String posId = "";
                        String iconUrl = "";
                        int[] rates = null;
                        // Without a model, the error carries empty strings and null rates.
                        if (adModel != null) {
                            posId = adModel.getSlotKey();
                            iconUrl = adModel.getIcon();
                            rates = adModel.getRates();
                        }
                        listener.onFailure(new AdError(402110, Base64DecryptUtils.decrypt(new byte[]{}, 52), posId, iconUrl, rates));
                    }
                });
            }
        }
    }
}
