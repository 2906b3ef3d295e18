package com.vivo.mobilead.unified.base.interaction.lottie;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.endcard.WebCallback;
import com.vivo.mobilead.video.MediaPlaybackListener;
import com.vivo.mobilead.video.VideoAdPlayerView;

/**
 * A template's media view (the end card's video): plays an ad through a {@link VideoAdPlayerView}.
 */
public class VideoPlayer extends NativeViewBase {

    private final VideoAdPlayerView player;
    private boolean muted;
    private boolean autoPlay = true;
    private int videoType;
    private boolean started;
    private AdModel pendingAdModel;

    public VideoPlayer(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new VideoAdPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    /** Plays the ad's video: with auto play on, the player starts once the ad's cover is loaded. */
    public void play(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int position, int flag) {
        if (autoPlay) {
            player.setAdModel(adModel);
        } else {
            pendingAdModel = adModel;
        }
    }

    /** Starts playing now, without waiting for the cover. */
    public void start() {
        started = true;
        if (pendingAdModel != null) {
            player.setAdModel(pendingAdModel);
            pendingAdModel = null;
        }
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

    /** Whether the video is playing (started and not paused). */
    public boolean isPlaying() {
        return started && !player.isPaused();
    }

    /** Tells the end card's listener when the video loads (prepared) or fails. */
    public void setVideoListener(final WebCallback listener) {
        player.setMediaCallback(listener == null ? null : new MediaPlaybackListener() {
            @Override
            public void onPrepared() {
                listener.onLoadSuccess();
            }

            @Override
            public void onError(int what, int extra, String message) {
                listener.onLoadError(message);
            }

            @Override
            public void onFirstFrame() {
            }

            @Override
            public void onVideoStart() {
                started = true;
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onProgress(long position, long duration) {
            }

            @Override
            public void onPlayStateChanged(int state) {
            }

            @Override
            public void onVideoCompletion() {
                started = false;
            }
        });
    }

    public void destroy() {
        player.stop();
    }
}
