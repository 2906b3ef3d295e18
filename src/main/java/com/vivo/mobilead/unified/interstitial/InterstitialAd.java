package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * The interstitial ad type that the app holds, and its listener.
 */
public abstract class InterstitialAd extends UnifiedAd {

    protected AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
