package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.mobilead.util.sdkcheck.TtSdkVersionCheck;

/**
 * The holder of the third-party (TT) ad SDK that its mediation adapter uses: ready when the SDK is
 * loaded in the version the ad SDK is made for.
 */
public final class AdSdkManager {

    private AdSdkManager() {
    }

    public static boolean isReady() {
        return SdkLoadChecker.isTtSdkLoaded() && TtSdkVersionCheck.isVersionMatch();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
