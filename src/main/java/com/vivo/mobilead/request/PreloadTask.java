/*
 * Ensures that a position has ad data cached. call() returns 0 and calls onSuccess when DiskCache
 * already holds a primary entry for posId. Otherwise it issues an AdRequest through
 * HttpRequestTask.requestWithRetry(3). It returns 1 with onError when posId is null or the request
 * fails, and 0 with onSuccess when the request completes.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {

    private String posId;
    private AdListener listener;

    public PreloadTask(String bizToken, String posId, AdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null posId fails at once with code 402122, before the cache or the network is touched.
        if (posId == null) {
            if (listener != null) {
                listener.onError(new AdError(402122, Base64DecryptUtils.decrypt(new byte[]{}, 146), null, null));
            }
            return 1;
        }
        boolean hasPrimary = DiskCache.getInstance().hasPrimary(posId);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 55) + hasPrimary);
        // A cache hit returns without any network request.
        if (hasPrimary) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }
        AdRequest adRequest = new AdRequest(posId, null);
        HttpRequestTask task = new HttpRequestTask(adRequest);

        try {
            // The response is not read here; success means only that no RequestException was
            // thrown.
            task.requestWithRetry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(new AdError(e.getCode(), e.getMessage(), null, null));
            }
            return 1;
        }

        if (listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
