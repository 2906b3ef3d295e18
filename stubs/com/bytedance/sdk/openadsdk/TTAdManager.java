// Stand-in for a third-party ad SDK's manager (not served as a jar): gives the stand-in's version.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }
}
