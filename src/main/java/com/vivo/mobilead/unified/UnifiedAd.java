package com.vivo.mobilead.unified;

/**
 * Base of the SDK's ad types that the app holds (banner, interstitial, reward video).
 */
public abstract class UnifiedAd {

    /** Frees what the ad holds; the ad is not used after. */
    public abstract void release();
}
