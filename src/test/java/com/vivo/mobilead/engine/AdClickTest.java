package com.vivo.mobilead.engine;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.download.AppStateChecker;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clicks on ads as {@link AdActionHandler} dispatches them. Every key of the ad JSON is hidden
 * (""), so one value stands for all of an ad's fields: {"":1} is an ad of style 1 and link type
 * 1; {"":{"":5}} is an ad of style 0 whose parts (config, links, app) all read 5.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheSdk() {
        AdManager.getInstance().init(app, "media-1", null);
        shadowOf(app).clearNextStartedActivities();
    }

    private static AdClickInfo click() {
        AdClickInfo click = new AdClickInfo();
        click.slotId = "slot-1";
        return click;
    }

    @Test
    public void landingPageClickOpensTheSdkWebPage() throws Exception {
        assertEquals(0, AdActionHandler.handleClick(app, new AdModel(new JSONObject("{\"\":1}")), click()));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(VivoADSDKWebView.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void deepLinkClickEndsAtItsHiddenCharsetName() throws Exception {
        // style 10 opens the app's link; the charset that encodes the link is hidden, so encoding
        // throws before any intent, and the JumpResult keeps its default (opened)
        assertEquals(1, AdActionHandler.handleClick(app, new AdModel(new JSONObject("{\"\":10}")), click()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storeClickOfAnAppNotInstalledOpensTheMarketLink() throws Exception {
        // a video-style config (5) whose link is no deep link (type 5); the store is enabled, so
        // the market link opens; its scheme is hidden, so the link is the package ("5") alone
        assertEquals(1, AdActionHandler.handleClick(app, new AdModel(new JSONObject("{\"\":{\"\":5}}")), click()));
        assertEquals("5", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadClickStartsTheApkDownloadAndTheInstallEndsWhenThePackageIsAdded() throws Exception {
        // the store is disabled (0): a download ad of package "0"; a plain click starts nothing
        AdModel ad = new AdModel(new JSONObject("{\"\":{\"\":0}}"));
        assertEquals(5, AdActionHandler.handleDownloadClick(app, ad, click()));
        assertFalse(AdCacheManager.getInstance().contains("0"));

        // a click of a type that downloads at once hands the APK to the download manager
        AdClickInfo download = click();
        download.cacheType = 9;
        assertEquals(5, AdActionHandler.handleDownloadClick(app, ad, download));
        assertTrue(AdCacheManager.getInstance().contains("0"));
        long end = System.currentTimeMillis() + 5000;
        while (AppStateChecker.queryDownloadId("0", "0") == -1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(AppStateChecker.queryDownloadId("0", "0") > 0);

        // the downloaded APK opens in the installer, which the task waits on until the package is added
        AdCacheManager.getInstance().open(ad);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:0")));
        ShadowLooper.idleMainLooper();
        assertFalse(AdCacheManager.getInstance().contains("0"));
    }
}
