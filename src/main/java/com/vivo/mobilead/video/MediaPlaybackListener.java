package com.vivo.mobilead.video;

/**
 * Told by a video player view how its playback goes.
 */
public interface MediaPlaybackListener {

    void onPrepared();

    void onFirstFrame();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onProgress(long position, long duration);

    void onPlayStateChanged(int state);

    void onVideoCompletion();

    void onError(int what, int extra, String message);
}
