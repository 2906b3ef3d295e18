package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told what becomes of a splash ad: its view is ready, shown, clicked, skipped or timed out, or
 * the load failed.
 */
public interface UnifiedVivoSplashAdListener {

    void onAdReady(View adView);

    void onAdShow();

    void onAdClick();

    void onAdFailed(VivoAdError error);

    void onAdSkip();

    void onAdTimeOver();
}
