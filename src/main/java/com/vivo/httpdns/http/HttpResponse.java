package com.vivo.httpdns.http;

/**
 * The answer of one HTTP request; exception is set when the server could not be reached
 */
public class HttpResponse {

    public int code;
    public String message;
    public String body;
    public Exception exception;

    public boolean isError() {
        return exception != null;
    }

    public boolean hasException() {
        return exception != null;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
