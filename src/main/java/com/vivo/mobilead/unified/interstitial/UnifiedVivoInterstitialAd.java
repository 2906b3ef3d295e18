package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.List;

/**
 * An interstitial ad: loads one ad of the position through the engine ({@link AdLoadTask}, ad
 * type 4) and shows it in {@link InterstitialVideoActivity}.
 */
public class UnifiedVivoInterstitialAd extends InterstitialAd {

    private static final int AD_TYPE = 4;

    private final Activity activity;
    private final AdParams params;
    private AdModel adModel;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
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
                            ((UnifiedVivoInterstitialAdListener) adListener).onAdReady();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (adListener != null) {
                            ((UnifiedVivoInterstitialAdListener) adListener).onAdFailed(
                                    new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                }).run();
    }

    /** Shows the loaded ad over the activity. */
    public void showAd() {
        if (adModel == null) {
            return;
        }
        InterstitialVideoActivity.listener = (UnifiedVivoInterstitialAdListener) adListener;
        activity.startActivity(new Intent(activity, InterstitialVideoActivity.class)
                .putExtra(InterstitialVideoActivity.EXTRA_AD, adModel)
                .putExtra(InterstitialVideoActivity.EXTRA_POSITION, params.getPositionId()));
    }

    @Override
    public void release() {
        adModel = null;
        setAdListener(null);
    }
}
