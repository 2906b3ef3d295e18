package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/**
 * A successful HTTP answer as the requests' parsers read it: the body stream and the headers.
 */
public class RawResponse {

    public final InputStream inputStream;
    public final Map<String, String> headers;

    public RawResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
