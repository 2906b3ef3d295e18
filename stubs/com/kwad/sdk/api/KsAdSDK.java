// Stand-in for a third-party ad SDK's entry class (not served as a jar): the ad SDK's integration
// check reads the SDK's version from it.
package com.kwad.sdk.api;

public final class KsAdSDK {

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
