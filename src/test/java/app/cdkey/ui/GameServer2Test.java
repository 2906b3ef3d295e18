package app.cdkey.ui;

import com.game.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import game.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game server's cash, points, cash-out, invite, red-packet, PvP, rank, task and gift calls as
 * Unity makes them on GameActivity, and what Unity gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServer2Test {
    GameServer server;
    ActivityController<GameActivity> controller;
    GameActivity game;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        System.setProperty(AdManager.GAME_SERVER, server.url());
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        controller.destroy();
        System.clearProperty(AdManager.GAME_SERVER);
        server.stop();
    }

    // What Unity has been sent, once it holds count messages (the answers come on OkHttp's threads).
    List<String> unityGets(int count) throws InterruptedException {
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 500 && sent.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            sent.clear();
            for (String[] message : UnityPlayer.sentMessages) {
                sent.add(message[2]);
            }
        }
        return sent;
    }

    @Test
    public void eachFamilyReachesTheServerAndItsAnswerComesBackUnderItsCode() throws Exception {
        game.cashMoney(2, "o-1", "5", 1.5f, 0);                   // 5: data, cash type, code
        game.getIntegralData();                                    // 6: code, data (none held yet)
        game.netCashBindAL("ali@pay");                             // 7: code, data, path
        game.inviteBindWX("Ann", "head.png", "open-1", "c-9");     // 8: code, data, path
        game.getHbGroupMsg(10, "p2");                              // 12: code, path, data
        game.pvpGameStart("3");                                    // 15: code, data, path

        List<String> sent = unityGets(6);
        assertEquals(6, sent.size());
        assertTrue(sent.contains(new JSONObject().put("type", 2).put("orderId", "o-1").put("num", "5")
                .put("price", 1.5).put("config", 0).put("domainType", 0) + "20"));
        assertTrue(sent.contains("1integral holds nothing"));
        assertTrue(sent.contains("0{\"alipayAccount\":\"ali@pay\",\"domainType\":0}netCash/bindAL"));
        assertTrue(sent.contains("0{\"userName\":\"Ann\",\"userHead\":\"head.png\",\"openId\":\"open-1\","
                + "\"code\":\"c-9\",\"domainType\":0}invite/bindWX"));
        assertTrue(sent.contains("0hbGroup/msg{\"count\":10,\"pageInfo\":\"p2\",\"domainType\":0}"));
        assertTrue(sent.contains("0{\"localCount\":\"3\",\"domainType\":0}pvp/gameStart"));
    }

    @Test
    public void theServersDataComesBackAsReturnValuesAndRankDataIsOnlyReported() throws Exception {
        server.store.put("giftCtrl", new JSONObject().put("4", 1));
        server.store.put("tasks", new JSONObject().put("daily", 3));
        assertEquals(1, game.getGiftCtrlFlagUse(4));
        assertEquals(0, game.getGiftCtrlFlagUse(5));
        assertEquals("{\"daily\":3}", game.getTasksActvitys());
        assertEquals("", game.getRedPacketSwitch()); // the server holds none

        game.sumbitRankData("box", 1, 4, 2, 1);
        ShadowLooper.idleMainLooper();
        String rank;
        do {
            rank = server.requests.poll(5, TimeUnit.SECONDS);
        } while (rank != null && !rank.startsWith("rank/"));
        assertEquals("rank/submit", rank.split(" ")[0]);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }
}
