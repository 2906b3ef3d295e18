package app.cdkey.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.braratra.WebViewActivity;
import com.game.GameActivity;
import com.garlaTix.Oo.pay.VivoPayChannel;
import com.unity3d.player.UnityPlayer;
import com.vivo.plugin.service.ServiceAppTestSupport;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import app.boot.AppLauncher;
import app.boot.StartupManager;
import app.boot.TertiaryCutoutProvider;
import app.config.xml.AdRequest;
import app.config.xml.AppHolder;
import app.config.xml.PayParams;
import app.config.xml.PayShellTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's pay, login and web calls, through GameActivity as Unity makes them, and what Unity
 * receives (the stand-in player's record; the hidden separators of the messages are "").
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePayLoginWebTest {
    ActivityController<GameActivity> controller;
    GameActivity game;

    @Before
    public void startGame() {
        if (!StartupManager.initialized) {
            StartupManager.initSdk(RuntimeEnvironment.getApplication(), new TertiaryCutoutProvider.ConfigOptionsBuilder().build());
        }
        AppLauncher.shared().initialized = false; // see PayShellTest: the login on start ends at a hidden action
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        AppLauncher.shared().activityOnResume(game);
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
        AppLauncher.shared().resultCallbacks.clear();
    }

    @Test
    public void anOrderGoesToThePayFacadeAndItsResultReachesUnity() {
        AppHolder.getPayManager().orderRequestSender.vipLevel = 7; // under 8 the spending limit refuses
        try {
            game.orderPayWithType("gem", 107, 600, "Gems");
        } finally {
            AppHolder.getPayManager().orderRequestSender.vipLevel = -1;
        }
        PayParams order = AdRequest.getInstance().getPayParams();
        assertEquals(107, order.getPayType());
        assertEquals(600, order.getAmount());
        // PayResultCallUnity: the fee item, the product (its name) and the order id
        assertEquals("[gemGems" + order.getExtraData() + "]", GameBridgeAdsTest.sent().toString());
        assertArrayEquals(new String[]{order.getExtraData() + "gem"}, game.GetLostTradeIdList());
        assertEquals(1, game.getChargeStatus());
    }

    @Test
    public void aLoginThroughTheServiceAppBringsBackTheAccount() throws Exception {
        ServiceAppTestSupport.startSdk("app-1");
        // the pay channel, made as AppHolder.init makes it on a packer-marked screen, keeps the login's open id
        VivoPayChannel channel = (VivoPayChannel) Class.forName("com.garlaTix.Oo.pay.VivoPayChannel").newInstance();
        channel.init(Robolectric.buildActivity(PayShellTest.GameScreen.class).setup().get());
        AppLauncher.shared().activityOnResume(game);
        try {
            game.loginAndGetUserInfo(1);
            ServiceAppTestSupport.await(() -> !UnityPlayer.sentMessages.isEmpty());
        } finally {
            channel.timer.shutdownNow();
            channel.scheduler.shutdownNow();
            AppHolder.getPayManager().setCloseCallback(null);
            AppHolder.getPayManager().setOpenExitGameCallback(null);
        }
        // getUserInfoResultCallUnity: the account (the open id) and the hidden success mark
        assertFalse(channel.getSavedOpenId().isEmpty());
        assertEquals("[" + channel.getSavedOpenId() + "]", GameBridgeAdsTest.sent().toString());

        // a later login that the game did not ask for (as the pay channel starts one) answers nobody
        UnityPlayer.sentMessages.clear();
        boolean[] answered = {false};
        VivoUnionSDK.registerAccountCallback(game, new VivoAccountCallback() {
            public void onVivoAccountLogin(String openId, String authToken, String name) { answered[0] = true; }
            public void onVivoAccountLogout(int code) { }
            public void onVivoAccountLoginCancel() { }
        });
        VivoUnionSDK.login(game);
        ServiceAppTestSupport.await(() -> answered[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the account's name comes 2 s later
        assertEquals("[]", GameBridgeAdsTest.sent().toString());

        // one account-info request: the account's name reaches Unity once
        game.getAccountInfo();
        ServiceAppTestSupport.await(() -> !UnityPlayer.sentMessages.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.sentMessages.size());
    }

    @Test
    public void aWebPageOpensTheAppsWebViewWithItsUrl() {
        String url = "http://localhost/page";
        game.openInnerUrl(url);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // a page whose URL the ad config does not give is not opened
        shadowOf(game).clearNextStartedActivities();
        game.openFeedback();
        assertNull(shadowOf(game).getNextStartedActivity());

        // an outside link goes to a view intent
        game.openUrl(url);
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(url), link.getData());
    }
}
