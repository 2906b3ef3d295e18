// Stand-in for the renamed video player SDK (not served; a renderer is not rebuilt): a view that
// decodes nothing. startPlay tells the listener the player is set up and playing; destroy ends it.
package videosdk.player.core.widget.video;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoPlayer extends FrameLayout {

    private VideoEventListener listener;
    private boolean destroyed;

    public VideoPlayer(Context context) {
        super(context);
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        if (destroyed || listener == null) {
            return;
        }
        listener.onVideoInit(this);
        listener.onVideoStart(this);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
