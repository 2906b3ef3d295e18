package com.vivo.plugin.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.init.ClientLoader;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// Test helper: the service-app stand-in, installed and bound as PluginServiceClient finds it,
// and the login/pay SDK started once per sandbox (its state is static).
public final class ServiceAppTestSupport {
    public static final ServiceAppStandIn SERVICE = new ServiceAppStandIn();
    private static boolean started;

    private ServiceAppTestSupport() {
    }

    // The service app's package and component names are hidden, so "". The SDK starts as the
    // program starts it, after the privacy consent; its start ends at SdkSanityChecker (the
    // pinned names are hidden), so the rest of SdkInitManager.init runs here.
    public static void startSdk(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo serviceApp = new PackageInfo();
        serviceApp.packageName = "";
        serviceApp.versionCode = 5320;
        serviceApp.applicationInfo = new ApplicationInfo();
        serviceApp.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(serviceApp);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), SERVICE);
        if (started) {
            return;
        }
        started = true;
        VivoConfigInfo info = new VivoConfigInfo();
        info.setPassPrivacy(true);
        VivoUnionSDK.initSdk(app, appId, false, info);

        SdkInitManager manager = SdkInitManager.getInstance();
        ConfigManager.getInstance().init(app);
        Map<String, String> config = new HashMap<>();
        info.appendToMap(config);
        config.forEach(manager::putConfig);
        SdkBootstrap.getInstance().updateState(info.isPassPrivacy(), info.getAppType());
        manager.getProxyClient();
        ClientLoader loader = new ClientLoader();
        loader.startLoad(app, manager.new ClientReadyCallback(manager, loader, new StabilityReporter2.StabilityRecord(),
                System.currentTimeMillis(), app, appId, info), info.getAppType());
        VivoUnionSDK.onPrivacyAgreed(app);
        await(() -> SERVICE.getCommands().contains("registerClient"));
    }

    // Runs the main looper until done, for at most six seconds.
    public static void await(Supplier<Boolean> done) {
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.get()) {
            fail("timed out; the service app got " + SERVICE.getCommands());
        }
    }
}
