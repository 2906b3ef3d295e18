package com.vivo.mobilead.unified.reward;

/**
 * Told what becomes of a reward video ad: shown, clicked, the reward earned, closed.
 */
public interface UnifiedVivoRewardVideoAdListener {

    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
