package sdk.vivo.account;

import android.app.Activity;

import com.garlaTix.Oo.pay.VivoPayChannel;
import com.vivo.plugin.service.ServiceAppTestSupport;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.boot.AppLauncher;
import app.config.xml.AppHolder;
import app.config.xml.PayShellTest;
import app.sdk.core.common.service.ServiceHolder;
import sdk.vivo.account.core.VivoAccountManager;
import sdk.vivo.account.impl.VivoAccountServiceImpl;

import static com.vivo.plugin.service.ServiceAppTestSupport.SERVICE;
import static com.vivo.plugin.service.ServiceAppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account side of the shell with the login/pay SDK and its service-app stand-in: the login
 * through VivoAccountManager's callback, the account service, the missing-order handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountShellTest {
    Activity screen;
    VivoPayChannel channel;

    @Before
    public void setUp() throws Exception {
        ServiceAppTestSupport.startSdk("app-1");
        AppLauncher.shared().initialized = false; // see PayShellTest: the login on start ends at a hidden action
        screen = Robolectric.buildActivity(PayShellTest.GameScreen.class).setup().get();
        AppLauncher.shared().activityOnResume(screen);
        channel = (VivoPayChannel) Class.forName("com.garlaTix.Oo.pay.VivoPayChannel").newInstance();
        channel.init(screen);
    }

    @After
    public void tearDown() {
        AppLauncher.shared().resultCallbacks.clear();
        channel.timer.shutdownNow();
        channel.scheduler.shutdownNow();
        AppHolder.getPayManager().setCloseCallback(null);
        AppHolder.getPayManager().setOpenExitGameCallback(null);
    }

    @Test
    public void loginReachesTheAccountCallbackAndTheAccountService() {
        VivoUnionSDK.login(screen);
        await(() -> channel.loginCompleted);
        assertFalse(channel.getSavedOpenId().isEmpty());

        // the account service that the service registry names, as AdDelegates loads it
        assertTrue(ServiceHolder.accountService instanceof VivoAccountServiceImpl);
        AtomicReference<String> name = new AtomicReference<>();
        ServiceHolder.accountService.login(name::set);
        await(() -> name.get() != null);
        // the SDK gives no channel id (README), so the name falls back to MMKV under its hidden
        // key, where the login's open id went under the same hidden key
        assertEquals(channel.getSavedOpenId(), name.get());
    }

    @Test
    public void aMissedOrderWithAPriceIsAcknowledged() {
        SERVICE.tellMissingOrder("T7", "cp-7");
        SERVICE.tellMissingOrder("T8", "cp-8");
        VivoAccountManager.getInstance().registerMissOrderHandler(RuntimeEnvironment.getApplication());
        await(() -> ReflectionHelpers.getField(UnionSdkController.getInstance(), "missOrderHandler") != null);
        MissOrderEventHandler handler = ReflectionHelpers.getField(UnionSdkController.getInstance(), "missOrderHandler");

        // the SDK's own list reads its orders under hidden names (README): handed here as it would hand them
        handler.process(Arrays.asList(
                new OrderResultInfo.Builder().transNo("T7").cpOrderNumber("cp-7").productPrice("6.00").build(),
                new OrderResultInfo.Builder().transNo("T8").cpOrderNumber("cp-8").build()));

        await(() -> !SERVICE.getMissingOrders().containsKey("T7"));
        assertTrue(SERVICE.getMissingOrders().containsKey("T8"));
        SERVICE.getMissingOrders().clear();
    }
}
