package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdErrorBuilder;

/**
 * A third-party platform's native express ad of the newer form: its load ({@code loadAd()}),
 * its bid load ({@code loadBiddingAd}) and its view ({@code initAdView}) are the adapter's
 * {@code load}, {@code loadAd(AdModel, long)} and {@code createExpressView}; a result goes to
 * the app's listener as the adapter's does.
 */
public abstract class BaseNativeExpressAd extends NativeAdAdapter {

    protected final AdParams adParams;
    protected boolean ready;
    protected final long loadTime = startTime;
    protected final long loadStartTime = startTime;

    public BaseNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
        this.adParams = adParams;
    }

    @Override
    public void load() {
        loadAd();
    }

    public void loadAd() {
    }

    @Override
    public void loadAd(AdModel adModel, long loadTime) {
        loadBiddingAd(adModel, loadTime);
    }

    public void loadBiddingAd(AdModel adModel, long loadTime) {
    }

    @Override
    public void createExpressView() {
        initAdView();
    }

    public void initAdView() {
    }

    protected void notifyLoadResult(AdErrorBuilder result) {
        reportFailure(result);
    }

    protected void notifyFailed(AdErrorBuilder result) {
        reportFailure(result);
    }
}
