package com.ads.mediation.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ad.adapter.AdDispatcher;
import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import ad.adapter.BaseAdAdapter;
import ad.adapter.EventPayload;
import ad.banner.bridge.FloatIconAdManager;
import adsdk.core.platform.agent.BannerAdManager;
import adsdk.core.platform.agent.InterstitialPlaqueManager;
import adsdk.core.platform.agent.NativeAdManager2;
import adsdk.core.platform.agent.RewardVideoController;
import app.ad.banner.BannerInjector;
import app.ads.AdSdkInitializer;
import app.boot.AppLauncher;

import static com.vivo.mobilead.frontdoor.AdFrontDoorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The vivo adapter and its router as the ad layer calls them. The ad SDK's start ends at its
 * integration check and every ad request at the request cipher (402127), so a load ends at the
 * SDK's failure callback; the router's type switch compares hidden names, so the per-format
 * managers are driven here as its branches call them.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void startTheGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncher.shared().activityOnResume(activity);
        AdSdkInitializer.getInstance().init(app, "media-1");
    }

    // the load results that the ad layer hands on, by ad id
    private final Map<Integer, Integer> results = new ConcurrentHashMap<>();
    private final AdDispatcher.LoadListener loads = new AdDispatcher.LoadListener() {
        public void onLoad(AdItem adItem) { }
        public void onLoadEnd() { }
        public void onLoadResult(AdItem adItem, EventPayload payload) { results.put(adItem.getId(), payload.code); }
    };

    private AdItem item(int id, String posId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_ID, String.valueOf(id));
        params.put(AdItem.KEY_POS_ID, posId);
        AdItem item = new AdItem(params);
        item.setSlotId("slot-" + id);
        AdDispatcher.shared().loadListeners.put("slot-" + id, loads);
        return item;
    }

    @Test
    public void routerHoldsTheSplashUntilTheSdkHasStartedThenLoadsIt() {
        VivoAdAdapter adapter = new VivoAdAdapter();
        adapter.init(activity);
        adapter.openSplash("pos-1", "media-1", "", "");
        // the SDK's start ended at its integration check: the splash waits for it
        assertFalse(AdSdkInitializer.getInstance().isInitSuccess());
        // the splash layer's tag is a hidden string ("")
        ViewGroup splashLayer = AdManager.instance().getAdLayout("");
        List<String> layerEvents = new ArrayList<>();
        splashLayer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { layerEvents.add("cover"); }
            public void onChildViewRemoved(View parent, View child) { layerEvents.add("closed"); }
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(layerEvents.isEmpty());

        // the SDK's answer, as a start that passed its checks gives it
        AdSdkInitializer.getInstance().onSuccess();
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        // the held splash loads (at once, or once the SDK has run 3 s): its cover fills the
        // splash layer until the ad's answer, the SDK's failure, which closes the splash
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> layerEvents.size() == 2);
        assertEquals("[cover, closed]", layerEvents.toString());

        // once the SDK has started, a splash the ad layer opens loads at once (and ends at the SDK's failure)
        adapter.openSplash(item(16, "pos-16"), "splash");
        waitFor(() -> results.containsKey(16));
        assertEquals(Integer.valueOf(402127), results.get(16));
    }

    @Test
    public void eachKindsLoadEndsAtTheSdksFailureAndNothingOpens() {
        AdItem banner = item(11, "pos-11");
        AdItem plaque = item(12, "pos-12");
        AdItem video = item(13, "pos-13");
        AdItem icon = item(14, "pos-14");
        AdItem nativeAd = item(15, "pos-15");
        // the native manager skips an ad whose tag (under a hidden key) is the hidden value
        nativeAd.putParam("", "feed");
        BannerAdManager banners = new BannerAdManager();
        InterstitialPlaqueManager plaques = new InterstitialPlaqueManager();
        RewardVideoController videos = new RewardVideoController();
        FloatIconAdManager icons = new FloatIconAdManager();
        banners.loadBanner(banner);
        plaques.loadAd(plaque);
        videos.loadAd(video);
        icons.loadIconAD(icon);
        new NativeAdManager2().loadMsg(nativeAd);
        List<AdItem> items = List.of(banner, plaque, video, icon, nativeAd);
        waitFor(() -> results.size() == items.size());
        for (AdItem item : items) {
            assertEquals(AdItem.STATUS_FAILED, item.getStatus());
            assertEquals(Integer.valueOf(402127), results.get(item.getId()));
        }

        List<View> shown = new ArrayList<>();
        AdViewHost host = new AdViewHost() {
            public void addADView(View view, String tag) { shown.add(view); }
            public Activity getActivity() { return activity; }
        };
        banners.openBanner(banner, host);
        plaques.showAd(plaque, host);
        videos.showAd(video, host);
        icons.openIconAd(icon, host);
        assertTrue(shown.isEmpty());

        plaques.closeAd(plaque);
        videos.finishAd(video);
        assertEquals(AdItem.STATUS_CLOSED, plaque.getStatus());
        assertEquals(AdItem.STATUS_CLOSED, video.getStatus());
    }

    @Test
    public void aLoadHeldByTheLoadDelayGoesOnOnceTheDelayHasPassed() {
        BaseAdAdapter adapter = new BaseAdAdapter() {
            public String getName() { return "base"; }
            public void checkAD(AdItem adRequest) { }
        };
        adapter.setDelayLoadAdTime(1);
        AdItem ad = item(17, "pos-17");
        adapter.loadAD(ad);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the router's type switch compares hidden names: the load ends at its unknown-type error
        assertEquals(AdItem.STATUS_FAILED, ad.getStatus());
    }

    @Test
    public void backDuringAVideoGoesToTheVideo() throws Exception {
        VivoAdAdapter adapter = new VivoAdAdapter();
        adapter.applicationOnCreate(app);
        adapter.init(activity);
        assertFalse(adapter.onBackPressed());

        Intent intent = new Intent(app, RewardVideoActivity.class)
                .putExtra("ad", new AdModel(new JSONObject("{\"\":1}")));
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        assertTrue(adapter.onBackPressed());

        screen.finish();
        assertFalse(adapter.onBackPressed());
    }

    @Test
    public void bannerInjectorFindsNoEngineViewAndPlacesTheBannerUnderAFoundOne() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        BannerInjector.setupBanner(50);
        ShadowLooper.idleMainLooper();
        // the engine's view classes are named by hidden strings: the scan finds none
        assertEquals(children, content.getChildCount());

        View engineView = new View(activity);
        content.addView(engineView, new FrameLayout.LayoutParams(100, 100));
        assertTrue(BannerInjector.attachBannerView(engineView, activity));
        int height = BannerInjector.dpToPx(activity, 50);
        assertEquals(height, ((ViewGroup.MarginLayoutParams) engineView.getLayoutParams()).bottomMargin);
        TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(height, banner.getMinHeight());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }
}
