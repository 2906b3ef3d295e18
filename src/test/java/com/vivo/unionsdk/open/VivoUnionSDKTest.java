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
        VivoUnionSDK.initSdk(app, "app-1", false, info);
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
        // the account that the service made for this game: its uid, and the open id made from it
        assertEquals("o" + account.get()[1], account.get()[2]);
    }

    @Test
    public void payEndsUnpaid() {
        AtomicReference<Object[]> result = new AtomicReference<>();
        VivoPayInfo order = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("cp-1").setOrderAmount("600")
                .setProductName("gems").setExtUid("o-player").build();
        VivoUnionSDK.payV2(activity, order, (code, info) -> result.set(new Object[]{code, info}));
        await(() -> result.get() != null);
        assertEquals(-2, result.get()[0]);
        assertEquals("cp-1", ((OrderResultInfo) result.get()[1]).getCpOrderNumber());
    }

    @Test
    public void paidLicenceCheckIsRefused() {
        VivoUnionSDK.login(activity);
        await(() -> com.vivo.sdkplugin.model.AdInfoCache.getInstance().getInfoByPackage(activity.getPackageName()) != null);
        AtomicReference<Integer> verdict = new AtomicReference<>();
        SdkInitManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                verdict.set(0);
            }

            @Override
            public void verifyFailed(int code) {
                verdict.set(code);
            }
        }, activity, "client-1");
        await(() -> verdict.get() != null);
        assertTrue(SERVICE.getCommands().contains("PayRequestParams"));
        assertTrue(verdict.get() != 0);
    }

    @Test
    public void realNameInfoComesFromTheSetting() {
        System.setProperty("unionsdk.realname.age", "16");
        AtomicReference<String> info = new AtomicReference<>();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isAdult, int age) {
                info.set(isAdult + "/" + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                info.set("failed");
            }
        });
        await(() -> info.get() != null);
        assertEquals("false/16", info.get());
    }

    // The channel read from the APK is confirmed by the channel server, whose address is hidden:
    // the check fails and the game is answered with no channel.
    @Test
    public void channelIdIsAnswered() {
        AtomicReference<String> channel = new AtomicReference<>();
        VivoUnionSDK.getChannelInfo(channel::set);
        await(() -> channel.get() != null);
        assertEquals("", channel.get());
    }

    @Test
    public void exitIsConfirmed() {
        AtomicReference<Boolean> confirmed = new AtomicReference<>();
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                confirmed.set(true);
            }

            @Override
            public void onExitCancel() {
                confirmed.set(false);
            }
        });
        await(() -> confirmed.get() != null);
        assertTrue(confirmed.get());
    }

    // The service answers the query with the orders it was told of, but their fields are read
    // under hidden names, so none reaches the handler; completing an order acknowledges it.
    @Test
    public void missingOrderIsQueriedAndAcknowledged() {
        SERVICE.tellMissingOrder("T100", "cp-9");
        AtomicReference<java.util.List<OrderResultInfo>> handed = new AtomicReference<>();
        VivoUnionSDK.registerMissOrderEventHandler(activity, handed::set);
        VivoUnionSDK.queryMissOrderResult("o-player");
        await(() -> SERVICE.getCommands().contains("QueryOrderCommand"));
        VivoUnionSDK.reportOrderComplete(java.util.Collections.singletonList("T100"));
        await(() -> SERVICE.getMissingOrders().isEmpty());
        assertEquals(null, handed.get());
    }
}
