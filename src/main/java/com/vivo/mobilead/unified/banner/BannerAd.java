package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;

/**
 * The banner ad type that the app holds, and its listener.
 */
public abstract class BannerAd extends UnifiedAd {

    protected AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
