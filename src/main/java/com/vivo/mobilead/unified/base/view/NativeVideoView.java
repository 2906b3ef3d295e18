package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.video.MediaPlaybackListener;
import com.vivo.mobilead.video.VideoAdPlayerView;

/**
 * The view that plays a self-render native ad's video in the SDK's player
 * ({@link VideoAdPlayerView}); the ad binds its model to it when it is registered, and the media
 * listener is told what the player does.
 */
public class NativeVideoView extends FrameLayout implements MediaPlaybackListener {

    private final VideoAdPlayerView player;
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        player = new VideoAdPlayerView(context);
        player.setMediaCallback(this);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void bind(AdModel adModel) {
        player.setAdModel(adModel);
    }

    public void start() {
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.stop();
    }

    @Override
    public void onPrepared() {
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onVideoStart() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
    }

    @Override
    public void onProgress(long position, long duration) {
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onVideoCompletion() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
    }

    @Override
    public void onError(int what, int extra, String message) {
        if (mediaListener != null) {
            mediaListener.onVideoError(new VivoAdError(what, message));
        }
    }
}
