package com.vivo.mobilead.frontdoor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.nativeexpress.BannerTemplateView;
import com.vivo.mobilead.unified.nativead.NativeAdAdapter;
import com.vivo.mobilead.unified.nativead.NativeExpressAdManager;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.KsFeedNativeAd;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAd;
import com.vivo.mobilead.unified.nativeexpress.TtNativeExpressAdapter;
import com.vivo.mobilead.unified.nativeexpress.VivoNativeExpressAdapter;
import com.vivo.mobilead.web.VivoADSDKWebView;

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
import static org.robolectric.Shadows.shadowOf;

/** The banner / native express ad: the SDK's own platform and the third-party platforms' adapters. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressTest {

    private final List<String> events = new ArrayList<>();
    private final List<VivoNativeExpressView> views = new ArrayList<>();
    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        public void onAdReady(VivoNativeExpressView view) { views.add(view); events.add("ready"); }
        public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
        public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
        public void onAdClose(VivoNativeExpressView view) { events.add("close"); }
    };

    @Test
    public void adapterLoadEndsAtOnAdFailedWithTheRequestsError() {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        VivoNativeExpressAdapter adapter = new VivoNativeExpressAdapter(RuntimeEnvironment.getApplication(),
                new AdParams.Builder("pos-4").build());
        adapter.setAdListener(listener);
        adapter.load();
        AdFrontDoorTest.waitFor(() -> !events.isEmpty());
        assertEquals("[failed 402127]", events.toString());
    }

    @Test
    public void thirdPartyPlatformsLoadNoAdAndReachOnAdFailed() {
        AdParams params = new AdParams.Builder("1234").build();
        // the third network's stand-in answers "no ad" (5004); the TT and KS SDKs are looked up
        // under hidden class names, so their adapters end before the SDK (402114, 402130)
        for (NativeAdAdapter adapter : new NativeAdAdapter[]{
                new NativeExpressAd(RuntimeEnvironment.getApplication(), params),
                new TtNativeExpressAdapter(RuntimeEnvironment.getApplication(), params),
                new KsFeedNativeAd(RuntimeEnvironment.getApplication(), params)}) {
            adapter.setAdListener(listener);
            adapter.load();
        }
        assertEquals("[failed 5004, failed 402114, failed 402130]", events.toString());
    }

    @Test
    public void rendersTheAdsModelReportsShowClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NativeExpressAdManager(activity, new AdParams.Builder("pos-4").build(), listener)
                .loadAd(new AdModel(new JSONObject("{\"\":1}")), System.currentTimeMillis());
        VivoNativeExpressView view = views.get(0);
        activity.setContentView(view);
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        BannerTemplateView banner = (BannerTemplateView) view.getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals(VivoADSDKWebView.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view.getChildAt(1).performClick();
        assertEquals(0, view.getChildCount());
        assertEquals("[ready, show, click, close]", events.toString());
    }
}
