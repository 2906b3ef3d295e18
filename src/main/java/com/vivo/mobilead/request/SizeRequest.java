/*
 * Request whose parser reports a response size and writes the response stream to the disk cache
 * under the request URL. The size comes from the stream's available() count, or from a response
 * header when that count is 0. All parsing runs under one static lock, so responses from every
 * instance are handled one at a time.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.cache2.DiskCache;

import java.io.IOException;
import java.util.Map;

public class SizeRequest extends BaseRequest<SizeRequest.SizeResult> {

    /**
     * Static, so the lock is shared by every SizeRequest, not held per instance.
     */
    private static byte[] lock = new byte[0];
    private String requestUrl;

    public SizeRequest(String url, RequestBody2 body) {
        super(1, url, body);
        this.requestUrl = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies null rather than an empty header map.
        return null;
    }


    /**
     * Always returns a result; it stays at size 0 when there is no response, no stream and no
     * usable header.
     */
    @Override
    public SizeResult parseResponse(RawResponse response) {
        SizeResult result;
        synchronized (lock) {
            result = new SizeResult();
            try {
                if (response != null && response.inputStream != null) {
                    // available() counts the bytes readable without blocking at this moment.
                    result.size = response.inputStream.available();
                }
            } catch (IOException e) {
            }
            try {
                if (result.size == 0 && response != null && response.headers != null) {
                    if (response.headers.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
                        String sizeHeader = response.headers.get(HexDecryptUtils.decrypt(new byte[]{}, 104));
                        if (!TextUtils.isEmpty(sizeHeader)) {
                            // A header value that is not a number throws, is caught below, and
                            // keeps the size at 0.
                            result.size = Long.parseLong(sizeHeader);
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Size is read before the stream is handed to the cache, which may consume it.
            if (response != null && response.inputStream != null) {
                DiskCache.getInstance().putFile(requestUrl, response.inputStream);
            }
        }

        return result;
    }

    public static class SizeResult {
        public long size;
    }
}
