package adsdk.core.platform.agent;

import android.app.Activity;
import android.util.SparseArray;

import com.ads.mediation.adapter.VivoAdAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import app.boot.AppLauncher;
import app.util.Logger;

/**
 * Interstitial ("plaque") ads through the ad SDK's interstitial ad: loads the ad item's position,
 * keeps the loaded ad by ad id and shows it in the SDK's screen; a close ends that screen
 * ({@link VivoAdAdapter#plaqueActivity}).
 */
public class InterstitialPlaqueManager {

    private static final String TAG = "InterstitialPlaqueManager";

    private final SparseArray<UnifiedVivoInterstitialAd> plaqueAds = new SparseArray<>();

    public void loadAd(final AdItem adItem) {
        AdParams adParams = new AdParams.Builder(adItem.getPosId()).build();
        UnifiedVivoInterstitialAd plaqueAd = new UnifiedVivoInterstitialAd(AppLauncher.shared().getTopActivity(), adParams,
                new UnifiedVivoInterstitialAdListener() {
                    private boolean shown;

                    @Override
                    public void onAdReady() {
                        adItem.onPrepared();
                        adItem.onReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        Logger.logDebug(TAG, "plaque failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                        removeAd(adItem);
                        if (shown) {
                            adItem.onError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                            adItem.onClosed();
                        } else {
                            adItem.onLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    }

                    @Override
                    public void onAdShow() {
                        shown = true;
                        adItem.onShown();
                        adItem.reportShow();
                    }

                    @Override
                    public void onAdClick() {
                        adItem.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        removeAd(adItem);
                        adItem.onClosed();
                    }
                });
        plaqueAds.put(adItem.getAdId(), plaqueAd);
        plaqueAd.loadAd();
    }

    public void showAd(AdItem adItem, AdViewHost host) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(adItem.getAdId());
        if (plaqueAd == null) {
            adItem.reportError("open", "no plaque loaded", "", "");
            return;
        }
        plaqueAd.showAd();
    }

    public void closeAd(AdItem adItem) {
        Activity screen = VivoAdAdapter.plaqueActivity != null ? VivoAdAdapter.plaqueActivity.get() : null;
        if (screen != null && !screen.isFinishing()) {
            screen.finish();
        }
        removeAd(adItem);
        adItem.onClosed();
    }

    public void removeAd(AdItem adItem) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(adItem.getAdId());
        if (plaqueAd != null) {
            plaqueAds.remove(adItem.getAdId());
            plaqueAd.release();
        }
    }
}
