package app.config.xml;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.hgj.inapp.IInApp;
import com.garlaTix.Oo.pay.VivoPayChannel;
import com.sdk.pay.channel.PayChannel;
import com.vivo.plugin.service.ServiceAppTestSupport;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.yysg.cbzkp.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.boot.AppLauncher;
import app.boot.StartupManager;
import app.boot.TertiaryCutoutProvider;
import app.cdkey.ui.EventData2;
import game.server.OrderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The pay shell as the game calls it: AdRequest.orderPay → GameSdkBridge → AppHolder.processOrder
 * → QuotaManager → the pay channel, and the result back to the game on EventBus (EventData2 11).
 */
@RunWith(RobolectricTestRunner.class)
public class PayShellTest {
    // The game screen, marked by the packer as an in-app activity.
    public static class GameScreen extends Activity implements IInApp {
    }

    public final List<EventData2> events = new CopyOnWriteArrayList<>();
    OrderServer server;
    VivoPayChannel channel;
    Activity screen;

    @Subscribe
    public void onEvent(EventData2 event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new OrderServer();
        System.setProperty("order.server", server.url());
        if (!StartupManager.initialized) {
            StartupManager.initSdk(RuntimeEnvironment.getApplication(), new TertiaryCutoutProvider.ConfigOptionsBuilder().build());
        }
        // the login that the channel starts once the privacy agreement is given ends at a hidden
        // intent action (README); this test keeps the agreement pending
        AppLauncher.shared().initialized = false;
        screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        // the channels come from class names in encrypted assets: made here as AppHolder.init makes them
        channel = (VivoPayChannel) Class.forName("com.garlaTix.Oo.pay.VivoPayChannel").newInstance();
        channel.init(screen);
        AppHolder.getPayManager().payChannels.add(channel);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppHolder.getPayManager().payChannels.remove(channel);
        AppLauncher.shared().resultCallbacks.clear();
        channel.timer.shutdownNow();
        channel.scheduler.shutdownNow();
        AppHolder.getPayManager().setCloseCallback(null);
        AppHolder.getPayManager().setOpenExitGameCallback(null);
        server.stop();
    }

    EventData2 gameResult() {
        ShadowLooper.idleMainLooper();
        for (EventData2 event : events) {
            if (event.code == 11) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void quotaRefusesAnOrderBeforeTheChannel() {
        // the player's level as the quota read it (its MMKV key is hidden, README): under 8, no pay
        AppHolder.getPayManager().orderRequestSender.vipLevel = 7;

        AdRequest.getInstance().orderPay("gem", 600, 107, "Gems", "");

        EventData2 result = gameResult();
        PayParams order = AdRequest.getInstance().getPayParams();
        assertEquals("gem", result.args[1]);
        assertEquals(order.getExtraData(), result.args[3]);
        assertEquals(1, order.getResultCode());
        assertNull(channel.payResult);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_content) instanceof TextView);
    }

    @Test
    public void theMonthlyLimitCountsThePaidOrders() {
        QuotaManager quota = AppHolder.getPayManager().orderRequestSender;
        quota.vipLevel = 12; // under 16: at most 5000 an order and 20000 a month (cents)
        quota.usedAmount = 0;
        for (int result : new int[]{0, 0, 0, 0, 1}) {
            PayParams order = new PayParams();
            order.setAmount(4500);
            order.setResultCode(result);
            quota.recordPurchase(order);
        }
        assertEquals(18000, quota.getUsedAmount());
        assertFalse(quota.checkAndConsume(2000));
        assertTrue(quota.checkAndConsume(2001));
        quota.usedAmount = 0;
        assertTrue(quota.checkAndConsume(5001));
    }

    @Test
    public void anOrderGoesToTheChannelAndAnUnpaidAnswerReachesTheGameAsFailed() {
        AppHolder.getPayManager().orderRequestSender.vipLevel = 18;

        // the channel takes the order; its order number ends at a hidden format (README)
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> AdRequest.getInstance().orderPay("gem", 600, 107, "Gems", ""));
        PayParams order = channel.payResult;
        assertEquals("gem", order.getPayChannel());
        assertTrue(channel.paying);

        // the SDK answers unpaid through the callback that the channel hands to payV2
        channel.vivoPayCallback.onVivoPayResult(-3, new OrderResultInfo.Builder().build());

        EventData2 result = gameResult();
        assertEquals(order.getExtraData(), result.args[3]);
        assertEquals(1, order.getResultCode());
        assertFalse(channel.paying);
    }

    @Test
    public void aPaidOrderIsCompletedOnceTheOrderServerHoldsIt() throws Exception {
        ServiceAppTestSupport.startSdk("app-1");
        int completions = Collections.frequency(ServiceAppTestSupport.SERVICE.getCommands(), "SendCompleteOrderCommand");
        PayParams order = new PayParams();
        order.setExtraData("o-1");
        channel.payResult = order;
        channel.vivoPayCallback.onVivoPayResult(0, new OrderResultInfo.Builder().transNo("T-1").build());
        assertEquals("o-1", gameResult().args[3]);
        assertEquals(0, order.getResultCode());

        // the server does not hold the order yet: it stays pending
        SyncManager.getInstance().flushPending();
        assertEquals("GET /order?id=T-1", server.requests.poll(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(SyncManager.getInstance().hasRecord("", "T-1"));

        server.orders.put("T-1", new org.json.JSONObject().put("id", "T-1"));
        SyncManager.getInstance().flushPending();
        assertEquals("GET /order?id=T-1", server.requests.poll(5, TimeUnit.SECONDS));
        idleUntil(() -> !SyncManager.getInstance().hasRecord("", "T-1"));
        assertNull(SyncManager.getInstance().getListenerForKey("", "T-1"));
        ServiceAppTestSupport.await(() -> Collections.frequency(ServiceAppTestSupport.SERVICE.getCommands(),
                "SendCompleteOrderCommand") == completions + 1);

        // completed once: nothing is left to ask about
        SyncManager.getInstance().flushPending();
        assertNull(server.requests.poll(300, TimeUnit.MILLISECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals(completions + 1, Collections.frequency(ServiceAppTestSupport.SERVICE.getCommands(), "SendCompleteOrderCommand"));
    }

    @Test
    public void anOrderForTheChooserEndsAtItsFeeTable() throws Exception {
        PayChannel chooser = (PayChannel) Class.forName("com.o.pay.order.OrderPayChannel").newInstance();
        AppHolder.getPayManager().payChannels.add(chooser);
        AppHolder.getPayManager().orderRequestSender.vipLevel = 18;
        try {
            AdRequest.getInstance().orderPay("gem", 600, 13, "Gems", "");
        } finally {
            AppHolder.getPayManager().payChannels.remove(chooser);
        }
        // the chooser's fee table goes by a hidden file name: it can't start, and the order fails
        assertFalse(chooser.isInited());
        PayParams order = AdRequest.getInstance().getPayParams();
        assertEquals(13, order.getPayType());
        assertEquals(2, order.getPayAttribute());
        assertEquals(order.getExtraData(), gameResult().args[3]);
        assertEquals(1, order.getResultCode());
    }

    interface Condition {
        boolean holds();
    }

    static void idleUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
