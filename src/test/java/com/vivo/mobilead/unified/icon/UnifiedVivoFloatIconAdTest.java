package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float icon as FloatIconAdManager drives it. Its load ends at the request cipher (402127);
 * the engine's answer that the path can't reach is handed in with {@code onLoaded}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoFloatIconAdTest {

    @Test
    public void loadFailsThenALoadedIconShowsClicksAndIsDestroyed() throws Exception {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        UnifiedVivoFloatIconAdListener listener = new UnifiedVivoFloatIconAdListener() {
            public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
            public void onAdReady() { events.add("ready"); }
            public void onAdClose() { events.add("close"); }
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
        };
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("pos-3").build(), listener);
        ad.loadAd();
        long end = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ad.onLoaded(new AdModel(new JSONObject("{\"\":1}")));
        ad.showAd(activity, 10, 20);
        ShadowLooper.idleMainLooper();
        ViewGroup content = activity.findViewById(android.R.id.content);
        FloatLayerView layer = (FloatLayerView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(10, ((ViewGroup.MarginLayoutParams) layer.getLayoutParams()).leftMargin);
        layer.getChildAt(0).performClick();
        assertEquals(VivoADSDKWebView.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ad.destroy();
        assertTrue(layer.getParent() == null);
        assertEquals("[failed 402127, ready, show, click]", events.toString());
    }
}
