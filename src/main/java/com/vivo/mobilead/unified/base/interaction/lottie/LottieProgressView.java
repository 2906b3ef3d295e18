package com.vivo.mobilead.unified.base.interaction.lottie;

import android.os.SystemClock;

import com.vivo.ad.model.AdInteractInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.MediaPlaybackListener;
import com.vivo.mobilead.video.VideoAdPlayerView;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * A template's video view (the reward video's player): plays through a {@link VideoAdPlayerView}
 * and tells the ad view's listener how it goes; the app's details and display flags that it is
 * handed are held, not shown.
 */
public class LottieProgressView extends NativeViewBase {

    private final VideoAdPlayerView player;
    private MediaPlaybackListener listener;
    private boolean started;
    private boolean showProgress = true;
    private boolean progressVisible = true;
    private boolean muteEnabled;
    private long startTime;
    private long loadDuration;
    private int fileSize;
    private int minSdkVersion;
    private String name;
    private LinkedHashMap<Integer, LinkedList<AdInteractInfo>> interactInfo;

    public LottieProgressView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new VideoAdPlayerView(context.forViewConstruction());
        __mNative = player;
        player.setMediaCallback(new MediaPlaybackListener() {
            @Override
            public void onPrepared() {
                if (listener != null) {
                    listener.onPrepared();
                }
            }

            @Override
            public void onFirstFrame() {
                if (listener != null) {
                    listener.onFirstFrame();
                }
            }

            @Override
            public void onVideoStart() {
                loadDuration = SystemClock.elapsedRealtime() - startTime;
                if (listener != null) {
                    listener.onVideoStart();
                    listener.onFirstFrame();
                }
            }

            @Override
            public void onVideoPause() {
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (listener != null) {
                    listener.onVideoResume();
                }
            }

            @Override
            public void onProgress(long position, long duration) {
                if (listener != null && showProgress) {
                    listener.onProgress(position, duration);
                }
            }

            @Override
            public void onPlayStateChanged(int state) {
                if (listener != null) {
                    listener.onPlayStateChanged(state);
                }
            }

            @Override
            public void onVideoCompletion() {
                started = false;
                if (listener != null) {
                    listener.onVideoCompletion();
                }
            }

            @Override
            public void onError(int what, int extra, String message) {
                if (listener != null) {
                    listener.onError(what, extra, message);
                }
            }
        });
    }

    public void setListener(MediaPlaybackListener listener) {
        this.listener = listener;
    }

    /** Starts playing, or goes on after a pause. */
    public void start() {
        if (started) {
            player.resume();
            return;
        }
        started = true;
        startTime = SystemClock.elapsedRealtime();
        player.onPlaybackStarted();
    }

    /** Plays again from where the player stands (it keeps no frames to seek back to). */
    public void replay() {
        player.stop();
        started = false;
        start();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        started = false;
        player.stop();
    }

    /** The player runs a clock over the cover image; there is nothing to seek, so it goes on. */
    public void seekTo(long position) {
    }

    public void onPlayStart() {
        player.setKeepScreenOn(true);
    }

    public void showError() {
        stop();
        setVisibility(2);
    }

    public int getProgress() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getLastPosition() {
        return player.getLastCurrentPosition();
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public void setMuteEnabled(boolean muteEnabled) {
        this.muteEnabled = muteEnabled;
    }

    public void setInteractable(boolean interactable) {
        player.setClickable(interactable);
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInteractInfo(LinkedHashMap<Integer, LinkedList<AdInteractInfo>> interactInfo) {
        this.interactInfo = interactInfo;
    }
}
