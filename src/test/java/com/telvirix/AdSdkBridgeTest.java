package com.telvirix;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdDispatcher;
import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdManager2;
import ad.adapter.EventPayload;
import app.boot.AppLauncher;
import app.boot.StartupManager;
import app.boot.TertiaryCutoutProvider;
import app.env.display.insets.modules.AdDelegates;
import sdk.core.app.support.service.api.AdCallbackListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The engine's ad calls, through AdSdkBridge as the engine makes them.
@RunWith(RobolectricTestRunner.class)
public class AdSdkBridgeTest {

    @Before
    public void initAds() {
        AdSdkBridge.initAds();
    }

    private static AdItem submit(int id, String type, String extra) {
        String config = "{\"appId\":\"app\",\"ads\":[{\"id\":\"" + id + "\",\"type\":\"" + type
                + "\",\"posId\":\"pos" + id + "\"" + extra + "}]}";
        assertEquals(1, AdSdkBridge.submitAdRequest(config));
        return AdManager.instance().getAdById(id);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void submittedConfigNamesTheAdsAndAPositionLoads() {
        assertEquals(0, AdSdkBridge.submitAdRequest("not json"));
        assertEquals(0, AdSdkBridge.submitAdRequest("{\"ads\":[]}"));
        int count = AdSdkBridge.getAdCount();
        submit(101, "banner", "");
        assertEquals(count + 1, AdSdkBridge.getAdCount());
        assertEquals(AdItem.STATUS_IDLE, AdSdkBridge.queryAdType(101));

        AdSdkBridge.loadAd("pos101");
        assertEquals(AdItem.STATUS_LOADING, AdSdkBridge.queryAdType(101));
    }

    @Test
    public void aLoadThatOutlastsTheTimeOutFailsAndALoadedAdStays() {
        submit(102, "banner", "");
        AdItem loaded = submit(109, "banner", "");
        AdSdkBridge.loadAd("pos102");
        AdSdkBridge.loadAd("pos109");
        idle(AdManager2.loadTimeoutMillis - 1);
        assertEquals(AdItem.STATUS_LOADING, AdSdkBridge.queryAdType(102));
        // the network's answer for one of them: its session binds it
        loaded.markLoaded();
        assertEquals(1, loaded.getState());
        idle(2);
        assertEquals(AdItem.STATUS_FAILED, AdSdkBridge.queryAdType(102));
        assertEquals(AdItem.STATUS_READY, AdSdkBridge.queryAdType(109));
    }

    @Test
    public void closingByIdClosesTheViewAndReleasingForgetsTheAd() {
        AdItem item = submit(103, "type103", "");
        boolean[] viewClosed = {false};
        item.setCloseListener(() -> viewClosed[0] = true);
        Recorder recorder = new Recorder();
        AdDispatcher.shared().listenersById.put(103, recorder);

        AdSdkBridge.closeAdById("{\"id\":\"103\"}");
        assertTrue(viewClosed[0]);
        assertEquals(AdItem.STATUS_CLOSED, AdSdkBridge.queryAdType(103));

        AdSdkBridge.closeAd("type103");
        assertEquals(-1, AdSdkBridge.queryAdType(103));
        assertEquals("[close 103, destroy 103]", recorder.calls.toString());
        assertFalse(AdDispatcher.shared().listenersById.containsKey(103));
    }

    @Test
    public void disabledTypeIsNotLoadedUntilEnabledAndPositionReachesTheAd() {
        AdItem item = submit(105, "type105", "");
        AdSdkBridge.setAdEnabled("type105", false);
        AdSdkBridge.loadAd("pos105");
        assertEquals(AdItem.STATUS_IDLE, AdSdkBridge.queryAdType(105));

        AdSdkBridge.setAdFlagWithDelay("type105", true, 2);
        idle(2000);
        AdSdkBridge.loadAd("pos105");
        assertEquals(AdItem.STATUS_LOADING, AdSdkBridge.queryAdType(105));

        AdSdkBridge.setAdPosition("type105", 3);
        assertEquals("3", item.getPositionType());
    }

    @Test
    public void adLayersHideAndShowOverTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncher.shared().setActivity(activity);
        ViewGroup layer = AdManager.instance().getAdLayout("layer");
        assertTrue(layer.getParent() == activity.findViewById(android.R.id.content));

        AdManager.instance().hideAdViews(false);
        assertEquals(View.GONE, layer.getVisibility());
        AdSdkBridge.enableAds();
        assertEquals(View.VISIBLE, layer.getVisibility());

        AppLauncher.shared().activityOnPause(activity);
        AppLauncher.shared().setActivity(null);
        assertNull("no layer of an activity that is gone", AdManager.instance().getAdLayout("layer"));
    }

