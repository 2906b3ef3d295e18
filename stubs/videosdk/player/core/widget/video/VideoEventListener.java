// Stand-in for the renamed video player SDK (not served): the player's events.
package videosdk.player.core.widget.video;

import videosdk.player.core.data.error.VideoError;

public interface VideoEventListener {
    void onVideoInit(VideoPlayer player);

    void onVideoLoading(VideoPlayer player);

    void onVideoReady(VideoPlayer player, long length);

    void onVideoStart(VideoPlayer player);

    void onVideoPause(VideoPlayer player);

    void onVideoComplete(VideoPlayer player);

    void onVideoCached(VideoPlayer player);

    void onVideoPageOpen(VideoPlayer player);

    void onVideoPageClose(VideoPlayer player);

    void onVideoError(VideoPlayer player, VideoError error);
}
