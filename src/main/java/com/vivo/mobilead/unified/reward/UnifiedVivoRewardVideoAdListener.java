package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.g.AdListener;

/**
 * Told what becomes of a reward video ad: shown, clicked, the reward earned, closed.
 */
public interface UnifiedVivoRewardVideoAdListener extends AdListener {

    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
