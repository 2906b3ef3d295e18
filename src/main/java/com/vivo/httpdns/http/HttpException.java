package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * A request that could not be made (no server to send it to)
 */
public class HttpException extends IOException {

    public HttpException(String message) {
        super(message);
    }
}
