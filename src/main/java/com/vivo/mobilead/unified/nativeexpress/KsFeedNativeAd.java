/*
 * Loads a feed ad through the KsAdSDK load manager and reports each outcome through
 * notifyLoadResult and stats events. load() requests without a bid response, while loadAd(AdModel,
 * long) passes the model's bid value. On success the first returned KsFeedAd is kept in feedAd.
 * createExpressView then applies the video auto-play policy, attaches the interaction listener and
 * wraps the ad's view in an AdPackageHelper. That listener forwards clicks, shows and dislikes to
 * the ad listener and reports them, so createExpressView must follow a successful load or it
 * creates nothing.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.constant.ConstantTable;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.nativeexpress.AdPackageHelper;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.KsSdkUtils;
import com.vivo.mobilead.util.NetworkUtil;

import java.util.List;

public class KsFeedNativeAd extends BaseNativeExpressAd {

    /**
     * Set only by a successful onFeedAdLoad; while null, createExpressView returns without
     * building a view.
     */
    private KsFeedAd feedAd;

    public KsFeedNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void load() {
        // Passing null makes loadKsFeedAd skip setBidResponseV2, so this is a plain, non-bid
        // request.
        loadKsFeedAd(null);
    }

    @Override
    public void loadAd(AdModel adModel, long loadTime) {
        // A bid load needs both a model and its bid info; otherwise it fails at once with code
        // 402130 and leaves loaded untouched.
        if(adModel != null && adModel.getBidInfo() != null) {
            try {
                // Set before the request, so getPrice stops returning -3003 and stats report true
                // even if the load later fails.
                loaded = true;
                this.adModel = adModel;
                loadKsFeedAd(adModel.getBidInfo().getValue());
            } catch (Exception e) {
                // Catches exceptions raised while reading the bid value, reporting the same code
                // as a missing bid.
                notifyLoadResult(new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 125))
                        .setCode(402130).setSuccess(false).setAppId(AppConfig.AdConfigHolder.appId));
            }
        } else {
            notifyLoadResult(new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 250))
                    .setCode(402130).setSuccess(false).setAppId(AppConfig.AdConfigHolder.appId));
        }
    }

    @Override
    public int getPrice() {
        // load() does not set loaded here, so only after loadAd does this defer to the base price.
        if (!loaded) {
            return -3003;
        }
        return super.getPrice();
    }

    @Override
    public void createExpressView() {
        if (feedAd == null) {
            return;
        }
        View feedView = feedAd.getFeedView(context);
        if (feedView == null) {
            return;
        }
        // The policy picks auto-play: 0 allows it only when the network type is 100, 1 always
        // allows it, and any other value disables it.
        int policy = adParams.getVideoPolicy();
        boolean videoCanAutoPlay;
        // 0: auto play on wifi only (network type 100), 1: always auto play
        if (policy == 0) {
            videoCanAutoPlay = NetworkUtil.getNetworkType(context) == 100;
        } else if (policy == 1) {
            videoCanAutoPlay = true;
        } else {
            videoCanAutoPlay = false;
        }
        // Sound is always off, and the computed flag decides whether the video auto-starts.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                //设置是否为静音播放
                .videoSoundEnable(false)
                //设置是否开启自动播放功能
                .dataFlowAutoStart(videoCanAutoPlay)
                .build();
        feedAd.setVideoPlayConfig(config);
        feedAd.setAdInteractionListener(adInteractionListener);
        // Clicks and shows reach the ad listener only once this is non-null.
        expressView = new AdPackageHelper(context, feedView, this);
    }

    /**
     * Handles SDK interaction callbacks for the ad created in createExpressView.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener(){

        @Override
        public void onAdClicked() {
            // The listener is called only when a view exists, but the click is reported in either
            // case.
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener)adListener).onAdClick(expressView);
            }
            AdStatsReporter.reportExposureEvent(HexDecryptUtils.decrypt(new byte[]{}, 112), String.valueOf(AppConfig.AdConfigHolder.appId),
                    reportInfo.requestId, reportInfo.mediaId, reportInfo.positionId, 0, false, loaded);
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.CLICK, null);
        }

        @Override
        public void onAdShow() {
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener)adListener).onAdShow(expressView);
            }
            long currentTime = System.currentTimeMillis();
            // The elapsed time uses the loadTime field; this class does not store the loadTime
            // argument of loadAd.
            AdStatsReporter.reportTimedEvent(Base64DecryptUtils.decrypt(new byte[]{}, 219), String.valueOf(AppConfig.AdConfigHolder.appId),
                    reportInfo.requestId, reportInfo.mediaId, reportInfo.positionId,
                    currentTime - loadTime, 0, loaded);
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.SHOW, null);
        }

        @Override
        public void onDislikeClicked() {
            // Unlike clicks and shows, expressView is not checked here, so onAdClose may receive
            // null.
            if (adListener != null) {
                ((UnifiedVivoNativeExpressAdListener)adListener).onAdClose(expressView);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

    public void loadKsFeedAd(String bidResponse) {
        // Fails fast with code 402130 when the SDK is unavailable or the context, params or
        // position id is missing; no request or request event follows.
        if (!KsSdkUtils.isAvailable() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyLoadResult(new AdErrorBuilder().setAppId(AppConfig.AdConfigHolder.appId)
                    .setCode(402130).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 201)).setSuccess(false));
            return;
        }
        try {
            // The position id must parse as a long; a non-numeric id throws into the catch below,
            // giving code 402130.
            long posId = Long.parseLong(adParams.getPositionId());
            KsScene.Builder sceneBuilder = new KsScene.Builder(posId);
            // A null or empty bid response leaves the scene as a plain request.
            if (!TextUtils.isEmpty(bidResponse)) {
                sceneBuilder.setBidResponseV2(bidResponse);
            }
            // The load is asynchronous, so the request event below is reported as soon as the call
            // is issued, whatever the outcome.
            KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(),
                    new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            notifyLoadResult(new AdErrorBuilder().setAppId(AppConfig.AdConfigHolder.appId)
                                    .setCode(ConstantTable.decodeBase64IntOther(code)).setMessage(msg).setSuccess(false));
                            AdStatsReporter.reportFullEvent(reportInfo.positionId, reportInfo.mediaId, Base64DecryptUtils.decrypt(new byte[]{}, 34),
                                    reportInfo.requestId, 0, 1, 2, code, msg, AppConfig.AdConfigHolder.appId, loaded);
                        }

                        @Override
                        public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                            // Success needs a non-null first ad whose getFeedView also returns
                            // non-null; extra ads in the list are ignored.
                            if (adList != null && adList.size() > 0 &&
                                    adList.get(0) != null && adList.get(0).getFeedView(context) != null) {
                                feedAd = adList.get(0);
                                notifyLoadResult(new AdErrorBuilder().setAppId(AppConfig.AdConfigHolder.appId).setSuccess(true));
                                // A success event carries -10000 and an empty message in place of
                                // an error code and text.
                                AdStatsReporter.reportFullEvent(reportInfo.positionId, reportInfo.mediaId, HexDecryptUtils.decrypt(new byte[]{}, 159),
                                        reportInfo.requestId, 0, 1, 1, -10000, "", AppConfig.AdConfigHolder.appId, loaded);
                            } else {
                                // An empty list, a null first ad or a missing view is all treated
                                // as failure with code 402130.
                                notifyLoadResult(new AdErrorBuilder().setAppId(AppConfig.AdConfigHolder.appId)
                                        .setCode(402130).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 57)).setSuccess(false));
                                AdStatsReporter.reportFullEvent(reportInfo.positionId, reportInfo.mediaId, Base64DecryptUtils.decrypt(new byte[]{}, 35),
                                        reportInfo.requestId, 0, 1, 2, 402130, Base64DecryptUtils.decrypt(new byte[]{}, 75),
                                        AppConfig.AdConfigHolder.appId, loaded);
                            }
                        }
                    });
            AdStatsReporter.reportRequestEvent(reportInfo.positionId, reportInfo.mediaId, HexDecryptUtils.decrypt(new byte[]{}, 38),
                    1, 0, 1, AppConfig.AdConfigHolder.appId, 1, loaded);
        } catch (Exception e) {
            // Any exception thrown while building or issuing the request ends here with code
            // 402130.
            notifyLoadResult(new AdErrorBuilder().setAppId(AppConfig.AdConfigHolder.appId)
                    .setCode(402130).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 76)).setSuccess(false));
        }
    }
}
