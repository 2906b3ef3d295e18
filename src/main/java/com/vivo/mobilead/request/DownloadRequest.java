package com.vivo.mobilead.request;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Map;

/**
 * Downloads one interaction animation into the secondary material cache, under its URL.
 */
public class DownloadRequest extends BaseRequest<Boolean> {

    public DownloadRequest(String url, RequestBody2 listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Boolean parseResponse(RawResponse response) {
        return response != null && response.inputStream != null
                && DiskCache.getInstance().putSecondary(getUrl(), response.inputStream);
    }
}
