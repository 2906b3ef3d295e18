package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told what becomes of an interstitial ad: loaded or failed, shown, clicked, closed.
 */
public interface UnifiedVivoInterstitialAdListener extends AdListener {

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
