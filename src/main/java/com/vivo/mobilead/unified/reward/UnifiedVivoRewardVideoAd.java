package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.List;

/**
 * A reward video ad: loads one ad of the position through the engine ({@link AdLoadTask}, ad
 * type 9) and plays it in {@link RewardVideoActivity}.
 */
public class UnifiedVivoRewardVideoAd extends RewardAd {

    private static final int AD_TYPE = 9;

    private final Activity activity;
    private final AdParams params;
    private AdModel adModel;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        setAdListener(listener);
    }

    public void loadAd() {
        AdLoadTask.newInstance().setPosId(params.getPositionId()).setAdType(AD_TYPE)
                .setTimeoutMillis(params.getFetchTimeout())
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> data) {
                        adModel = data.get(0);
                        if (adListener != null) {
                            ((UnifiedVivoRewardVideoAdListener) adListener).onAdReady();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (adListener != null) {
                            ((UnifiedVivoRewardVideoAdListener) adListener).onAdFailed(
                                    new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                }).run();
    }

    /** Plays the loaded ad in its own screen. */
    public void showAd() {
        if (adModel == null) {
            return;
        }
        RewardVideoActivity.listener = (UnifiedVivoRewardVideoAdListener) adListener;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class)
                .putExtra(RewardVideoActivity.EXTRA_AD, adModel)
                .putExtra(RewardVideoActivity.EXTRA_SOURCE, params.getSourceAppend()));
    }

    @Override
    public void release() {
        adModel = null;
        setAdListener(null);
    }
}
