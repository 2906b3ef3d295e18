package app.analytics;

import android.app.Activity;
import android.app.Application;

import com.android.hgj.base.IBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import analytics.bridge.AnalyticsServiceImpl;
import analytics.tracking.AnalyticsTracker;
import app.boot.StartupManager;
import app.boot.TertiaryCutoutProvider;
import app.env.display.insets.modules.AdDelegates;
import app.sdk.core.common.service.ServiceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start-up puts the analytics modules in their slots, and the start and an activity's
 * resume and pause reach the analytics core through them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {
    public static class MarkedActivity extends Activity implements IBase {
    }

    @Test
    public void startAndActivityLifecycleReachTheAnalyticsModules() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AdDelegates.primary instanceof LifecycleServiceImpl);
        assertTrue(AdDelegates.secondary instanceof AnalyticsServiceImpl);
        assertSame(AdDelegates.secondary, ServiceHolder.analyticsListener);

        // the start-up's guards outlive a test's application: start this one as its onCreate does
        StartupManager.applicationCreated = false;
        StartupManager.dispatchApplicationCreate(app);
        AnalyticsTracker.instance = null;
        StartupManager.initialized = false;
        ActivityController<MarkedActivity> controller = Robolectric.buildActivity(MarkedActivity.class).setup();
        StartupManager.initSdk(controller.get(), new TertiaryCutoutProvider.ConfigOptionsBuilder().build());

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        assertNotNull(tracker.context);
        assertTrue(tracker.sessionStartMillis > 0);
        controller.pause();
        assertEquals(0, tracker.sessionStartMillis);
    }
}