    @Test
    public void engineAnswersAndEventsReachTheAdsListener() {
        submit(106, "banner", ",\"content\":\"reward\"");
        Recorder recorder = new Recorder();
        AdDispatcher.shared().listenersById.put(106, recorder);
        // the answer names its ad under the key that the bridge reads (hidden, so "" here)
        AdSdkBridge.handleAdResponse(1, "{\"\":\"106\"}");
        AdSdkBridge.dispatchAdEvent("pause");
        idle(0);
        assertTrue(recorder.calls.contains("event 106 1 reward"));
        assertTrue(recorder.calls.contains("event 106 0 pause"));
    }

    @Test
    public void adActionsGoToTheHostsCallback() {
        AdCallbackListener saved = AdDelegates.instance;
        try {
            AdDelegates.instance = null;
            assertEquals(0, AdSdkBridge.sendAdAction("video", "{}"));
            List<String> seen = new ArrayList<>();
            AdDelegates.instance = new AdCallbackListener() {
                public boolean isAdAllowed(String type) {
                    return !type.equals("blocked");
                }

                public boolean dispatchCallback(boolean allowed, String type, String data) {
                    seen.add(allowed + " " + type + " " + data);
                    return allowed;
                }
            };
            assertEquals(1, AdSdkBridge.sendAdAction("video", "{}"));
            assertEquals(0, AdSdkBridge.sendAdAction("blocked", "{}"));
            assertEquals("[true video {}, false blocked {}]", seen.toString());
        } finally {
            AdDelegates.instance = saved;
        }
    }

    @Test
    public void aSubmittedConfigsAppIdReachesTheSdksInit() {
        submit(107, "banner", "");
        assertEquals("app", com.vivo.mobilead.manager.AdManager.getInstance().getAppId());
        assertFalse(app.ads.AdSdkInitializer.getInstance().isInitSuccess());
    }

    @Test
    public void theStartDrivesTheAdLayerToTheSdksInit() {
        assertTrue(AdDelegates.interstitial instanceof app.lifecycle.service.AppLifecycleServiceImpl);
        StartupManager.initialized = false;
        StartupManager.initSdk(RuntimeEnvironment.getApplication(), new TertiaryCutoutProvider.ConfigOptionsBuilder().build());
        assertNotNull(com.vivo.mobilead.manager.AdManager.getInstance().getContext());
    }

    @Test
    public void anAdShownRefreshesTheAd() {
        AdItem item = submit(108, "banner", ",\"content\":\"a\"");
        // its report goes to the ad stats, which stop at their config switch (see README)
        AdSdkBridge.reportAdShown("{\"id\":\"108\",\"content\":\"b\"}");
        idle(100);
        assertEquals("b", item.getContent());
    }

    static class Recorder implements AdDispatcher.AdListener {
        final List<String> calls = new ArrayList<>();

        public void onClicked(AdItem adItem) { calls.add("click " + adItem.getId()); }
        public void onClose(AdItem adItem) { calls.add("close " + adItem.getId()); }
        public void onDestroy(AdItem adItem) { calls.add("destroy " + adItem.getId()); }
        public void onEvent(AdItem adItem, EventPayload p) { calls.add("event " + adItem.getId() + " " + p.code + " " + p.message); }
        public void onShow(AdItem adItem) { calls.add("show " + adItem.getId()); }
    }
}
