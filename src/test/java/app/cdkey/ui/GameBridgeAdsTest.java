package app.cdkey.ui;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

// The game's ad, analytics and CD-key calls, as Unity makes them, and what comes back to it.
@RunWith(RobolectricTestRunner.class)
public class GameBridgeAdsTest {
    final List<Object> posted = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Subscribe
    public void on(EventData2 event) {
        posted.add(event.getCode() + " " + java.util.Arrays.asList(event.getArgs()));
    }

    @Subscribe
    public void on(CdKeyRecord record) {
        posted.add("record " + record.getCdKey() + " amount " + record.getAmount() + " stage " + record.getStage());
    }

    @Before
    public void register() {
        AdSdkBridge.initAds();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static AdItem submit(int id) {
        AdSdkBridge.submitAdRequest("{\"appId\":\"app\",\"ads\":[{\"id\":\"" + id
                + "\",\"type\":\"video\",\"posId\":\"pos" + id + "\"}]}");
        return ad.adapter.AdManager.instance().getAdById(id);
    }

    @Test
    public void anOpenedAdLoadsAndItsShowClickAndCloseReachTheGame() {
        AdItem item = submit(301);
        AdManager.getInstance().openAd("pos301");
        assertEquals(AdItem.STATUS_LOADING, item.getStatus());

        // the network's answers: loaded (then opened through the adapters), shown, clicked, closed
        item.markLoaded();
        item.markShown();
        item.onClick();
        item.markClosed();
        assertEquals("[20 [true, pos301], record pos301 amount 0 stage 0, record pos301 amount 3 stage 0]",
                posted.toString());
    }

    @Test
    public void anAdThatFailsToLoadReachesTheGameAsAFailedResult() {
        AdItem item = submit(302);
        AdManager.getInstance().showMsgAD("pos302", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager2.loadTimeoutMillis + 1));
        assertEquals(AdItem.STATUS_FAILED, item.getStatus());
        assertEquals("[record pos302 amount 3 stage -1]", posted.toString());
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
            HashMap<String, String> kv = new HashMap<>();
            kv.put("shop", "gems");
            AdManager.getInstance().TJCustomEvent("shop_open", kv);
            // the level events' prefix is hidden ("" here)
            AdManager.getInstance().startLevel("3");
        } finally {
            EventFacade.instance = facade;
        }
        assertEquals("[shop_open gems, 3 null]", handed.toString());
    }

    @Test
    public void aCdKeyGoesToTheGameServerAndItsAnswerComesBackAsCode14() throws Exception {
        game.server.GameServer server = new game.server.GameServer();
        System.setProperty(AdManager.GAME_SERVER, server.url());
        try {
            assertTrue(AdManager.getInstance().CDKeyIsSupport());
            // the dialog's onCreate stops at its hidden inflater service name; the object is kept
            assertThrows(NullPointerException.class, () -> AdManager.getInstance().showCdKeyDialog("Shop"));
            AdManager.getInstance().useCDKey("GIFT-7");
            assertEquals("cdkey/use {\"code\":\"GIFT-7\",\"domainType\":0}",
                    server.requests.poll(5, java.util.concurrent.TimeUnit.SECONDS));
            for (int i = 0; i < 50 && posted.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("[14 [0, {\"code\":\"GIFT-7\",\"domainType\":0}, Shop]]", posted.toString());
        } finally {
            System.clearProperty(AdManager.GAME_SERVER);
            server.stop();
        }
    }
}
