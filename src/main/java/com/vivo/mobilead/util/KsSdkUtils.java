package com.vivo.mobilead.util;

import com.vivo.mobilead.util.sdkcheck.KsSdkVersionCheck;

/**
 * Whether the third-party (KS) ad SDK that its mediation adapter uses is loaded in the version
 * the ad SDK is made for.
 */
public final class KsSdkUtils {

    private KsSdkUtils() {
    }

    public static boolean isAvailable() {
        return SdkLoadChecker.isKsSdkLoaded() && KsSdkVersionCheck.isVersionMatch();
    }
}
