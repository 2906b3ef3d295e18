/*
 * Plays a video ad as a still image. setAdModel loads the first reward image URL into a full-size
 * AdImageView, and a successful load fires onPrepared, marks playback started and starts a
 * one-second progress timer. The timer runs on its own single-thread scheduler but posts every
 * change to the main-thread Handler. There, currentPosition grows by 1000 per tick until it
 * reaches durationMillis, and then onPlaybackCompleted reports completion and stops. pause, resume
 * and window-focus changes move playState between started, paused and resumed and stop or restart
 * the timer, with every playback event sent to the MediaPlaybackListener given to
 * setMediaCallback.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdMonitor;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoAdPlayerView extends VideoPlayerBase {
    private static final String tag = ConfigParser.class.getSimpleName();

    private MediaPlaybackListener mediaCallback;
    private AdImageView adView;
    private AdModel adModel;
    /**
     * Playback position in milliseconds, changed only by the timer's main-thread posts, which add
     * 1000 after each progress report; stop leaves it as it is.
     */
    private int currentPosition;
    /**
     * Completion threshold in milliseconds, set from the config's exposure delay times 1000;
     * without a config it stays 0, so the first tick completes at once.
     */
    private int durationMillis;
    private int bufferedDuration;
    private long lastPosition;
    // 1 idle, 4 started, 5 paused, 6 resumed, 10 completed, 11 released
    private int playState = 1;
    private ScheduledExecutorService timer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private float touchStartY;
    /**
     * Whether regaining window focus should resume playback; it starts true and is recaptured each
     * time focus is lost.
     */
    private boolean resumeOnFocus = true;

    private VideoReportData reporter;

    /**
     * Fallback returned by getDuration when there is no video config, and overwritten with the
     * config's exposure delay whenever one is present.
     */
    private int durationSeconds = 15;

    public VideoAdPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType type = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void initView() {
        adView = new AdImageView(getContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks on the image are forwarded to performClick, so the click listener on this view
        // handles them.
        adView.setOnADWidgetClickListener(new AdWidgetClickListener() {

            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                performClick();
            }
        });

        addView(adView);
        setBackgroundColor(Color.BLACK);
        reporter = new VideoReportData();
        onViewInitialized();
    }

    @Override
    public void setAdModel(AdModel adData) {
        adModel = adData;
        AdMonitor rewardInfo = adData.getRewardInfo();
        String thumbUrl = "";
        // Only the first image URL is used; when the list is missing or empty, thumbUrl stays ""
        // and no load starts, so no prepare, start or error callback ever fires.
        if (rewardInfo != null && rewardInfo.getImageUrls() != null && rewardInfo.getImageUrls().size() > 0) {
            thumbUrl = (String) rewardInfo.getImageUrls().get(0);
        }

        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.getInstance().loadWithListener(thumbUrl, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(String imageId, Bitmap bitmap) {
                    adView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onPrepared();
                    }
                    // onPlaybackStarted also starts the timer, later on the main thread, and
                    // startProgressTimer returns early once a timer exists, so only one scheduler
                    // is created.
                    onPlaybackStarted();
                    startProgressTimer();
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 32) + error.getErrorMsg());
                    if (mediaCallback != null) {
                        // An image failure is reported as a playback error with code 40214 and the
                        // loader's message, and playState stays idle.
                        mediaCallback.onError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdConfig vc = adData.getVideoConfig();
        if (vc != null) {
            // For example, an exposure delay of 5 gives 5000 ms, so onProgress reports 0, 1000,
            // 2000, 3000 and 4000, and the next tick sees 5000 and completes.
            durationMillis = vc.getExposureDelay() * 1000;
            bufferedDuration = vc.getLoadTimeout();
            if (bufferedDuration < durationMillis) {
                bufferedDuration = durationMillis;
            }

        }
    }

    @Override
    public void setNeedLooper(boolean needLooper) {

    }

    private void release() {

        try {
            // The state changes at once, but the UI updates are posted and may run after the
            // caller returns.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtils.logWarn(tag, "" + e.getMessage());
        }
    }


    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }


    @Override
    public int getDuration() {

        // With a config this returns the exposure delay in milliseconds and caches the seconds in
        // durationSeconds; otherwise it returns durationSeconds unchanged, 15 by default.
        if (adModel != null && adModel.getVideoConfig() != null) {
            durationSeconds = adModel.getVideoConfig().getExposureDelay();
            return durationSeconds * 1000;
        }

        return durationSeconds;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void setMediaCallback(MediaPlaybackListener cb) {
        this.mediaCallback = cb;
    }


    @Override
    public void pause() {
        // The work is posted to the main thread so it runs in order with the timer's posts, and it
        // acts only from started (4) or resumed (6), so pausing twice or before start does
        // nothing.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        // Stopping the timer freezes currentPosition, so a later resume continues
                        // from the same position.
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 155), "" + e.getMessage());
                }
            }
        });
    }


    @Override
    public void stop() {
        // stop resets lastPosition and shuts the timer, but not currentPosition; release then sets
        // state 11.
        lastPosition = 0;
        stopProgressTimer();
        release();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only the paused state (5) can resume, so resuming after release or
                    // completion does nothing.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 64), "" + e.getMessage());
                }
            }
        });
    }

    public void onPlaybackCompleted() {

        // State 10 is set first, but the stop call at the end passes through release, which sets
        // 11 right away.
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }


        VideoReportData reporter = this.reporter;
        // completeStatus 1 marks the ad as fully played before the cache info is reported.
        reporter.completeStatus = 1;

        AdStatsReporter.reportCacheInfo(reporter.adId, reporter.positionId, reporter.requestId, reporter.materialId, reporter.completeStatus,
                reporter.videoUrl, reporter.cacheType, reporter.extraInfo, null);

        stop();
    }

    public void onPlaybackStarted() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    // The state is set to 4 without checking it first, unlike pause and resume.
                    playState = 4;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 183), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Recorded before pausing: if playback was running when focus was lost, it resumes
            // when focus returns, and if the caller had already paused it, it stays paused.
            resumeOnFocus = isPaused();
            pause();
        }
    }

    public void startProgressTimer() {
        if (timer != null) {
            return;
        }

        // A null field means no timer is running; stopProgressTimer restores null, so a later
        // start creates a fresh scheduler.
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (timer == null || timer.isShutdown()) {
                    VideoAdPlayerView.this.stop();
                }

                // Read on the timer thread, this compares the value last written by the
                // main-thread posts.
                if (currentPosition >= durationMillis) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlaybackCompleted();
                            // This drops any still-queued copy of this completion runnable from
                            // the handler.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onProgress(currentPosition, getDuration());
                                // The position advances only while a callback is set, so without a
                                // listener progress never reaches completion.
                                currentPosition += 1000;
                            }
                        }
                    });
                }

            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (timer != null) {
                // shutdownNow stops future ticks, but runnables already posted to mainHandler
                // still run.
                timer.shutdownNow();
                timer = null;
            }
        } catch (Exception ee) {

        }
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean listMove) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchEndY = event.getY();
                        // When listMove is false, an ACTION_UP more than 5 dp away vertically from
                        // the ACTION_DOWN is consumed, so a drag does not become a click; taps and
                        // all other events return false and pass through.
                        if (!listMove) {
                            float duration = Math.abs(touchEndY - touchStartY);
                            if (duration > ScreenUtils.dp2px(getContext(), 5.0F)) {
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * True while playing, in state 4 or 6, and false when paused; onWindowFocusChanged relies on
     * this to set resumeOnFocus.
     */
    public boolean isPaused() {
        return playState == 4 ||
                playState == 6;
    }


}
