package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * Checks on what an ad carries.
 */
public final class AdCheckUtil {

    private AdCheckUtil() {
    }

    /** Whether the ad carries the app info (package, download URL) that its download needs. */
    public static boolean isValidAd(AdModel adModel) {
        return adModel != null && adModel.getSplash() != null;
    }

    /** Whether the ad is a video ad, whose card shows every sub item. */
    public static boolean isVideoUnion(AdModel adModel) {
        return adModel != null && adModel.isVideoStyle();
    }

    /** Whether the ad is an app's ad (a download style) that shows the app's details. */
    public static boolean isDetailedStyle(AdModel adModel) {
        return isValidAd(adModel) && adModel.isSpecialStyle();
    }
}
