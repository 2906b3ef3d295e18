package com.vivo.mobilead.model;

/**
 * An error the SDK hands to a listener: its message and code.
 */
public class VivoAdError {

    private final String msg;
    private final int code;

    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getErrorMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
