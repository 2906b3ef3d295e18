/*
 * Receives one native ad request's results for a single ad item and turns the first returned
 * response into an AdParams that the item displays. On success it copies the title, description,
 * icon, button text and image or video material into the parameters, installs the close and
 * view-registration callbacks, and attaches the parameters to the item. It also records them in
 * the manager's map under the item's id. Material that cannot be shown, an empty result and a
 * no-ad callback are reported through the item's failure or error methods instead. Show and click
 * events are forwarded to the item, and for video material the player's events are relayed to the
 * parameters' video listener.
 */
package ad.banner.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import misadex.core.ad.nativead.AdParams;
import app.boot.AppLauncher;
import app.imageloader.ImageLoader;
import app.util.Logger;

public class NativeAdLoadListener implements NativeAdListener {
    /**
     * Manager that issued the request; the callbacks created here reach its maps and registerView
     * through this field.
     */
    public final NativeAdManager manager;
    public final AdItem adItem;

    public NativeAdLoadListener(NativeAdManager manager, AdItem adItem) {
        this.manager = manager;
        this.adItem = adItem;
    }

    /**
     * 广告加载成功回调
     *
     * @param ads 加载成功后返回的广告列表数据，包含了广告对象实例，用于处理后续的广告展示及交互逻辑
     */
    @Override
    public void onADLoaded(List<NativeResponse> ads) {

        // Marked loaded before the result is checked, so the item counts as loaded even when the
        // list is empty or the material is rejected below.
        adItem.markLoaded();

        if (ads != null && ads.size() > 0) {

            // Only the first response is used; any further responses in the list are ignored.
            NativeResponse mBean = ads.get(0);

            final AdParams mAdView = new AdParams(AdManager.instance().getApplication(), adItem);

            if (!TextUtils.isEmpty(mBean.getAdMarkUrl())) {
                // The mark image loads asynchronously, so the bitmap may be set after the
                // parameters have already been attached to the item. On failure the mark is simply
                // left unset.
                ImageLoader.obtain().loadImage(AdManager.instance().getApplication(), mBean.getAdMarkUrl(), new ImageLoader.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        mAdView.setMarkBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String reason) {
                        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 252));
                    }
                });
            }

            String iconUrl = mBean.getIconUrl();
            // A null icon URL leaves the icon unset on the new parameters.
            if (iconUrl != null) {
                mAdView.setIconUrl(iconUrl);
            }
            mAdView.setResponse(mBean);
            mAdView.setTitle(mBean.getTitle());
            mAdView.setDesc(mBean.getDesc());
            //按应用状态设置按钮文字
            switch (mBean.getAPPStatus()) {
                case 0:
                    mAdView.setButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                    break;
                case 1:
                    mAdView.setButtonText(HexDecryptUtils.decrypt(new byte[]{}, 54));
                    break;
                // Every status other than 0 and 1 shares this default label.
                default:
                    mAdView.setButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 83));
                    break;
            }

            // Both callbacks are installed before any attachView below, so the item can close or
            // register its view as soon as it holds the parameters. Each keeps this listener to
            // reach the manager and the item.
            adItem.setCloseListener(new NativeAdCloseCallback(this));
            mAdView.setRegisterCallback(new AdViewRegistrar(this, mAdView));

            switch (mBean.getMaterialMode()) {
                case 1:
                    // Mode 1 needs at least one image URL. With none, the item is reported failed,
                    // and the return also skips the map put after the switch, so nothing is
                    // stored.
                    if (mBean.getImgUrl() == null || mBean.getImgUrl().size() <= 0) {
                        adItem.notifyFailed(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 194));
                        return;
                    }
                    // The tag depends on image count: one tag for several URLs, another for
                    // exactly one.
                    if (mBean.getImgUrl().size() > 1)
                        mAdView.addTag(HexDecryptUtils.decrypt(new byte[]{}, 111));
                    else if (mBean.getImgUrl().size() == 1)
                        mAdView.addTag(HexDecryptUtils.decrypt(new byte[]{}, 98));

                    mAdView.setImageUrls(mBean.getImgUrl());

                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 36) + adItem.getId());
                    // The item receives the parameters only after tags and image URLs are in
                    // place.
                    adItem.attachView(mAdView);

                    break;
                case 4:
                    // Mode 4 is video material. Images are optional and are copied only when the
                    // list is non-empty with a non-null first entry, so this branch never rejects
                    // the ad for missing images.
                    if (mBean.getImgUrl() != null && mBean.getImgUrl().size() > 0 && mBean.getImgUrl().get(0) != null) {
                        mAdView.setImageUrls(mBean.getImgUrl());
                    }
                    mAdView.addTag(HexDecryptUtils.decrypt(new byte[]{}, 27));

                    // The player is created on the application context rather than an activity and
                    // is stored in the parameters.
                    final NativeVideoView video = new NativeVideoView(AppLauncher.shared().getApplication());
                    mAdView.setVideoView(video);

                    // Each player event is logged and, if the parameters hold a video listener at
                    // that moment, relayed to it. With no listener the event is only logged.
                    video.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 12));
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            // The SDK error's code and message are passed on to the listener as
                            // they are.
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 28) + vivoAdError.getCode() + Base64DecryptUtils.decrypt(new byte[]{}, 105) + vivoAdError.getMsg());
                            if (mAdView.getVideoListener() != null) {
                                mAdView.getVideoListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 148));
                            // A start is reported as two events, load then start-play, in that
                            // order.
                            if (mAdView.getVideoListener() != null) {
                                mAdView.getVideoListener().onVideoLoad();
                                mAdView.getVideoListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 125));
                            if (mAdView.getVideoListener() != null) {
                                mAdView.getVideoListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 237));

                            if (mAdView.getVideoListener() != null) {
                                // Play after a pause maps to the continue-play event, separate
                                // from the initial start.
                                mAdView.getVideoListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 118));
                            if (mAdView.getVideoListener() != null) {
                                mAdView.getVideoListener().onVideoAdComplete();
                            }

                        }
                    });


                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 198) + adItem.getId());
                    // Video material is attached with no error check on its images.
                    adItem.attachView(mAdView);

                    break;
                default:
                    // Default mode: a matching source type adds an extra tag before the image
                    // checks.
                    if (TextUtils.equals(adItem.getSourceType(), HexDecryptUtils.decrypt(new byte[]{}, 6))) {
                        mAdView.addTag(HexDecryptUtils.decrypt(new byte[]{}, 242));
                    }


                    // Images count only if the list is non-empty and its first entry is non-null.
                    // Tagging by count mirrors mode 1.
                    if (mBean.getImgUrl() != null && mBean.getImgUrl().size() > 0 && mBean.getImgUrl().get(0) != null) {
                        if (mBean.getImgUrl().size() > 1)
                            mAdView.addTag(HexDecryptUtils.decrypt(new byte[]{}, 182));
                        else if (mBean.getImgUrl().size() == 1)
                            mAdView.addTag(HexDecryptUtils.decrypt(new byte[]{}, 130));

                        mAdView.setImageUrls(mBean.getImgUrl());
                    } else {
                        // Without usable images the ad is rejected with an error, unless the
                        // item's source type matches this constant; in that case it is attached
                        // with no image URLs.
                        if (!TextUtils.equals(adItem.getSourceType(), HexDecryptUtils.decrypt(new byte[]{}, 216))) {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 212));
                            adItem.notifyError(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 108), "", "");
                            return;
                        }
                    }
                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 70) + adItem.getId());

                    adItem.attachView(mAdView);
                    break;
            }
            // Reached only when a branch attached the parameters. The entry is keyed by item id so
            // the close callback and clearTimeOutAd can remove it.
            manager.mNativeBeans.put(adItem.getId(), mAdView);
        } else {
            // A null or empty list is reported as an error, with empty strings for the last two
            // fields.
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 6));
            adItem.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 180), "", "");
        }
    }

    @Override
    public void onAdShow(NativeResponse adData) {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                Base64DecryptUtils.decrypt(new byte[]{}, 121));
        // Show events go straight to the item; the response argument is not inspected.
        adItem.notifyShow();


    }

    @Override
    public void onClick(NativeResponse adData) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 12),
                HexDecryptUtils.decrypt(new byte[]{}, 72));

        adItem.notifyClick();
    }

    /**
     * 广告加载失败
     *
     * @param adError 广告错误信息对象，包含了错误代码、错误消息等详细信息，便于开发者分析和处理加载失败的原因
     */
    @Override
    public void onNoAD(AdError adError) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 129),
                HexDecryptUtils.decrypt(new byte[]{}, 175) + adError.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 52) + adError.getErrorMsg());
        // The SDK's numeric code is converted to a string and passed with its message. Unlike the
        // empty-list case, the second field is empty here.
        adItem.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 50), "", adError.getErrorCode() + "", adError.getErrorMsg());
    }
}
