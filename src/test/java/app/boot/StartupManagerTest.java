package app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.env.display.insets.modules.AdDelegates;
import com.vivo.unionsdk.packageinfo.SdkSanityChecker;
import app.env.display.insets.modules.api.LifecycleModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    @Test
    public void applicationFromManifestRunsTheStartUp() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof GameApplication);
        assertTrue(StartupManager.baseContextAttached);
        assertTrue(StartupManager.applicationCreated);
        // static start-up state outlives a test's application, so only its kind is checked here
        assertTrue(AppLauncher.shared().getApplication() instanceof GameApplication);
        // attachBaseContext reports level 0, onCreate level 1 (main process)
        assertEquals(1, EventReporter.reportLevel);
    }

    @Test
    public void initSdkReplaysTheActivityThatResumedBeforeIt() {
        // the start-up's guards outlive a test's application: start this one as its onCreate does
        StartupManager.applicationCreated = false;
        StartupManager.dispatchApplicationCreate(RuntimeEnvironment.getApplication());
        StartupManager.initialized = false;
        RecordingModule module = new RecordingModule();
        LifecycleModule primary = AdDelegates.primary;
        AdDelegates.primary = module;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertSame(activity, StartupManager.pendingActivity);
            assertTrue(module.calls.isEmpty());

            StartupManager.initSdk(activity, new TertiaryCutoutProvider.ConfigOptionsBuilder().build());

            assertNull(StartupManager.pendingActivity);
            assertEquals("[init, create, resume]", module.calls.toString());
            assertSame(activity, AppLauncher.shared().getCurrentActivity());
            assertTrue(AppLauncher.shared().isReady());
        } finally {
            AdDelegates.primary = primary;
        }
    }

    @Test
    public void theStartLoadsTheShippedAdConfigThatTheLauncherReads() {
        AppLauncher.shared().adConfig = null;
        StartupManager.applicationCreated = false;
        StartupManager.dispatchApplicationCreate(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<com.game.GameActivity> game =
                Robolectric.buildActivity(com.game.GameActivity.class).setup();
        // a switch of assets/ad_config.xml, read through the bridge ("" without a config)
        assertEquals("true", game.get().getCustomSwitch("key_enable"));
        game.pause().stop().destroy();
    }

    @Test
    public void theConsentStartsTheLoginPaySdkUntilItsSelfCheck() {
        StartupManager.initialized = false;
        ShadowLog.clear();
        StartupManager.initSdk(RuntimeEnvironment.getApplication(), new TertiaryCutoutProvider.ConfigOptionsBuilder().build());
        // the pay module's init starts the SDK; SdkInitManager.init ends at the hidden self-check
        ShadowLog.LogItem start = ShadowLog.getLogs().stream()
                .filter(log -> "SDK not started".equals(log.msg)).findFirst().get();
        assertEquals(SdkSanityChecker.class.getName(), start.throwable.getStackTrace()[0].getClassName());
    }

    static class RecordingModule implements LifecycleModule {
        final List<String> calls = new ArrayList<>();

        public void onAttachBaseContext(Application application, Context context) { calls.add("attach"); }
        public void preInit() { calls.add("preInit"); }
        public void onApplicationCreate(Application application) { calls.add("appCreate"); }
        public void onActivityCreate(Activity activity) { calls.add("create"); }
        public void onActivityResume(Activity activity) { calls.add("resume"); }
        public void onActivityPause(Activity activity) { calls.add("pause"); }
        public void onActivityDestroy(Activity activity) { calls.add("destroy"); }
        public void init(Context context) { calls.add("init"); }
    }
}
