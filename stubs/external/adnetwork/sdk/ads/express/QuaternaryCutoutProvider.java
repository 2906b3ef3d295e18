// Stand-in for a renamed third-party express-ad SDK's ad loader (not served): loads no ad and
// answers each request with its error callback.
package external.adnetwork.sdk.ads.express;

import android.content.Context;

import java.util.List;

import external.adnetwork.sdk.ads.options.VideoOption;
import external.adnetwork.sdk.comm.error.VideoError;

public class QuaternaryCutoutProvider {

    /** The stand-in's error code: no ad. */
    public static final int NO_AD = 5004;

    public interface ExpressAdListener {
        void onADLoaded(List<VideoPlayer> ads);

        void onNoAD(VideoError error);

        void onADExposure(VideoPlayer ad);

        void onADClosed(VideoPlayer ad);

        void onADClicked(VideoPlayer ad);

        void onADLeftApplication(VideoPlayer ad);

        void onRenderSuccess(VideoPlayer ad);

        void onRenderFail(VideoPlayer ad);
    }

    private final String posId;
    private final ExpressAdListener listener;

    public QuaternaryCutoutProvider(Context context, AdSize size, String posId, ExpressAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public QuaternaryCutoutProvider(Context context, AdSize size, String posId, ExpressAdListener listener, String bid) {
        this(context, size, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAd(int count) {
        listener.onNoAD(new VideoError(NO_AD, "stand-in: no ad for " + posId));
    }
}
