package app.cdkey.ui;

import android.os.Looper;

import com.game.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdManager2;
import app.analytics.EventFacade;
import com.telvirix.AdSdkBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's ad, analytics and CD-key calls, through GameActivity as Unity makes them, and what
// Unity receives (the stand-in player's record; the Unity objects' and methods' names are hidden).
@RunWith(RobolectricTestRunner.class)
public class GameBridgeAdsTest {
    ActivityController<GameActivity> controller;
    GameActivity game;

    @Before
    public void startGame() {
        AdSdkBridge.initAds();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
    }

    // Unity's messages (their texts) once the main looper has run; BridgePayLoginWebTest reads them too.
    static List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (String[] message : UnityPlayer.sentMessages) {
            messages.add(message[2]);
        }
        return messages;
    }

    private static AdItem submit(int id) {
        AdSdkBridge.submitAdRequest("{\"appId\":\"app\",\"ads\":[{\"id\":\"" + id
                + "\",\"type\":\"video\",\"posId\":\"pos" + id + "\"}]}");
        return ad.adapter.AdManager.instance().getAdById(id);
    }

    @Test
    public void anOpenedAdLoadsAndItsShowClickAndResultReachUnity() {
        AdItem item = submit(301);
        game.openAd("pos301");
        assertEquals(AdItem.STATUS_LOADING, item.getStatus());

        // the network's answers: loaded (then opened through the adapters), shown, clicked, closed
        item.markLoaded();
        item.markShown();
        item.onClick();
        item.markClosed();
        // onAdStart (shown), AdClickedCall (the position), AdResultCall's two messages (a result, the record)
        assertEquals("[truepos301, pos301, , {\"\":\"\"}]", sent().toString());
    }

    public static class Results {
        final List<Integer> stages = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(CdKeyRecord record) {
            if (record.getAmount() == 3) {
                stages.add(record.getStage());
            }
        }
    }

    @Test
    public void onlyTheCloseOfAShownAdIsASuccess() {
        Results results = new Results();
        org.greenrobot.eventbus.EventBus.getDefault().register(results);
        try {
            submit(303);
            game.openAd("pos303");
            game.closeAd("pos303");
            AdItem shown = submit(304);
            game.openAd("pos304");
            shown.markLoaded();
            shown.markShown();
            game.closeAd("pos304");
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(results);
        }
        // the one closed while loading is not a success (AdResultCall(false)); the shown one is
        assertEquals("[1, 0]", results.stages.toString());
    }

    @Test
    public void aMsgAdThatFailsToLoadReachesUnityAsAFailedResult() {
        AdItem item = submit(302);
        game.showMsgAD("pos302", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager2.loadTimeoutMillis + 1));
        assertEquals(AdItem.STATUS_FAILED, item.getStatus());
        // AdResultCall's two messages; a failed record has no display text
        assertEquals("[, {\"\":null}]", sent().toString());
    }

    @Test
    public void analyticsCallsReachTheHub() {
        List<String> handed = new ArrayList<>();
        EventFacade facade = EventFacade.instance;
        EventFacade.instance = new EventFacade() {
            @Override
            public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
                handed.add(eventName + " " + (params == null ? null : params.get("shop")));
            }
        };
        try {
            game.TJEventValue("shop_open", "{\"shop\":\"gems\"}", -1);
            // the level events' prefix is hidden ("" here)
            game.startLevel("3");
        } finally {
            EventFacade.instance = facade;
        }
        assertEquals("[shop_open gems, 3 null]", handed.toString());
    }

    @Test
    public void aCdKeyGoesToTheGameServerAndItsAnswerReachesUnity() throws Exception {
        game.server.GameServer server = new game.server.GameServer();
        System.setProperty(AdManager.GAME_SERVER, server.url());
        try {
            assertTrue(game.CDKeyIsSupport());
            // a key that Unity sends itself: no object has asked, so none is named
            ((CdKeyDelegate) app.env.display.insets.modules.AdDelegates.delegate).objectName = null;
            game.useCDKey("GIFT-6");
            server.requests.poll(5, java.util.concurrent.TimeUnit.SECONDS);
            for (int i = 0; i < 50 && sent().isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("[0" + server.store.get("cdkey") + "]", sent().toString());
            UnityPlayer.sentMessages.clear();
            // the dialog's onCreate stops at its hidden inflater service name; the asking object is kept
            assertThrows(NullPointerException.class, () -> game.showCdKeyDialog("Shop"));
            game.useCDKey("GIFT-7");
            String request = server.requests.poll(5, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("cdkey/use {\"code\":\"GIFT-7\""));
            for (int i = 0; i < 50 && sent().isEmpty(); i++) {
                Thread.sleep(100);
            }
            // requestCDKeyCallUnity: done ("0"), the server's answer (what it now holds), the object
            // (separators hidden)
            String answer = server.store.get("cdkey").toString();
            assertEquals("[0" + answer + "Shop]", sent().toString());
        } finally {
            System.clearProperty(AdManager.GAME_SERVER);
            server.stop();
        }
    }
}
