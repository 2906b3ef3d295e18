package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * The reward ad type that the app holds, and its listener.
 */
public abstract class RewardAd extends UnifiedAd {

    protected AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
