package com.vivo.mobilead.frontdoor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's front door as the game's ad layer calls it. Every ad request ends before it is
 * sent (the request cipher's charset name is hidden: error 402127), so a load reaches the
 * listener's error callback; an ad's model is made from JSON whose keys are all hidden ("").
 */
@RunWith(RobolectricTestRunner.class)
public class AdFrontDoorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void startTheSdk() {
        AdManager.getInstance().init(app, "media-1", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void registeredNativeAdReportsItsExposureAndSendsAClickToTheActionHandler() throws Exception {
        RecordingNativeListener listener = new RecordingNativeListener();
        NativeResponse ad = new NativeResponse(activity, new AdModel(new JSONObject("{\"\":1}")), "pos-2", listener);
        VivoNativeAdContainer container = new VivoNativeAdContainer(app);
        View clickView = new View(app);
        container.addView(clickView);
        ad.registerView(container, clickView);
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        clickView.performClick();
        assertEquals("[show, click]", listener.events.toString());
        // style 1 is a web page: AdActionHandler opens the SDK's landing page
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(VivoADSDKWebView.class.getName(), web.getComponent().getClassName());
    }

    static class RecordingNativeListener implements NativeAdListener {
        final List<String> events = new ArrayList<>();

        public void onADLoaded(List<NativeResponse> ads) { events.add("loaded " + ads.size()); }
        public void onNoAD(AdError error) { events.add("noAD " + error.getErrorCode()); }
        public void onAdShow(NativeResponse ad) { events.add("show"); }
        public void onClick(NativeResponse ad) { events.add("click"); }
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
