// Stand-in for a third-party ad SDK's manager (not served as a jar): gives the stand-in's version
// and the ad loader, which loads no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
