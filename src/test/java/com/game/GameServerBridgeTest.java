package com.game;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.cdkey.ui.AdManager;
import game.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game server's requests as Unity makes them through GameActivity, and what Unity gets back. */
@RunWith(RobolectricTestRunner.class)
public class GameServerBridgeTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private GameServer server;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        System.setProperty(AdManager.GAME_SERVER, server.url());
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        activity.setSceneName(null);
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stop() {
        activity.setGameSystemUrl("");
        activity.setDomainType(0);
        System.clearProperty(AdManager.GAME_SERVER);
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The next message Unity gets (GameActivity's senders' object and method names are hidden, so ""). */
    private String unityMessage() throws InterruptedException {
        for (int i = 0; i < 500 && UnityPlayer.sentMessages.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return UnityPlayer.sentMessages.remove(0)[2];
    }

    @Test
    public void accountRequestsReachTheServerAndItsAnswersReachUnity() throws Exception {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("channel", "test");
        activity.gameSystemLogin("u1", "Ann", "3", "1.0", 1, 0, 18, 0, kv, "d", "l", "q");
        String login = unityMessage();
        assertTrue(login, login.startsWith("1001##"));
        assertEquals("Ann", new JSONObject(login.substring(6)).getString("userName"));
        assertTrue(server.requests.take().startsWith("account/login {"));

        activity.gameSystemQuery("u1");
        String query = unityMessage();
        assertEquals("u1", new JSONObject(query.substring(6)).getString("userId"));
        assertEquals("test", new JSONObject(new JSONObject(query.substring(6)).getString("kv")).getString("channel"));

        // a report asks Unity for its scene first, and carries the scene it then gives
        activity.reportUserData("level=4");
        assertEquals("", unityMessage());
        String report = unityMessage();
        assertTrue(report, report.startsWith("userData/report##"));
        activity.setSceneName("Town");
        activity.reportUserData("level=5");
        assertEquals("Town", new JSONObject(unityMessage().substring(17)).getString("scene"));

        activity.getUserSysInfo("");
        assertEquals("userSysInfo/get##userSysInfo holds nothing", unityMessage());
    }

    @Test
    public void unitysUrlGoesBeforeTheSettingAndHostsAreKeptByType() throws Exception {
        GameServer unitys = new GameServer();
        try {
            activity.setGameSystemUrl(unitys.url().replaceAll("/$", ""));
            activity.setDomainType(2);
            activity.reportBalance(30, 1);
            unityMessage();
            assertTrue(server.requests.isEmpty());
            assertEquals(2, new JSONObject(unitys.requests.take().substring(15)).getInt("domainType"));

            activity.setGameSystemUrl(unitys.url(), "cdn");
            assertEquals(unitys.url(), activity.getHostUrl("http://default/", "cdn"));
            assertEquals("http://default/", activity.getHostUrl("http://default/", "res"));

            activity.setGameSystemUrl("");
            activity.reportBalance(31, 1);
            unityMessage();
            assertTrue(server.requests.take().startsWith("balance/report"));
        } finally {
            unitys.stop();
        }
    }

    @Test
    public void wordFilterMasksTheWordsTheServerHolds() throws Exception {
        server.store.put("wordFilter", new JSONObject().put("words", new JSONArray().put("bad").put("worse")));
        activity.wordFilterUpdate();
        assertEquals("0", unityMessage());
        assertEquals("a *** day, *****", activity.wordFilter("a bad day, worse"));
    }
}
