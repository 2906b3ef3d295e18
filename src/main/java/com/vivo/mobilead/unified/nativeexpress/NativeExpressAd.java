/*
 * Adapts an external express video ad provider to the BaseNativeExpressAd contract. loadAd and
 * loadBiddingAd both go through requestAd, which builds a QuaternaryCutoutProvider with a size and
 * muted video options and asks it to load. The provider answers through adListener: the first
 * loaded VideoPlayer is stored and rendered, and the render outcome is passed to notifyFailed with
 * a success flag. initAdView wraps the stored player in a NativeVideoView2. Exposure, click and
 * close events are forwarded to the unified listener and to the stats reporters. The ready flag is
 * set only on the bidding path and gates getPrice.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdConstants.AdPlatformType;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.constant.ConstantTable;
import com.vivo.mobilead.unified.base.view.nativeexpress.NativeVideoView2;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStatsReporter;

import java.util.List;

import external.adnetwork.sdk.ads.express.AdSize;
import external.adnetwork.sdk.ads.express.QuaternaryCutoutProvider;
import external.adnetwork.sdk.ads.express.VideoPlayer;
import external.adnetwork.sdk.ads.options.VideoOption;
import external.adnetwork.sdk.comm.error.VideoError;

public class NativeExpressAd extends BaseNativeExpressAd {
    /**
     * Holds the first ad from onADLoaded; while it is null, initAdView creates no view.
     */
    private VideoPlayer nativeAd;
    /**
     * Every callback reads the shared reportInfo, ready and adModel fields, so those must be set
     * before a load starts.
     */
    private QuaternaryCutoutProvider.ExpressAdListener adListener = new QuaternaryCutoutProvider.ExpressAdListener() {
        public void onADLoaded(List<VideoPlayer> list) {
            // A null list, an empty list or a null first element is treated as a load failure with
            // code 402116.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                nativeAd = list.get(0);
                // The outcome of render arrives later, through onRenderSuccess or onRenderFail.
                nativeAd.render();
            } else {
                notifyFailed(new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 224)).setCode(402116).setSuccess(false).setAppId(AppConfig.appId));
                AdStatsReporter.reportFullEvent(reportInfo.adId, reportInfo.sourceId, HexDecryptUtils.decrypt(new byte[]{}, 157), reportInfo.slotId, 0, 1, 2, 402116, HexDecryptUtils.decrypt(new byte[]{}, 64), AppConfig.appId, ready);
            }
        }

        @Override
        public void onNoAD(VideoError videoError) {
            // When videoError is null, the failure is reported with an empty message and code -1.
            String errorMsg = "";
            int errorCode = -1;
            if (videoError != null) {
                errorCode = videoError.getErrorCode();
                errorMsg = videoError.getErrorMessage();
            }
            // Only the listener-facing code goes through ConstantTable.decodeHexInt; the stats
            // event below carries the raw errorCode.
            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setMessage(errorMsg).setCode(ConstantTable.decodeHexInt(errorCode)).setSuccess(false).setAppId(AppConfig.appId);
            notifyFailed(adErrorBuilder);
            AdStatsReporter.reportFullEvent(reportInfo.adId, reportInfo.sourceId, Base64DecryptUtils.decrypt(new byte[]{}, 107), reportInfo.slotId, 0, 1, 2, errorCode, errorMsg, AppConfig.appId, ready);
        }

        public void onADExposure(VideoPlayer videoPlayer) {
            // Events reach the listener only after initAdView has set expressView, but the stats
            // below are reported either way.
            if (NativeExpressAd.super.adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.super.adListener).onAdShow(expressView);
            }
            // Elapsed milliseconds since the inherited loadStartTime; a load started at 1000 and
            // shown at 3500 reports 2500.
            long showTime = System.currentTimeMillis() - loadStartTime;
            AdStatsReporter.reportTimedEvent(Base64DecryptUtils.decrypt(new byte[]{}, 40), String.valueOf(AppConfig.appId), reportInfo.slotId, reportInfo.sourceId, reportInfo.adId, showTime, 0, ready);
            AdReporter.reportSimple(adModel, AdPlatformType.SHOW, null);
        }

        public void onADClosed(VideoPlayer videoPlayer) {
            if (NativeExpressAd.super.adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.super.adListener).onAdClose(expressView);
            }
        }

        public void onADClicked(VideoPlayer videoPlayer) {
            if (NativeExpressAd.super.adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.super.adListener).onAdClick(expressView);
            }
            AdStatsReporter.reportExposureEvent(HexDecryptUtils.decrypt(new byte[]{}, 87), String.valueOf(AppConfig.appId), reportInfo.slotId, reportInfo.sourceId, reportInfo.adId, 0, false, ready);
            AdReporter.reportSimple(adModel, AdPlatformType.CLICK, null);
        }

        // Leaving the app triggers no report and no listener call.
        public void onADLeftApplication(VideoPlayer videoPlayer) {

        }

        public void onRenderSuccess(VideoPlayer videoPlayer) {
            // Success also goes through notifyFailed; the builder's success flag, not the method
            // name, marks the outcome. The stats event uses code -10000 with an empty message.
            notifyFailed(new AdErrorBuilder().setAppId(AppConfig.appId).setSuccess(true));
            AdStatsReporter.reportFullEvent(reportInfo.adId, reportInfo.sourceId, HexDecryptUtils.decrypt(new byte[]{}, 205), reportInfo.slotId, 0, 1, 1, -10000, "", AppConfig.appId, ready);
        }

        public void onRenderFail(VideoPlayer videoPlayer) {
            notifyFailed(new AdErrorBuilder().setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 209)).setCode(402116).setSuccess(false).setAppId(AppConfig.appId));
            // The failed player is destroyed after the failure has been signalled.
            if (videoPlayer != null) {
                videoPlayer.destroy();
            }
            AdStatsReporter.reportFullEvent(reportInfo.adId, reportInfo.sourceId, HexDecryptUtils.decrypt(new byte[]{}, 96), reportInfo.slotId, 0, 1, 2, 402116, HexDecryptUtils.decrypt(new byte[]{}, 155), AppConfig.appId, ready);
        }
    };

    public NativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void initAdView() {
        if (nativeAd != null) {
            expressView = new NativeVideoView2(context, nativeAd, reportInfo.slotId,
                    reportInfo.sourceId, reportInfo.adId, this);
        }
    }

    @Override
    public void loadBiddingAd(AdModel adModel, long time) {
        // A bidding load needs bid info; without it the load fails at once and ready is not set.
        if (adModel == null || adModel.getBidInfo() == null) {
            notifyFailed(new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 84)).setCode(402116).setSuccess(false)
                    .setAppId(AppConfig.appId));
            return;
        }
        try {
            // Setting ready here is what lets getPrice defer to the base price; plain loadAd never
            // sets it.
            ready = true;
            this.adModel = adModel;
            requestAd(adModel.getBidInfo().getValue());
        } catch (Exception e) {
            notifyFailed(new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 162)).setCode(402116)
                    .setSuccess(false).setAppId(AppConfig.appId));
        }

    }

    @Override
    public void loadAd() {
        // A null bid makes requestAd build the provider without a bid token.
        requestAd(null);
    }

    public void requestAd(String bid) {
        // Any missing context, params or position id fails with 402116 before a provider is
        // created.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyFailed(new AdErrorBuilder().setAppId(AppConfig.appId).setCode(402116)
                    .setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 230)).setSuccess(false));
            return;
        }
        // The height stays -2 in both cases; only a positive width replaces -1. For example, a
        // width of 0 keeps AdSize(-1, -2), while a width of 360 gives AdSize(360, -2).
        int width = getExpressWidth(context, adParams.getNativeExpressWidth());
        AdSize size = new AdSize(-1, -2);
        if (width > 0) {
            size = new AdSize(width, -2);
        }
        QuaternaryCutoutProvider videoProvider;
        if(!TextUtils.isEmpty(bid)) {
            videoProvider = new QuaternaryCutoutProvider(context, size, adParams.getPositionId(), adListener, bid);
        } else {
            videoProvider = new QuaternaryCutoutProvider(context, size, adParams.getPositionId(), adListener);
        }
        // Auto-play and the detail page are both muted; the auto-play policy comes from adParams.
        VideoOption.Builder optionBuilder = new VideoOption.Builder();
        optionBuilder.setAutoPlayMuted(true);
        optionBuilder.setAutoPlayPolicy(adParams.getVideoPolicy());
        optionBuilder.setDetailPageMuted(true);
        videoProvider.setVideoOption(optionBuilder.build());
        // onADLoaded uses only the first element of whatever list the provider returns.
        videoProvider.loadAd(1);
        // The request event is reported right after loadAd is called, before any callback arrives.
        AdStatsReporter.reportRequestEvent(reportInfo.adId, reportInfo.sourceId, Base64DecryptUtils.decrypt(new byte[]{}, 55), 1, 0, 1, AppConfig.appId, 1,
                ready);
    }

    @Override
    public int getPrice() {
        // A non-bidding load, or a bidding load rejected for missing bid info, reports -3002
        // instead of a price.
        if (!ready) {
            return -3002;
        }
        return super.getPrice();
    }
}
