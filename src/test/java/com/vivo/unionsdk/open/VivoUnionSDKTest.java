package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.plugin.service.ServiceAppStandIn;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.init.ClientLoader;
import com.vivo.unionsdk.init.SdkInitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    private static final ServiceAppStandIn SERVICE = new ServiceAppStandIn();
    private static boolean started;
    private Activity activity;

    // The service app as PluginServiceClient finds and binds it (its package and component
    // names are hidden, so ""). The SDK starts as the game starts it; its start ends at
    // SdkSanityChecker (the pinned names are hidden), so the rest of SdkInitManager.init runs here.
    @Before
    public void startSdk() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo serviceApp = new PackageInfo();
        serviceApp.packageName = "";
        serviceApp.versionCode = 5320;
        serviceApp.applicationInfo = new ApplicationInfo();
        serviceApp.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(serviceApp);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), SERVICE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (started) {
            return;
        }
        started = true;
        // the program starts the SDK once the player has agreed to the privacy terms
        VivoConfigInfo info = new VivoConfigInfo();
        info.setPassPrivacy(true);
        try {
            VivoUnionSDK.initSdk(app, "app-1", false, info);
        } catch (RuntimeException expected) {
            // SdkSanityChecker.verifyClientInterfaces
        }
        SdkInitManager manager = SdkInitManager.getInstance();
        ConfigManager.getInstance().init(app);
        java.util.Map<String, String> config = new java.util.HashMap<>();
        info.appendToMap(config);
        config.forEach(manager::putConfig);
        com.vivo.unionsdk.account.SdkBootstrap.getInstance().updateState(info.isPassPrivacy(), info.getAppType());
        manager.getProxyClient();
        ClientLoader loader = new ClientLoader();
        loader.startLoad(app, manager.new ClientReadyCallback(manager, loader, new StabilityReporter2.StabilityRecord(),
                System.currentTimeMillis(), app, "app-1", info), info.getAppType());
        VivoUnionSDK.onPrivacyAgreed(app);
        await(() -> SERVICE.getCommands().contains("registerClient"));
    }

    private static void await(Supplier<Boolean> done) {
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.get()) {
            fail("timed out; service got " + SERVICE.getCommands());
        }
    }

    @Test
    public void loginReachesTheAccountCallback() {
        AtomicReference<String[]> account = new AtomicReference<>();
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                account.set(new String[]{name, openId, authToken});
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(activity);
        await(() -> account.get() != null);
        assertNotNull(account.get()[1]);
    }
}
