/*
 * Reports whether KsAdSDK.getSDKVersion() exactly equals the expected version string that
 * HexDecryptUtils.decrypt builds from the stored bytes and index.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersionCheck {
    private static final int index = 83;
    private static final byte[] encoded = new byte[] { };

    public static boolean isVersionMatch() {
        String currentVersion = KsAdSDK.getSDKVersion();
        String decodeStr = HexDecryptUtils.decrypt(encoded, index);
        return decodeStr.equals(currentVersion);
    }
}
