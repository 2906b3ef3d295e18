/*
 * Compares the version reported by SdkVersionProvider.getSdkVersion() with an expected string that
 * isVersionMatch rebuilds through Base64DecryptUtils from the stored bytes and index, and returns
 * true only on an exact, case-sensitive match.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import thirdparty.adsdk.core.internal.config.version.SdkVersionProvider;

public class AdSdkVersionCheck {
    private static final int index = 190;
    private static final byte[] encoded = new byte[] { };

    public static boolean isVersionMatch() {
        String currentVersion = SdkVersionProvider.getSdkVersion();
        String decodeStr = Base64DecryptUtils.decrypt(encoded, index);
        return decodeStr.equals(currentVersion);
    }
}
