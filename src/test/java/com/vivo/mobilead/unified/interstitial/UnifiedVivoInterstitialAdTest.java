package com.vivo.mobilead.unified.interstitial;

import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The interstitial: its load ends at the request cipher (402127); the screen that shows a loaded
 * ad is started as {@code showAd} starts it, with an ad's model.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoInterstitialAdTest {

    private final List<String> events = new ArrayList<>();
    private final UnifiedVivoInterstitialAdListener listener = new UnifiedVivoInterstitialAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
    };

    @Test
    public void screenEndsWhereTheDialogMeetsItsHiddenColour() throws Exception {
        // AdDialog parses the media frame's background colour, a hidden string (""): the dialog
        // can't be built, so the screen tells the listener and ends before anything is shown
        InterstitialVideoActivity.listener = listener;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialVideoActivity.class)
                .putExtra(InterstitialVideoActivity.EXTRA_AD, new AdModel(new JSONObject("{\"\":1}")))
                .putExtra(InterstitialVideoActivity.EXTRA_POSITION, "pos-5");
        InterstitialVideoActivity screen = Robolectric.buildActivity(InterstitialVideoActivity.class, intent).setup().get();
        assertEquals("[failed 402116]", events.toString());
        assertTrue(screen.isFinishing());
    }
}
