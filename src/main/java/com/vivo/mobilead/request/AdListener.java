package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/**
 * Told whether a material preload ended with the material in the cache.
 */
public interface AdListener {

    void onSuccess();

    void onError(AdError error);
}
