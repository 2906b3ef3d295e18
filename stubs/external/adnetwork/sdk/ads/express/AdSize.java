// Stand-in for a renamed third-party express-ad SDK (not served): the size an ad is asked in.
package external.adnetwork.sdk.ads.express;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
