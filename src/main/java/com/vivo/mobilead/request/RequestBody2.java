package com.vivo.mobilead.request;

/**
 * Receives the parsed result of a request.
 */
public interface RequestBody2 {

    void onResult(Object result);
}
