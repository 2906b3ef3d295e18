package ads.nativead;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.daldavel.SplashAdActivity;
import com.telvirix.AdSdkBridge;
import com.yysg.cbzkp.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import app.imageloader.ImageLoader;
import misadex.core.ad.nativead.AdParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    // The engine's config names the ad; the native loader then attaches the SDK's response data to it.
    private static AdParams loadedAd(int id, String title, String imageUrl) {
        AdSdkBridge.submitAdRequest("{\"appId\":\"app\",\"ads\":[{\"id\":\"" + id + "\"}]}");
        AdItem item = AdManager.instance().getAdById(id);
        AdParams ad = new AdParams(RuntimeEnvironment.getApplication(), item);
        ad.setTitle(title);
        ad.setImageUrls(Collections.singletonList(imageUrl));
        item.attachView(ad);
        return ad;
    }

    @Test
    public void nativeAdOfAnUnknownTypeIsNotShown() {
        AdParams ad = loadedAd(41, "Pop", "http://127.0.0.1:1/none.png");
        List<View> shown = new ArrayList<>();
        AdViewHost host = new AdViewHost() {
            public void addADView(View view, String tag) {
                shown.add(view);
            }

            public Activity getActivity() {
                return null;
            }
        };

        // the ad's type names no popup here (the type names are hidden): dispatch reports and drops the ad
        assertFalse(NativeAdManager.getInstance().dispatchNativeAd(ad.getADParam(), host));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown.isEmpty());
        assertNull(NativeAdManager.getInstance().getNativeDataById(41));
    }

    @Test
    public void splashActivityRendersTheAdAndClosesAfterItsCountdown() throws Exception {
        Bitmap image = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "splash-ad.png";
        // a URL fetch ends at ImageLoader's hidden separator (README): the image comes from its cache
        ImageLoader.obtain().saveToDisk(RuntimeEnvironment.getApplication(), url, png.toByteArray());
        AdParams ad = loadedAd(42, "Big sale", url);
        NativeAdManager.getInstance().putNativeData(42, ad);
        List<View> registered = new ArrayList<>();
        ad.setRegisterCallback((binder, views, layoutParams) -> registered.add(binder.getContainer()));

        // started as NativeAdManager starts it for the splash open type
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 79), 42);
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        ImageView imageView = null;
        for (int i = 0; i < 500 && (imageView == null || imageView.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            imageView = activity.findViewById(R.id.iv_image);
        }

        assertNotNull(imageView.getDrawable());
        assertEquals("Big sale", ((TextView) activity.findViewById(R.id.tv_tittle)).getText().toString());
        ViewGroup adContainer = activity.findViewById(R.id.ad_container);
        assertEquals(1, adContainer.getChildCount());
        // the bound view goes to the ad SDK once, by the binder's root
        assertEquals(1, registered.size());
        assertEquals(((ViewGroup) adContainer.getChildAt(0)).getChildAt(0), registered.get(0));
        View close = activity.findViewById(R.id.close_button);
        assertEquals(View.GONE, close.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.countdown_view).getVisibility());
        close.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(AdItem.STATUS_CLOSED, AdManager.instance().getAdById(42).getStatus());
    }
}
