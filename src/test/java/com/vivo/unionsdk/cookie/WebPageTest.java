package com.vivo.unionsdk.cookie;

import android.content.Intent;

import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.unionsdk.ui.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    // A page's JS calls: close is open to any page; the login result is taken only from a page
    // whose host is on the allow-list (its hosts are hidden, so from none).
    @Test
    public void jsBridgeClosesThePageAndTakesNoLoginFromAnUnlistedPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra(PageActivity.EXTRA_PAGE, PageActivity.PAGE_WEB)
                .putExtra(PageActivity.EXTRA_PARAMS, new HashMap<String, String>());
        PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        WebPage page = (WebPage) activity.getPage();
        WebPage.JsBridge bridge = page.new JsBridge();

        bridge.onVivoAccountLogin("https://pages.example/login?token=t");
        assertNull(AdInfoCache.getInstance().getInfo(null));

        bridge.close();
        assertTrue(activity.isFinishing());
    }
}
