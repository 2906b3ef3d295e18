package com.vivo.mobilead.request;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Map;

/**
 * Downloads one ad material (an image) into the primary material cache.
 */
public class AdRequest extends BaseRequest<AdRequest.Result2> {

    public AdRequest(String url, RequestBody2 listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Result2 parseResponse(RawResponse response) {
        Result2 result = new Result2();
        result.success = response != null && response.inputStream != null
                && DiskCache.getInstance().putPrimary(getUrl(), response.inputStream);
        return result;
    }

    /** Whether the material was stored. */
    public static class Result2 {
        public boolean success;
    }
}
