// Stand-in for a third-party ad SDK's entry class (not served as a jar): the ad SDK's integration
// check reads the SDK's version from it; its loader loads no ad.
package com.kwad.sdk.api;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
