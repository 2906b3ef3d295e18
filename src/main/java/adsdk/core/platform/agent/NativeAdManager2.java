package adsdk.core.platform.agent;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import ad.banner.bridge.NativeAdManager;

/**
 * Native "msg" ads and the native splash: loaded through the ad SDK's native ad as the native
 * manager loads them (the ad's data goes to its ad item), and shown by the popup renderer
 * ({@link ads.nativead.NativeAdManager#dispatchNativeAd}).
 */
public class NativeAdManager2 extends NativeAdManager {

    public void loadMsg(AdItem adItem) {
        loadAD(adItem);
    }

    public void openSplash(AdItem adItem, AdViewHost host) {
        ads.nativead.NativeAdManager.getInstance().dispatchNativeAd(adItem, host);
    }
}
