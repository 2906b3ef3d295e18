/*
 * Loads one express-rendered native ad from the bytedance SDK, either as a plain request or as a
 * bid with a bid token, and relays its lifecycle to this SDK's express-ad listener. load() and
 * loadAd() both go through requestAd(), which builds an AdSlot and asks the SDK for one ad. The
 * load callback keeps the first ad, wires interactionListener and the dislike callback, then calls
 * render(); render, show, click and dismiss results come back through interactionListener. Each of
 * these callbacks also sends stats events tagged with reportInfo and the loaded flag.
 * createExpressView() wraps whatever ad is held, so it only has a real ad after a load has
 * succeeded.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.parser.AppConfig.AdConfigHolder;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.constant.ConstantTable;
import com.vivo.mobilead.unified.base.view.nativeexpress.NativeExpressViewImpl;
import com.vivo.mobilead.unified.nativead.NativeAdAdapter;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdSdkManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.NetworkUtil;

import java.util.List;

public class TtNativeExpressAdapter extends NativeAdAdapter {
    /**
     * Receives render, show, click and dismiss events from the SDK ad; it is attached in the load
     * callback, so it fires only after an ad has been returned.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            // Forwarding to the caller needs both a listener and a wrapping view, so clicks before
            // createExpressView() are reported to stats but not to the caller.
            if (TtNativeExpressAdapter.this.adListener != null && TtNativeExpressAdapter.this.expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) TtNativeExpressAdapter.this.adListener).onAdClick(TtNativeExpressAdapter.this.expressView);
            }
            AdStatsReporter.reportExposureEvent(HexDecryptUtils.decrypt(new byte[]{}, 9), String.valueOf(AdConfigHolder.TT), TtNativeExpressAdapter.this.reportInfo.unitId, TtNativeExpressAdapter.this.reportInfo.requestId, TtNativeExpressAdapter.this.reportInfo.positionId, 0, false, TtNativeExpressAdapter.this.loaded);
            AdReporter.reportSimple(TtNativeExpressAdapter.this.adModel, AdConstants.AdPlatformType.CLICK, null);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (TtNativeExpressAdapter.this.adListener != null && TtNativeExpressAdapter.this.expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) TtNativeExpressAdapter.this.adListener).onAdShow(TtNativeExpressAdapter.this.expressView);
            }
            // The reported duration is the current time minus startTime from the base adapter,
            // measured in milliseconds.
            AdStatsReporter.reportTimedEvent(Base64DecryptUtils.decrypt(new byte[]{}, 179), String.valueOf(AdConfigHolder.TT), TtNativeExpressAdapter.this.reportInfo.unitId, TtNativeExpressAdapter.this.reportInfo.requestId, TtNativeExpressAdapter.this.reportInfo.positionId, System.currentTimeMillis() - TtNativeExpressAdapter.this.startTime, 0, TtNativeExpressAdapter.this.loaded);
            AdReporter.reportSimple(TtNativeExpressAdapter.this.adModel, AdConstants.AdPlatformType.SHOW, null);
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            // The SDK error code goes through ConstantTable.decodeHexIntAlt before reporting, the
            // ad is destroyed, and the held reference stays set.
            TtNativeExpressAdapter.this.reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setCode(ConstantTable.decodeHexIntAlt(code)).setMessage(message).setSuccess(false));
            if (TtNativeExpressAdapter.this.ttNativeExpressAd != null) {
                TtNativeExpressAdapter.this.ttNativeExpressAd.destroy();
            }
            AdStatsReporter.reportFullEvent(TtNativeExpressAdapter.this.reportInfo.positionId, TtNativeExpressAdapter.this.reportInfo.requestId, Base64DecryptUtils.decrypt(new byte[]{}, 127), TtNativeExpressAdapter.this.reportInfo.unitId, 0, 1, 2, code, message, AdConfigHolder.TT, TtNativeExpressAdapter.this.loaded);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Success is sent through reportFailure with the success flag set to true; the base
            // adapter takes both outcomes through this one path.
            TtNativeExpressAdapter.this.reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setSuccess(true));
            AdStatsReporter.reportFullEvent(TtNativeExpressAdapter.this.reportInfo.positionId, TtNativeExpressAdapter.this.reportInfo.requestId, HexDecryptUtils.decrypt(new byte[]{}, 231), TtNativeExpressAdapter.this.reportInfo.unitId, 0, 1, 1, -10000, "", AdConfigHolder.TT, TtNativeExpressAdapter.this.loaded);
        }

        @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.AdInteractionListener
        public void onAdDismiss() {
            if (TtNativeExpressAdapter.this.adListener != null && TtNativeExpressAdapter.this.expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) TtNativeExpressAdapter.this.adListener).onAdClose(TtNativeExpressAdapter.this.expressView);
            }
        }
    };
    private TTNativeExpressAd ttNativeExpressAd;

    public TtNativeExpressAdapter(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public int getPrice() {
        // loaded is set to true only in loadAd() in the code shown, so a plain load() keeps
        // whatever value the base adapter holds, and -3001 is returned unless that value is true.
        if (!this.loaded) {
            return -3001;
        }
        return super.getPrice();
    }

    public void requestAd(String bid) {
        // Any failed precondition skips the SDK call and falls through to the fixed 402114 failure
        // below.
        if (AdSdkManager.isReady() && this.context != null && this.params != null && !TextUtils.isEmpty(this.params.getPositionId())) {
            int videoPolicy = this.params.getVideoPolicy();
            // Autoplay comes from the video policy: policy 0 autoplays only when the network type
            // equals 100, policy 1 always does, and any other value turns it off. For example,
            // policy 0 with network type 100 gives autoplay true.
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(this.params.getPositionId()).setIsAutoPlay(videoPolicy == 0 ? NetworkUtil.getNetworkType(this.context) == 100 : videoPolicy == 1).setAdCount(1);
            if (!TextUtils.isEmpty(bid)) {
                builder.withBid(bid);
            }
            // A width of 0 or less leaves the accepted size unset; a positive width is passed with
            // height 0.0f, leaving the height to the SDK.
            int expressWidth = getExpressWidth(this.context, this.params.getNativeExpressWidth());
            if (expressWidth > 0) {
                builder.setExpressViewAcceptedSize(expressWidth, 0.0f);
            }
            // The load runs asynchronously, so exactly one of onError or onNativeExpressAdLoad
            // reports the result later.
            AdSdkManager.getAdManager().createAdNative(this.context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    TtNativeExpressAdapter.this.reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setCode(ConstantTable.decodeHexIntAlt(code)).setMessage(message).setSuccess(false));
                    AdStatsReporter.reportFullEvent(TtNativeExpressAdapter.this.reportInfo.positionId, TtNativeExpressAdapter.this.reportInfo.requestId, Base64DecryptUtils.decrypt(new byte[]{}, 122), TtNativeExpressAdapter.this.reportInfo.unitId, 0, 1, 2, code, message, AdConfigHolder.TT, TtNativeExpressAdapter.this.loaded);
                }

                @Override // com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Only the first entry is used, which matches setAdCount(1); a null or empty
                    // list, or a null first entry, is treated as a failure with code 402114.
                    if (list != null && list.size() > 0 && list.get(0) != null) {
                        TtNativeExpressAdapter.this.ttNativeExpressAd = list.get(0);
                        TtNativeExpressAdapter.this.ttNativeExpressAd.setExpressInteractionListener(TtNativeExpressAdapter.this.interactionListener);
                        TtNativeExpressAdapter.this.setDislikeCallback(TtNativeExpressAdapter.this.ttNativeExpressAd);
                        // render() is what leads to onRenderSuccess or onRenderFail in
                        // interactionListener.
                        TtNativeExpressAdapter.this.ttNativeExpressAd.render();
                        return;
                    }
                    TtNativeExpressAdapter.this.reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setCode(402114).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 233)).setSuccess(false));
                    AdStatsReporter.reportFullEvent(TtNativeExpressAdapter.this.reportInfo.positionId, TtNativeExpressAdapter.this.reportInfo.requestId, Base64DecryptUtils.decrypt(new byte[]{}, 46), TtNativeExpressAdapter.this.reportInfo.unitId, 0, 1, 2, 402114, HexDecryptUtils.decrypt(new byte[]{}, 107), AdConfigHolder.TT, TtNativeExpressAdapter.this.loaded);
                }
            });
            // The request event is sent right after the load is dispatched, usually before either
            // load callback has run.
            AdStatsReporter.reportRequestEvent(this.reportInfo.positionId, this.reportInfo.requestId, HexDecryptUtils.decrypt(new byte[]{}, 144), 1, 0, 1, AdConfigHolder.TT, 1, this.loaded);
            return;
        }
        reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setCode(402114).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 102)).setSuccess(false));
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void loadAd(AdModel adModel, long loadTime) {
        // Without a model or its bid info there is no bid token, so a failure with code 402114 is
        // reported instead.
        if (adModel != null && adModel.getBidInfo() != null) {
            try {
                // loaded and adModel are set before the request, so getPrice() and the stats
                // events see the bid state even if requestAd() throws.
                this.loaded = true;
                this.adModel = adModel;
                requestAd(adModel.getBidInfo().getValue());
                return;
            } catch (Exception e) {
                // Only exceptions thrown synchronously inside requestAd() reach this catch;
                // failures reported later through the SDK callbacks do not.
                reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 123)).setCode(402114).setSuccess(false));
                return;
            }
        }
        reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.TT).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 31)).setCode(402114).setSuccess(false));
    }

    private void setDislikeCallback(TTNativeExpressAd expressAd) {
        // The SDK's dislike dialog needs an Activity, so with any other Context no dislike
        // callback is set.
        if (expressAd != null && this.context != null && (this.context instanceof Activity)) {
            expressAd.setDislikeCallback((Activity) this.context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (TtNativeExpressAdapter.this.adListener != null) {
                        ((UnifiedVivoNativeExpressAdListener) TtNativeExpressAdapter.this.adListener).onAdClose(TtNativeExpressAdapter.this.expressView);
                    }
                }
            });
        }
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void load() {
        // A null bid skips withBid(), so this is a plain request that does not use a bid token.
        requestAd(null);
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void createExpressView() {
        // ttNativeExpressAd is null until a load succeeds, and after a render failure it still
        // points to the destroyed ad.
        this.expressView = new NativeExpressViewImpl(this.context, this.ttNativeExpressAd, this.reportInfo.unitId, this.reportInfo.requestId, this.reportInfo.positionId, this);
    }
}
