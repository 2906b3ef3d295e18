package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The express view that holds a third-party (TT) express ad's view; destroying it destroys the ad.
 */
public class NativeExpressViewImpl extends VivoNativeExpressView {

    private final TTNativeExpressAd ad;

    public NativeExpressViewImpl(Context context, TTNativeExpressAd ad, String unitId, String requestId,
                                 String positionId, IBidding bidding) {
        super(context, ad == null ? null : ad.getExpressAdView(), bidding);
        this.ad = ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ad != null) {
            ad.destroy();
        }
    }
}
