package app.cdkey.sdk.lib.delegate.api;

import android.content.Context;

import app.cdkey.sdk.lib.delegate.callback.DelegateCallback;

/**
 * The module that shows the CD-key dialog and hands on its result (AdDelegates.delegate).
 */
public interface DialogCallback {
    void showDialog(Context context, String message);

    void schedule(int delay, DelegateCallback callback);

    void notifyResult(boolean success, String message);
}
