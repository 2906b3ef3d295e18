package com.vivo.mobilead.unified.base.interaction.lottie;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.video.VideoAdPlayerView;

/**
 * A template's media view (the end card's video): plays an ad through a {@link VideoAdPlayerView}.
 */
public class VideoPlayer extends NativeViewBase {

    private final VideoAdPlayerView player;
    private boolean muted;
    private boolean autoPlay = true;
    private int videoType;

    public VideoPlayer(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new VideoAdPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    /** Plays the ad's video: with auto play on, the player starts once the ad's cover is loaded. */
    public void play(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int position, int flag) {
        if (autoPlay) {
            player.setAdModel(adModel);
        }
    }

    /** Starts playing now, without waiting for the cover. */
    public void start() {
        player.onPlaybackStarted();
    }

    /** The player runs a clock over the cover image; there is nothing to seek, so it goes on. */
    public void seekTo(int position) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
