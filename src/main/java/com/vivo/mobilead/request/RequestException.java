package com.vivo.mobilead.request;

/**
 * A request that failed, with the SDK's error code.
 */
public class RequestException extends Exception {

    private final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
