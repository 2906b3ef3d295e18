package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.SimplePopupView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward video's screen, started as the ad's showAd starts it, with RewardVideoAdView; the
 * player's events (handed to the view's player listener as the template's video view would hand
 * them) drive the reward at the reward time and the close before it.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    private final List<String> events = new ArrayList<>();
    private RewardVideoActivity screen;

    @Before
    public void setUp() throws Exception {
        RewardVideoActivity.listener = new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(VivoAdError error) { events.add("failed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardVideoActivity.class)
                .putExtra(RewardVideoActivity.EXTRA_AD, new AdModel(new JSONObject("{\"\":1}")));
        screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
    }

    @Test
    public void rewardsOncePlayedToTheRewardTime() {
        assertSame(screen.adView, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        screen.adView.playerListener.onVideoStart();
        screen.adView.playerListener.onProgress(10000, 60000);
        assertEquals("[show]", events.toString());
        screen.adView.playerListener.onProgress(30000, 60000);
        screen.adView.playerListener.onProgress(31000, 60000);
        assertEquals("[show, reward]", events.toString());
    }

    @Test
    public void closeBeforeTheRewardAsksAndClosesTheScreen() {
        screen.adView.playerListener.onVideoStart();
        screen.adView.playerListener.onProgress(26000, 30000);
        screen.adView.onCloseTap();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof SimplePopupView && popup.isShowing());
        ((ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)
                .performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[show, close]", events.toString());
        assertTrue(screen.isFinishing());
    }

    // An ad with a video config (exposure delay 15 s): the show check's timer hands the show to the
    // main thread, which marks the view shown; the timer's thread leaves the view alone.
    @Test
    public void theShowIsMarkedOnTheMainThread() throws Exception {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardVideoActivity.class)
                .putExtra(RewardVideoActivity.EXTRA_AD, new AdModel(new JSONObject("{\"\":{}}")));
        RewardVideoAdView view = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get().adView;
        view.playerListener.onVideoStart();
        view.playerListener.onProgress(1000, 60000);
        Thread.sleep(300);
        assertNull(view.getTag(538120228));
        ShadowLooper.idleMainLooper();
        assertNotNull(view.getTag(538120228));
    }
}
