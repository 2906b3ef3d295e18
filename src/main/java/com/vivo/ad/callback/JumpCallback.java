package com.vivo.ad.callback;

/**
 * Told whether a deep link opened its app, or the step it failed at.
 */
public interface JumpCallback {

    void onSuccess();

    void onFail(int code, String message);
}
