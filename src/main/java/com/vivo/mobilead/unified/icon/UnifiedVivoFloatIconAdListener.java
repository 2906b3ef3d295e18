package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told what becomes of a float icon ad.
 */
public interface UnifiedVivoFloatIconAdListener {

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdClose();

    void onAdClick();

    void onAdShow();
}
