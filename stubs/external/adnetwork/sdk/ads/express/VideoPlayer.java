// Stand-in for a renamed third-party express-ad SDK (not served): its express ad view, which is
// the renamed video player SDK's player; the stand-in's loader never makes one.
package external.adnetwork.sdk.ads.express;

import android.content.Context;

public class VideoPlayer extends videosdk.player.core.widget.video.VideoPlayer {

    public VideoPlayer(Context context) {
        super(context);
    }

    public void render() {
    }
}
