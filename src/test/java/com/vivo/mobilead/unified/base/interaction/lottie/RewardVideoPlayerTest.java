package com.vivo.mobilead.unified.base.interaction.lottie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View.MeasureSpec;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.video.MediaPlaybackListener;
import com.vivo.mobilead.video.VideoAdPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reward video's player view, driven as the reward video view drives it. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoPlayerTest {

    @Test
    public void playsThroughTheVideoPlayerViewToItsEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieProgressView view = new LottieProgressView(new VafContext(activity), new ViewCache());
        final List<String> events = new ArrayList<>();
        view.setListener(new MediaPlaybackListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onFirstFrame() { events.add("firstFrame"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onProgress(long position, long duration) { events.add("progress"); }
            public void onPlayStateChanged(int state) { events.add("state"); }
            public void onVideoCompletion() { events.add("completion"); }
            public void onError(int what, int extra, String message) { events.add("error"); }
        });

        view.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (!events.contains("completion") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The player has no ad duration of its own here, so its clock ends it at the first tick.
        assertEquals(Arrays.asList("start", "firstFrame", "completion"), events);
        assertEquals(0, view.getProgress());
    }

    @Test
    public void aMaximumLineCountLeavesShortTextOneLineHigh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTextView view = new AdTextView(new VafContext(activity), new ViewCache());
        RoundCornerTextView text = AdTextView.getNativeView(view);
        text.setText("Go");
        text.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int oneLine = text.getMeasuredHeight();
        view.setAttribute("maxLines".hashCode(), 3);
        text.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(oneLine, text.getMeasuredHeight());
    }

    // A main thread that runs late lets the clock pass the ad's duration (1 s); the play still ends.
    @Test
    public void aLateMainThreadStillEndsThePlay() throws Exception {
        VideoAdPlayerView player = new VideoAdPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        player.setAdModel(new AdModel(new JSONObject("{\"\":{\"\":1}}")));
        final List<String> events = new ArrayList<>();
        player.setMediaCallback(new MediaPlaybackListener() {
            public void onPrepared() { }
            public void onFirstFrame() { }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
            public void onProgress(long position, long duration) { }
            public void onPlayStateChanged(int state) { }
            public void onVideoCompletion() { events.add("completion"); }
            public void onError(int what, int extra, String message) { }
        });

        player.onPlaybackStarted();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2500);
        long deadline = System.currentTimeMillis() + 3000;
        while (!events.contains("completion") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Arrays.asList("completion"), events);
    }
}
