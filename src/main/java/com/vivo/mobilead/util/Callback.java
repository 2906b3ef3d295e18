package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.request.AdListener;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Hands the end of a {@link TimeoutRequestTask}'s preload to the task's listener on the main thread.
 */
public class Callback implements AdListener {

    private final TimeoutRequestTask task;

    public Callback(TimeoutRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.listener.onSuccess();
            }
        });
    }

    @Override
    public void onError(final AdError error) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.listener.onError(error);
            }
        });
    }

    @Override
    public void onFailure(final AdError error) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.listener.onFailure(error);
            }
        });
    }
}
