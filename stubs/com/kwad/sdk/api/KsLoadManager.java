// Stand-in for a third-party ad SDK's ad loader (not served as a jar): loads no ad and answers
// each request with its error callback.
package com.kwad.sdk.api;

import java.util.List;

public class KsLoadManager {

    /** The stand-in's error code: no ad. */
    public static final int NO_AD = 40003;

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onError(NO_AD, "stand-in: no ad for " + scene.getPosId());
    }
}
