package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.bridge.AnalyticsAdapter;
import analytics.tracking.AnalyticsTracker;
import app.analytics.EventFacade;
import app.boot.AppLauncher;
import app.boot.EventReporter;

import static org.junit.Assert.assertEquals;

/**
 * The hub's jobs: an event reaches it and what it hands on; each plugin, created and called as
 * the hub creates and calls a plugin, reaches its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();
        UMConfigure.calls.clear();
        Tracking.calls.clear();
    }

    // As the hub's loadPlugin does: by class name, as an AnalyticsAdapter.
    static AnalyticsAdapter plugin(String name) throws Exception {
        return (AnalyticsAdapter) AnalyticsDispatcher.class.getClassLoader().loadClass(name).newInstance();
    }

    static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    static List<Object> call(List<List<Object>> calls, String name) {
        synchronized (calls) {
            for (List<Object> call : calls) {
                if (call.get(0).equals(name)) {
                    return call;
                }
            }
        }
        throw new AssertionError(name + " not called: " + calls);
    }

    @Test
    public void eventReportedAtTheBootReachesTheHubAndItsKeyBehaviour() {
        List<Object[]> handed = new ArrayList<>();
        EventFacade facade = EventFacade.instance;
        EventFacade.instance = new EventFacade() {
            @Override
            public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
                handed.add(new Object[]{eventName, params});
            }
        };
        try {
            EventReporter.reportEvent("level_up", params("level", "3"));
        } finally {
            EventFacade.instance = facade;
        }
        assertEquals(1, handed.size());
        assertEquals("level_up", handed.get(0)[0]);
        assertEquals("3", ((Map<?, ?>) handed.get(0)[1]).get("level"));
    }

    @Test
    public void umengWrapperPluginReachesUmeng() throws Exception {
        AnalyticsAdapter umeng = plugin("com.talmetec.umeng.UmengAnalyticsWrapper");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        umeng.applicationOnCreate(app);
        umeng.init(app);
        umeng.event(app, "shop_open", params("shop", "gems"));
        umeng.onResume(activity);
        umeng.pay(6.0, 60.0, 2);

        assertEquals(app, call(UMConfigure.calls, "preInit").get(1));
        List<Object> event = call(MobclickAgent.calls, "onEventObject");
        assertEquals("shop_open", event.get(2));
        assertEquals("gems", ((Map<?, ?>) event.get(3)).get("shop"));
        assertEquals(activity, call(MobclickAgent.calls, "onResume").get(1));
        assertEquals(Arrays.asList("pay", 6.0, 60.0, 22), call(UMGameAgent.calls, "pay"));
    }

    @Test
    public void umengModulePluginReachesUmeng() throws Exception {
        AnalyticsAdapter umeng = plugin("com.app.umeng.UmengAnalyticsAdapter");
        umeng.event(app, "shop_open", params("shop", "gems"));
        umeng.pay(6.0, 60.0, 2);

        List<Object> event = call(MobclickAgent.calls, "onEventObject");
        assertEquals("shop_open", event.get(2));
        assertEquals("gems", ((Map<?, ?>) event.get(3)).get("shop"));
        assertEquals(Arrays.asList("pay", 6.0, 60.0, 2), call(UMGameAgent.calls, "pay"));
    }

    @Test
    public void trackingPluginReachesReyun() throws Exception {
        AnalyticsAdapter tracking = plugin("com.evtelin.reyun.adapter.TrackingAdapter");
        tracking.init(app);

        assertEquals(Arrays.asList("setDebugMode", true), call(Tracking.calls, "setDebugMode"));
        assertEquals(AppLauncher.shared().getApplication(), call(Tracking.calls, "preInit").get(1));
        call(Tracking.calls, "setAttributionQueryListener");
    }

    @Test
    public void trackerPluginReachesTheTracker() throws Exception {
        List<Object[]> tracked = new ArrayList<>();
        AnalyticsTracker tracker = AnalyticsTracker.instance;
        AnalyticsTracker.instance = new AnalyticsTracker() {
            @Override
            public synchronized void trackEvent(String event, Map<String, Object> data) {
                tracked.add(new Object[]{event, data});
            }
        };
        try {
            plugin("com.obvara.EventReporter").event(app, "shop_open", params("shop", "gems"));
        } finally {
            AnalyticsTracker.instance = tracker;
        }
        assertEquals("shop_open", tracked.get(0)[0]);
        assertEquals("gems", ((Map<?, ?>) tracked.get(0)[1]).get("shop"));
    }
}
