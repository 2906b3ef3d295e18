package app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import app.env.display.insets.modules.AdDelegates;

/**
 * The README's start command: starts the program under Robolectric as Android would (the
 * Application that the manifest names, then the launcher activity) and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("== start-up");
        System.out.println("application: " + application.getClass().getName());
        System.out.println("StartupManager.attachBaseContext: " + StartupManager.baseContextAttached);
        System.out.println("StartupManager.dispatchApplicationCreate: " + StartupManager.applicationCreated);
        System.out.println("AppLauncher application: " + AppLauncher.shared().getApplication());
        System.out.println("EventReporter start-up level: " + EventReporter.reportLevel);
        for (Field slot : AdDelegates.class.getFields()) {
            System.out.println("AdDelegates." + slot.getName() + ": " + slot.get(null));
        }

        System.out.println("== privacy screen (first start: no consent yet)");
        System.out.println("StartupManager.initialized: " + StartupManager.initialized);
        Intent privacy = org.robolectric.Shadows.shadowOf(application).getNextStartedActivity();
        System.out.println("started: " + (privacy == null ? null : privacy.getComponent().getClassName()));
        if (privacy != null) {
            org.robolectric.android.controller.ActivityController<com.telbetix.WbProtocolDialogActivity> screen =
                    Robolectric.buildActivity(com.telbetix.WbProtocolDialogActivity.class, privacy);
            try {
                screen.setup();
            } catch (RuntimeException e) {
                // the agreement text's link colours are hidden strings: Color.parseColor("") throws
                System.out.println("its onCreate stops at the hidden link colours: " + e);
            }
            print(screen.get().getWindow().getDecorView(), "");
            // "agree" as the agree button's click reaches the activity (its tag is 2)
            View agree = new View(screen.get());
            agree.setTag(2);
            screen.get().onClick(agree);
            System.out.println("agree: consent flag " + app.permission.PermissionHelper.getInstance(application).hasFlag()
                    + ", privacy screen finishing " + screen.get().isFinishing()
                    + ", AppLauncher ready (SDKs started) " + AppLauncher.shared().isReady());
        }
        System.out.println("StartupManager.initialized: " + StartupManager.initialized
                + ", activity waiting for initSdk: " + StartupManager.pendingActivity);
        System.out.println("== app ad config (" + AppLauncher.AD_CONFIG_FILE + ", loaded at the start): "
                + (AppLauncher.shared().getAdConfig() == null ? null : AppLauncher.shared().getAdConfig().values));
        // the pay module's init starts the login/pay SDK at initSdk
        for (org.robolectric.shadows.ShadowLog.LogItem log : org.robolectric.shadows.ShadowLog.getLogs()) {
            if ("SDK not started".equals(log.msg)) {
                System.out.println("== login/pay SDK start: ran, ended at " + log.throwable.getStackTrace()[0]);
            }
        }
        // the ad layer's module (AdManager2) makes the ad adapter at initSdk, which starts the ad SDK
        com.vivo.mobilead.manager.AdManager adSdk = com.vivo.mobilead.manager.AdManager.getInstance();
        System.out.println("== ad SDK init: app id '" + adSdk.getAppId() + "', context " + adSdk.getContext()
                + ", its start ran " + adSdk.isInitialized()
                + ", succeeded " + app.ads.AdSdkInitializer.getInstance().isInitSuccess());
        // the launcher, opened once the consent is given
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(main, 0);
        Activity launched = null;
        if (launchers.isEmpty()) {
            System.out.println("== no launcher activity in the manifest yet");
        } else {
            String name = launchers.get(0).activityInfo.name;
            System.out.println("== launcher activity: " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
            launched = Robolectric.buildActivity(launcher).setup().get();
            System.out.println("== the game screen's view tree");
            print(launched.getWindow().getDecorView(), "");
            if (launched instanceof androidx.lifecycle.LifecycleOwner) {
                System.out.println("its lifecycle: " + ((androidx.lifecycle.LifecycleOwner) launched).getLifecycle().getCurrentState()
                        + ", the start's current activity: " + AppLauncher.shared().getCurrentActivity());
            }
        }
        if (launched instanceof com.game.GameActivity) {
            bridge((com.game.GameActivity) launched);
        }
        System.out.println("== Unity messages: " + UnityPlayer.sentMessages.size());
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println(String.join(" | ", message));
        }
    }

    // One call of each group, as Unity makes it on the launcher; what comes back to Unity is printed after.
    static void bridge(com.game.GameActivity game) throws Exception {
        System.out.println("== bridge calls, as Unity makes them");
        // device and app info, switches
        System.out.println("getPkgName: " + game.getPkgName() + ", getVerName: " + game.getVerName()
                + ", getLanguage: " + game.getLanguage() + ", getNetState: " + game.getNetState()
                + ", getUuid: " + game.getUuid() + ", isKey: " + game.gameManager.isKey());
        // the safe area
        System.out.println("getScreenSafeRect: " + game.getScreenSafeRect() + ", checkHasCutout: " + game.checkHasCutout());
        // a permission request: the system is asked, its answer goes to Unity from onRequestPermissionsResult
        game.requestPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked =
                org.robolectric.Shadows.shadowOf(game).getLastRequestedPermission();
        System.out.println("requestPermissions: the system is asked for " + java.util.Arrays.toString(asked.requestedPermissions)
                + " (request " + asked.requestCode + ")");
        game.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // a notification: Unity hears whether it was shown (code 3)
        game.notifyNotification(1, "[\"Come back\"]", 0, 0, new java.util.HashMap<>());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // the game's own server: the stand-in on 127.0.0.1, which the game.server setting points the bridge at
        game.server.GameServer server = new game.server.GameServer();
        System.setProperty(app.cdkey.ui.AdManager.GAME_SERVER, server.url());
        try {
            // an ad: the engine's ad config, then Unity opens a position (its load waits for the ad SDK's start)
            com.telvirix.AdSdkBridge.submitAdRequest("{\"appId\":\"app\",\"ads\":[{\"id\":\"1\",\"type\":\"video\",\"posId\":\"pos1\"}]}");
            game.openAd("pos1");
            System.out.println("openAd pos1: the ad's status " + ad.adapter.AdManager.instance().getAdById(1).getStatus()
                    + " (1 loading; the ad SDK's start does not succeed here)");
            // an event: to the analytics hub
            game.TJCustomEvent("shop_open");
            System.out.println("TJCustomEvent shop_open: handed to the analytics hub");
            // an order: to the pay shell (its result comes back to Unity as code 11)
            try {
                game.orderPayWithType("gem", 107, 600, "Gems");
                System.out.println("orderPayWithType gem: order " + app.config.xml.AdRequest.getInstance().getPayParams());
            } catch (RuntimeException e) {
                // the spending limit reads the player's VIP level under a hidden key (see Pay and account shell)
                System.out.println("orderPayWithType gem: " + e);
            }
            // a login: to the account service (the login SDK's start ends in this program, see Login and pay SDK)
            try {
                game.login(1);
                System.out.println("login: asked");
            } catch (RuntimeException e) {
                System.out.println("login: " + e);
            }
            // a web page: the app's web view with its URL
            game.openInnerUrl("http://127.0.0.1/page");
            Intent page = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
            System.out.println("openInnerUrl: started " + (page == null ? null : page.getComponent().getClassName()));
            // a CD-key and a game-server request: to the game server, whose answers come back to Unity
            game.useCDKey("GIFT-7");
            game.gameSystemLogin("u1", "Ann", "3", "1.0", 1, 0, 18, 0, new java.util.HashMap<>(), "d", "l", "q");
            for (int i = 0; i < 300 && server.requests.size() + UnityPlayer.sentMessages.size() < 4; i++) {
                Thread.sleep(10);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            System.out.println("game server was asked: " + server.requests);
        } finally {
            System.clearProperty(app.cdkey.ui.AdManager.GAME_SERVER);
            server.stop();
        }
    }

    static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getId() != View.NO_ID ? " #" + view.getId() : "")
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
