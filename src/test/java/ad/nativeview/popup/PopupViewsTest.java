package ad.nativeview.popup;

import com.telvirix.AdSdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ads.nativead.NativeAdManager;
import misadex.core.ad.nativead.AdParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PopupViewsTest {

    @Test
    public void nativeSplashLaysOutItsViewAndStopsAtTheHiddenButtonColour() {
        AdSdkBridge.submitAdRequest("{\"appId\":\"app\",\"ads\":[{\"id\":\"51\"}]}");
        AdItem item = AdManager.instance().getAdById(51);
        AdParams ad = new AdParams(RuntimeEnvironment.getApplication(), item);
        ad.setTitle("Native splash");

        try {
            NativeAdManager.getInstance().showNatSplash(ad);
            fail();
        } catch (StringIndexOutOfBoundsException e) {
            // every view that InterstitialAdView2 looks up in its layout was found; the install
            // button's colours are hidden, and Color.parseColor("") ends the path there
            StackTraceElement[] trace = e.getStackTrace();
            int i = 0;
            while (!trace[i].getClassName().equals("android.graphics.Color")) {
                i++;
            }
            assertEquals("parseColor", trace[i].getMethodName());
            assertEquals(InterstitialAdView2.class.getName(), trace[i + 1].getClassName());
            assertEquals("initView", trace[i + 1].getMethodName());
        }
        assertNull(NativeAdManager.getInstance().getBaseNativeViewById(51));
    }
}
