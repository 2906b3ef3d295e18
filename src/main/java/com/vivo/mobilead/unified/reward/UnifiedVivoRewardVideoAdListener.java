package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told what becomes of a reward video ad: loaded or failed, shown, clicked, the reward earned,
 * closed.
 */
public interface UnifiedVivoRewardVideoAdListener extends AdListener {

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
