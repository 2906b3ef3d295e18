package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/**
 * Told whether a material preload ended with the material in the cache ({@code onError}), or,
 * for the callers that wait with a timeout, that it did not end in time ({@code onFailure}).
 */
public interface AdListener {

    void onSuccess();

    void onError(AdError error);

    void onFailure(AdError error);
}
