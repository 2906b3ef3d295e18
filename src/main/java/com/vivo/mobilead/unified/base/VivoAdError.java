package com.vivo.mobilead.unified.base;

/**
 * The error that the unified ads hand to the app's listeners: the SDK's error
 * (`model.VivoAdError`) under the code-first form that the unified code builds and reads.
 */
public class VivoAdError extends com.vivo.mobilead.model.VivoAdError {

    public VivoAdError(int code, String msg) {
        super(msg, code);
    }

    public String getMsg() {
        return getErrorMsg();
    }
}
