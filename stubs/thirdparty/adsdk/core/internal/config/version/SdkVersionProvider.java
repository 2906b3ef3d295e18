// Stand-in for a renamed third-party ad SDK's version holder (not served as a jar): the ad SDK's
// integration check reads the SDK's version from it.
package thirdparty.adsdk.core.internal.config.version;

public final class SdkVersionProvider {

    private SdkVersionProvider() {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
