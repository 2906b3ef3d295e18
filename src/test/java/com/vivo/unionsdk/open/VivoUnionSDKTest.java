package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.plugin.service.ServiceAppTestSupport;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.remote.PluginServiceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.vivo.plugin.service.ServiceAppTestSupport.SERVICE;
import static com.vivo.plugin.service.ServiceAppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    private Activity activity;

    @Before
    public void startSdk() {
        ServiceAppTestSupport.startSdk("app-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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
    public void orderWithoutCpOrderNumberFailsAtOnce() {
        AtomicReference<Integer> code = new AtomicReference<>();
        int jumps = Collections.frequency(SERVICE.getCommands(), "JumpCommand");
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setOrderAmount("600").build(), (c, info) -> code.set(c));
        await(() -> code.get() != null);
        assertEquals(-1, (int) code.get());
        assertEquals(jumps, Collections.frequency(SERVICE.getCommands(), "JumpCommand"));
    }

    @Test
    public void paidLicenceCheckIsRefused() {
        VivoUnionSDK.login(activity);
        await(() -> AdInfoCache.getInstance().getInfoByPackage(activity.getPackageName()) != null);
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

    // A login reads the channel from the APK while none is known; an APK read with no channel is
    // read again at the next login, here after the app was updated to one that carries its channel.
    @Test
    public void aLoginAfterAReadWithNoChannelReadsTheApkAgain() throws Exception {
        VivoUnionSDK.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<String> first = new AtomicReference<>();
        VivoUnionSDK.getChannelInfo(first::set);
        await(() -> first.get() != null);

        File apk = File.createTempFile("update", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("ch-7");
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
        }
        PackageInfo update = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        update.applicationInfo.sourceDir = apk.getPath();
        shadowOf(activity.getPackageManager()).installPackage(update);
        VivoUnionSDK.login(activity);
        await(() -> "ch-7".equals(ChannelInfoManager.getInstance().getChannelInfo()));
    }

    // After each drop the service is asked for the assist view again, up to five times; the
    // command kept for that is sent with the next connection only. (Keeping a command binds the
    // service again, so its connection is at hand.)
    @Test
    public void aReconnectSendsNoCommandKeptForAnEarlierOne() {
        PluginServiceClient client = (PluginServiceClient) UnionSdkController.getInstance().getSessionState();
        client.reconnectWithCommand(new SendChannelInfoCommand());
        shadowOf(Looper.getMainLooper()).idle();
        List<ServiceConnection> bound = shadowOf((Application) SdkBootstrap.getContext()).getBoundServiceConnections();
        ServiceConnection connection = bound.get(bound.size() - 1);
        ComponentName name = new ComponentName("", "");
        int shown = 0;
        for (int i = 0; i < 7; i++) {
            shown = Collections.frequency(SERVICE.getCommands(), "ShowAssitViewCommand");
            connection.onServiceDisconnected(name);
            connection.onServiceConnected(name, SERVICE);
        }
        assertEquals(shown, Collections.frequency(SERVICE.getCommands(), "ShowAssitViewCommand"));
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
        AtomicReference<List<OrderResultInfo>> handed = new AtomicReference<>();
        VivoUnionSDK.registerMissOrderEventHandler(activity, handed::set);
        VivoUnionSDK.queryMissOrderResult("o-player");
        await(() -> SERVICE.getCommands().contains("QueryOrderCommand"));
        VivoUnionSDK.reportOrderComplete(Collections.singletonList("T100"));
        await(() -> SERVICE.getMissingOrders().isEmpty());
        assertNull(handed.get());
    }

    // A connection status that comes after release() (the context is gone) is logged and dropped.
    @Test
    public void aConnectionStatusAfterReleaseIsDropped() throws Exception {
        UnionSdkController controller = UnionSdkController.getInstance();
        Field context = UnionSdkController.class.getDeclaredField("appContext");
        context.setAccessible(true);
        Object kept = context.get(controller);
        int sent = SERVICE.getCommands().size();
        controller.release();
        try {
            controller.onConnectStatus(0);
        } finally {
            context.set(controller, kept);
        }
        assertEquals(sent, SERVICE.getCommands().size());
    }
}
