package com.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import com.yysg.cbzkp.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import app.boot.StartupManager;
import app.env.display.insets.modules.AdDelegates;
import app.env.display.insets.modules.api.AppModule;
import app.env.display.insets.modules.api.LifecycleModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher as Unity drives it: its lifecycle, and the launcher's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void lifecycleReachesTheStartsModulesAndTheAdLayerAndGatesTheKeys() {
        controller.pause().stop().destroy();
        // only the launcher's delegate reaches the slots: the start's own dispatch waits for the consent
        boolean initialized = StartupManager.initialized;
        StartupManager.initialized = false;
        LifecycleModule ads = AdDelegates.interstitial;
        AppModule module = AdDelegates.module;
        Recording recording = new Recording();
        AdDelegates.interstitial = recording;
        AdDelegates.module = recording;
        try {
            controller = Robolectric.buildActivity(GameActivity.class).setup();
            activity = controller.get();
            assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
            // the keys reach the game 600 ms after the resume, none while paused
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));

            activity.onNewIntent(new Intent("push"));
            activity.onActivityResult(7, Activity.RESULT_OK, null);
            controller.pause();
            assertFalse(activity.getKeyEnable());
            controller.stop().destroy();

            assertEquals("[create, resume, newIntent push, result 7, pause, destroy]", recording.calls.toString());
            assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        } finally {
            StartupManager.initialized = initialized;
            AdDelegates.interstitial = ads;
            AdDelegates.module = module;
        }
    }

    @Test
    public void deviceAndAppInfoComeFromAndroidAndTheGame() {
        assertEquals(activity.getApplicationContext().getPackageName(), activity.getPkgName());
        activity.setGameName("dn-7");
        assertEquals("dn-7", activity.getDnid());
        assertTrue(activity.isExistModule(GameActivity.class.getName()));
        assertFalse(activity.isExistModule("no.such.Module"));
    }

    @Test
    public void safeAreaIsTheVisibleFrame() throws Exception {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame.flattenToString(), activity.getScreenSafeRect());
        assertFalse(activity.checkHasCutout());
    }

    @Test
    public void permissionRequestGoesToTheSystem() {
        assertFalse(activity.grantedPermission(Manifest.permission.CAMERA));
        activity.requestPermissions(Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.grantedPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void exitRunsTheExitCallback() {
        boolean[] exited = {false};
        app.cdkey.ui.AdManager.getInstance().setExitCallBack(() -> exited[0] = true);
        // no channel exit here: the pay shell's own exit dialog; its exit button confirms
        activity.openExitGame();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        assertTrue(exited[0]);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    static class Recording implements AppModule {
        final List<String> calls = new ArrayList<>();

        public void onAttachBaseContext(Application application, Context context) { }
        public void preInit() { }
        public void onApplicationCreate(Application application) { }
        public void onActivityCreate(Activity activity) { calls.add("create"); }
        public void onActivityResume(Activity activity) { calls.add("resume"); }
        public void onActivityPause(Activity activity) { calls.add("pause"); }
        public void onActivityDestroy(Activity activity) { calls.add("destroy"); }
        public void init(Context context) { }
        public void onNewIntent(Intent intent) { calls.add("newIntent " + intent.getAction()); }
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
    }
}
