/*
 * Reports whether the version from TTAdSdk.getAdManager().getSDKVersion() exactly equals the
 * expected string that Base64DecryptUtils.decrypt builds from the stored bytes and index.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersionCheck {
    private static final int index = 155;
    private static final byte[] encoded = new byte[] { };

    public static boolean isVersionMatch() {
        String currentVersion = TTAdSdk.getAdManager().getSDKVersion();
        String decodeStr = Base64DecryptUtils.decrypt(encoded, index);
        return decodeStr.equals(currentVersion);
    }
}
