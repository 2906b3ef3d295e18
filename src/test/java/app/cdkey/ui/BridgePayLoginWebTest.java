package app.cdkey.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.braratra.WebViewActivity;
import com.garlaTix.Oo.pay.VivoPayChannel;
import com.vivo.plugin.service.ServiceAppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.boot.AppLauncher;
import app.boot.StartupManager;
import app.boot.TertiaryCutoutProvider;
import app.config.xml.AdRequest;
import app.config.xml.AppHolder;
import app.config.xml.PayParams;
import app.config.xml.PayShellTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge's pay, login and web calls as the game makes them, and what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePayLoginWebTest {
    final List<EventData2> events = new CopyOnWriteArrayList<>();
    Activity screen;

    @Subscribe
    public void on(EventData2 event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        if (!StartupManager.initialized) {
            StartupManager.initSdk(RuntimeEnvironment.getApplication(), new TertiaryCutoutProvider.ConfigOptionsBuilder().build());
        }
        AppLauncher.shared().initialized = false; // see PayShellTest: the login on start ends at a hidden action
        screen = Robolectric.buildActivity(PayShellTest.GameScreen.class).setup().get();
        AppLauncher.shared().activityOnResume(screen);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppLauncher.shared().resultCallbacks.clear();
    }

    @Test
    public void anOrderGoesToThePayFacadeAndItsResultComesBackAsCode11() {
        AppHolder.getPayManager().orderRequestSender.vipLevel = 7; // under 8 the spending limit refuses
        AdManager.getInstance().orderPayWithType("gem", 107, 600, "Gems");
        ShadowLooper.idleMainLooper();

        PayParams order = AdRequest.getInstance().getPayParams();
        assertEquals("gem", order.getPayChannel());
        assertEquals(107, order.getPayType());
        assertEquals(600, order.getAmount());
        EventData2 result = events.stream().filter(e -> e.code == 11).findFirst().get();
        assertEquals("gem", result.args[1]);
        assertEquals(order.getExtraData(), result.args[3]);
        assertEquals(1, AdManager.getInstance().getChargeStatus());
        AppHolder.getPayManager().orderRequestSender.vipLevel = -1;
    }

    @Test
    public void aLoginComesBackFromTheServiceAppWithTheAccount() throws Exception {
        ServiceAppTestSupport.startSdk("app-1");
        // the pay channel, made as AppHolder.init makes it, keeps the login's open id for the account
        VivoPayChannel channel = (VivoPayChannel) Class.forName("com.garlaTix.Oo.pay.VivoPayChannel").newInstance();
        channel.init(screen);
        List<Object> results = new CopyOnWriteArrayList<>();
        try {
            AdManager.getInstance().loginAndGetUserInfo(1, (success, result) -> {
                results.add(success);
                results.add(result);
            });
            ServiceAppTestSupport.await(() -> !results.isEmpty());
        } finally {
            channel.timer.shutdownNow();
            channel.scheduler.shutdownNow();
            AppHolder.getPayManager().setCloseCallback(null);
            AppHolder.getPayManager().setOpenExitGameCallback(null);
        }
        assertEquals(true, results.get(0));
        assertEquals(channel.getSavedOpenId(), results.get(1));
        assertTrue(!channel.getSavedOpenId().isEmpty());
    }

    @Test
    public void aWebPageOpensTheAppsWebViewWithItsUrl() {
        String url = "http://localhost/page";
        AdManager.getInstance().openInnerUrl(url);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        // an outside link goes to a view intent
        AdManager.getInstance().openUrl(url);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(url), link.getData());
    }
}
