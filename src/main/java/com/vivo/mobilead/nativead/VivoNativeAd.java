package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the self-render native ads of a position through the engine ({@link AdLoadTask}, ad
 * type 5) and hands them to the listener as {@link NativeResponse}s, or the error as no ad.
 */
public class VivoNativeAd {

    private static final int AD_TYPE = 5;

    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.newInstance().setPosId(params.getPositionId()).setAdType(AD_TYPE)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> data) {
                        List<NativeResponse> ads = new ArrayList<>();
                        for (AdModel adModel : data) {
                            ads.add(new NativeResponse(activity, adModel, params.getPositionId(), listener));
                        }
                        listener.onADLoaded(ads);
                    }

                    @Override
                    public void onError(AdError error) {
                        listener.onNoAD(error);
                    }
                }).run();
    }
}
