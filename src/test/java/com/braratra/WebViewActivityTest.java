package com.braratra;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import com.yysg.cbzkp.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsThePageAndAnswersEachJsCall() {
        // Robolectric's WebView keeps what it is asked to load and fetches nothing
        String url = "http://localhost/page";
        // the activity reads url, flag and title under hidden extra names, which are all "" here
        Intent intent = new Intent().putExtra("", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(url, web.getLastLoadedUrl());
        // a secure page takes no script over plain http
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, activity.webView.getSettings().getMixedContentMode());

        // a load error shows the error panel (and loads the hidden error page); retry hides it and loads the page again
        web.getWebViewClient().onReceivedError(activity.webView, -2, "down", url);
        assertEquals(View.VISIBLE, activity.errorPanel.getVisibility());
        activity.findViewById(R.id.k5v).performClick();
        assertEquals(View.GONE, activity.errorPanel.getVisibility());
        assertEquals(url, web.getLastLoadedUrl());

        // the page's JS bridge, under its hidden name
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) web.getJavascriptInterface("");
        bridge.giveReward("r1");
        assertEquals(2, shadowOf(activity).getResultCode());
        bridge.jumpTo("shop");
        assertEquals(3, shadowOf(activity).getResultCode());
        bridge.openWeb(url);
        assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        bridge.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadDialogClosedWithTheBackKeyLetsTheNextDownloadAsk() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("", "http://localhost/page")).setup().get();
        DownloadListener downloads = shadowOf(activity.webView).getDownloadListener();
        downloads.onDownloadStart("http://localhost/a.apk", "", "", "", 1);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("http://localhost/b.apk", "", "", "", 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailingImageLeavesThePageWithoutTheErrorPanel() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("", "http://localhost/page")).setup().get();
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost/a.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, image, null);
        assertEquals(View.GONE, activity.errorPanel.getVisibility());
        assertEquals("http://localhost/page", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void withoutItsExtrasTheActivityClosesWithAToast() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }
}
