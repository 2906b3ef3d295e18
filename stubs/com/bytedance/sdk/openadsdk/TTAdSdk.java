// Stand-in for a third-party ad SDK's entry class (not served as a jar): the ad SDK's integration
// check reads the SDK's version from it.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
