package adsdk.core.platform.agent;

import android.app.Activity;
import android.util.SparseArray;

import com.ads.mediation.adapter.VivoAdAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import app.boot.AppLauncher;
import app.util.Logger;

/**
 * Reward video ads through the ad SDK's reward video ad: loads the ad item's position, keeps the
 * loaded ad by ad id and plays it in the SDK's screen ({@link VivoAdAdapter#rewardActivity}); a
 * video plays while that screen is up.
 */
public class RewardVideoController {

    private static final String TAG = "RewardVideoController";

    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();

    public void loadAd(final AdItem adItem) {
        AdParams adParams = new AdParams.Builder(adItem.getPosId()).build();
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(AppLauncher.shared().getTopActivity(), adParams,
                new UnifiedVivoRewardVideoAdListener() {
                    private boolean shown;

                    @Override
                    public void onAdReady() {
                        adItem.onPrepared();
                        adItem.onReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        Logger.logDebug(TAG, "video failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                        removeAd(adItem);
                        if (shown) {
                            adItem.onError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                            adItem.onClosed();
                        } else {
                            adItem.onLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    }

                    @Override
                    public void onAdShow() {
                        shown = true;
                        adItem.onShown();
                        adItem.reportShow();
                    }

                    @Override
                    public void onAdClick() {
                        adItem.onClick();
                    }

                    @Override
                    public void onRewardVerify() {
                        AdItem.reportEvent(adItem.getAdType(), AdItem.AdEventType.COMPLETE, adItem.getExtras());
                    }

                    @Override
                    public void onAdClose() {
                        removeAd(adItem);
                        adItem.onClosed();
                    }
                });
        videoAds.put(adItem.getAdId(), videoAd);
        videoAd.loadAd();
    }

    public void showAd(AdItem adItem, AdViewHost host) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adItem.getAdId());
        if (videoAd == null) {
            adItem.reportError("open", "no video loaded", "", "");
            return;
        }
        videoAd.showAd();
    }

    /** Ends the video's screen. */
    public void finishAd(AdItem adItem) {
        Activity screen = playingScreen();
        if (screen != null) {
            screen.finish();
        }
        removeAd(adItem);
        adItem.onClosed();
    }

    public void removeAd(AdItem adItem) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adItem.getAdId());
        if (videoAd != null) {
            videoAds.remove(adItem.getAdId());
            videoAd.release();
        }
    }

    public boolean isPlayingVideo() {
        return playingScreen() != null;
    }

    // the video's screen gets its own pause and resume from the system
    public void onPause() {
    }

    public void onResume() {
    }

    private static Activity playingScreen() {
        Activity screen = VivoAdAdapter.rewardActivity != null ? VivoAdAdapter.rewardActivity.get() : null;
        return screen != null && !screen.isFinishing() && !screen.isDestroyed() ? screen : null;
    }
}
