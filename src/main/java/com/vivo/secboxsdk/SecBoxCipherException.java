package com.vivo.secboxsdk;

public class SecBoxCipherException extends Exception {

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
    }
}
