package adsdk.core.platform.agent;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeExpressAdManager;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import app.boot.AppLauncher;
import app.util.Logger;

/**
 * Banner ads through the ad SDK's native express ads (the banner template): loads the ad item's
 * position, keeps its view by ad id, adds it to the host when opened and removes it when closed.
 */
public class BannerAdManager {

    private static final String TAG = "BannerAdManager";

    private final SparseArray<VivoNativeExpressView> bannerViews = new SparseArray<>();

    public void loadBanner(final AdItem adItem) {
        AdParams adParams = new AdParams.Builder(adItem.getPosId()).build();
        new NativeExpressAdManager(AppLauncher.shared().getTopActivity(), adParams, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logDebug(TAG, "banner failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                bannerViews.remove(adItem.getAdId());
                adItem.onLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdReady(VivoNativeExpressView view) {
                bannerViews.put(adItem.getAdId(), view);
                adItem.onPrepared();
                adItem.onReady();
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                adItem.onShown();
                adItem.reportShow();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                adItem.onClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                closeBanner(adItem);
            }
        }).load();
    }

    public void openBanner(AdItem adItem, AdViewHost host) {
        VivoNativeExpressView view = bannerViews.get(adItem.getAdId());
        if (view == null || host == null) {
            adItem.reportError("open", view == null ? "no banner loaded" : "no host", "", "");
            return;
        }
        host.addADView(view, adItem.getAdType());
    }

    public void closeBanner(AdItem adItem) {
        VivoNativeExpressView view = bannerViews.get(adItem.getAdId());
        if (view == null) {
            return;
        }
        bannerViews.remove(adItem.getAdId());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        adItem.onClosed();
    }

    public void clearTimeOutAd(AdItem adItem) {
        VivoNativeExpressView view = bannerViews.get(adItem.getAdId());
        if (view != null) {
            bannerViews.remove(adItem.getAdId());
            view.destroy();
        }
    }
}
