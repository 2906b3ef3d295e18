package com.vivo.unionsdk.cookie;

import android.content.Intent;
import android.webkit.WebView;

import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.unionsdk.ui.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        // a link to a host off the allow-list is not opened in the page
        WebView view = WebPage.getWebView(page);
        String unlisted = "https://elsewhere.example/page";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, unlisted));
        assertNotEquals(unlisted, shadowOf(view).getLastLoadedUrl());

        bridge.close();
        assertTrue(activity.isFinishing());
    }
}
