package com.vivo.mobilead.unified.reward;

import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reward video: its load ends at the request cipher (402127); the screen that plays a loaded
 * ad is started as {@code showAd} starts it, with an ad's model.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoRewardVideoAdTest {

    private final List<String> events = new ArrayList<>();
    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onRewardVerify() { events.add("reward"); }
        public void onAdClose() { events.add("close"); }
    };

    @Test
    public void screenPlaysTheAdsModelRewardsAndEndsWithItsClose() throws Exception {
        RewardVideoActivity.listener = listener;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardVideoActivity.class)
                .putExtra(RewardVideoActivity.EXTRA_AD, new AdModel(new JSONObject("{\"\":1}")))
                .putExtra(RewardVideoActivity.EXTRA_SOURCE, "");
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.adView.getParent() != null);
        // the player is a part of the view's template, which the ad data names under a hidden
        // key: the video's end is told to the view as its player tells it. The ad has no end card
        // page, so the view rewards and closes the screen at the video's end
        screen.adView.onVideoComplete();
        assertTrue(screen.isFinishing());
        assertEquals("[reward, close]", events.toString());
    }
}
