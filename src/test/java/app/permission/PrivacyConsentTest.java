package app.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.telbetix.WbProtocolDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.boot.AppLauncher;
import app.boot.StartupManager;
import app.net2.UpdateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    Application application;

    @Before
    public void start() {
        // the start-up's static state outlives a test's application: start this one as its onCreate does
        application = RuntimeEnvironment.getApplication();
        StartupManager.applicationCreated = false;
        StartupManager.dispatchApplicationCreate(application);
        StartupManager.initialized = false;
        StartupManager.pendingActivity = null;
    }

    // The first start asks for the privacy screen while the game's activity waits for initSdk. The
    // screen's onCreate ends at Color.parseColor of a hidden link colour, so its buttons are clicked
    // here as the activity's own click handler takes them (the tag is the button's).
    WbProtocolDialogActivity privacyScreen(Activity waiting) {
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(WbProtocolDialogActivity.class.getName(), started.getComponent().getClassName());
        assertSame(waiting, StartupManager.pendingActivity);
        ActivityController<WbProtocolDialogActivity> controller =
                Robolectric.buildActivity(WbProtocolDialogActivity.class, started);
        assertThrows(RuntimeException.class, controller::create);
        return controller.get();
    }

    static View button(Activity activity, int tag) {
        View view = new View(activity);
        view.setTag(tag);
        return view;
    }

    @Test
    public void agreeRunsInitSdkAndReplaysTheWaitingActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WbProtocolDialogActivity screen = privacyScreen(game);

        screen.onClick(button(screen, 2));

        assertTrue(PermissionHelper.getInstance(application).hasFlag());
        assertTrue(StartupManager.initialized);
        assertNull(StartupManager.pendingActivity);
        assertSame(game, AppLauncher.shared().getCurrentActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refuseReleasesTheListener() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WbProtocolDialogActivity screen = privacyScreen(game);
        // in the modes without a second chance (2..4) "refuse" closes at once; the second-chance
        // dialog of modes 5 and 6 ends at the same hidden colours as the screen
        UpdateManager.obtain().resultCode = 4;
        try {
            screen.onClick(button(screen, 3));
        } finally {
            UpdateManager.obtain().resultCode = -1;
        }

        assertNull(PermissionHelper.getInstance(application).listener);
        assertFalse(PermissionHelper.getInstance(application).hasFlag());
        assertFalse(StartupManager.initialized);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aStartWithConsentGivenSkipsTheScreen() {
        shadowOf(application).getNextStartedActivity();
        PermissionHelper.getInstance(application).setFlag();

        application.onCreate();

        assertNull(shadowOf(application).getNextStartedActivity());
        assertTrue(StartupManager.initialized);
    }
}
