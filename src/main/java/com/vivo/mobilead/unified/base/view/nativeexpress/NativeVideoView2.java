/*
 * Wraps a given video player in a native express ad view: the constructor adds the player, listens
 * to its events and may start playback, and destroy releases it. Start, pause, complete and error
 * events are passed to the inherited mediaListener when it is set. Start also reports a stats
 * event with the ad identifier, trace id, placement id and whether a bidding object was given.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.NetworkUtil;

import videosdk.player.core.data.error.VideoError;
import videosdk.player.core.widget.video.VideoEventListener;
import videosdk.player.core.widget.video.VideoPlayer;

public class NativeVideoView2 extends VivoNativeExpressView {

    private VideoPlayer videoPlayer;
    private String adIdentifier;
    private String traceId;
    private String placementId;
    private boolean isBidding;

    /**
     * isBidding is true whenever a bidding object is passed. With a null player, nothing is added,
     * listened to or started. Playback starts here only when NetworkUtil reports network type 100;
     * otherwise the player is not started in the constructor.
     */
    public NativeVideoView2(Context context, VideoPlayer player, String adIdentifier, String traceId,String placementId, IBidding bidding) {
        super(context, null, bidding);
        this.videoPlayer = player;
        this.adIdentifier = adIdentifier;
        this.traceId = traceId;
        this.placementId = placementId;
        isBidding = bidding != null;

        if (null != videoPlayer) {
            setBackgroundColor(Color.WHITE);
            addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            videoPlayer.setVideoEventListener(videoListener);

            if (NetworkUtil.getNetworkType(context) == 100) {
                videoPlayer.startPlay();
            }
        }
    }

    /**
     * Only the start, pause, complete and error events act; the other callbacks have empty bodies.
     */
    private VideoEventListener videoListener = new VideoEventListener() {
        @Override
        public void onVideoInit(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoLoading(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoReady(VideoPlayer videoPlayer, long length) {
        }

        @Override
        public void onVideoStart(VideoPlayer videoPlayer) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }

            // The stats event is sent on every start event, even when no mediaListener is set.
            AdStatsReporter.reportModelEvent(Base64DecryptUtils.decrypt(new byte[]{}, 142), String.valueOf(AppConfig.AdConfigHolder.reportParam), adIdentifier, traceId, placementId, 1, isBidding);
        }

        @Override
        public void onVideoPause(VideoPlayer videoPlayer) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(VideoPlayer videoPlayer) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoCached(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoPageOpen(VideoPlayer data) {

        }

        @Override
        public void onVideoPageClose(VideoPlayer data) {

        }

        @Override
        public void onVideoError(VideoPlayer videoPlayer, VideoError videoError) {
            if (mediaListener != null) {
                // A null videoError still produces an error for the listener, with code -1 and an
                // empty message.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (videoError != null) {
                    vivoAdError = new VivoAdError(videoError.getCode(), videoError.getMessage());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }
    };

    /**
     * Releases the player when one was given; a view built with a null player does nothing here.
     */
    @Override
    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }
}
