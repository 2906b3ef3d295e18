/*
 * Places game purchases through a payment manager, a game SDK bridge and VivoUnionSDK, stages each
 * order's details and reports pay outcomes as analytics events. An order passes through recordPay,
 * which builds tempInfo and, once the bridge hands back an order id, caches a copy per order in
 * payGiftCache, persisted to SharedPrefs. Result callbacks installed by init turn result codes 0,
 * 1 and 2 into report states 1, 2 and 3. reportPayResult then reads or drops the cached entry, and
 * TjPayCharge emits the event. Server checks and order queries run on worker threads, two of them
 * blocking the caller on a latch.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.env.display.insets.modules.AdDelegates;
import app.ad.service.CoreService;
import app.boot.AppLauncher;
import app.cdkey.ui.EventData2;
import app.config.model.Detail;
import app.config.model.Response2;
import app.http.HttpService;
import app.listener.LogEventListener;
import app.singleton.SingletonBase;
import app.util.Logger;
import app.util.MainThreadRunner;
import app.util.SharedPrefs;
import app.util.StringCodec;
import app.util.process.AppUtil;
import com.talmetec.hub.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.sdk.GameSdkBridge;
import com.sdk.pay.channel.PayChannel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付协议绑定类
 */
public class AdRequest extends SingletonBase {

    /**
     * Picks between two status strings in the pay-manager result callback. It is true only for the
     * first result handled after this instance exists, then false for every later one whatever its
     * code. It is not persisted, so each process start begins at true again.
     */
    private boolean firstPay = true;

    /**
     * Per-order copies of the map staged by recordPay, keyed by order id. putPayMap and
     * getPayGiftParam mirror it to SharedPrefs as a map of JSON objects, and it is reloaded from
     * there whenever it is found empty.
     */
    private HashMap<String, HashMap<String, String>> payGiftCache = new HashMap<>();//缓存支付信息，key为订单号

    /**
     * Staging map for the order in progress. recordPay replaces it, onOrderDone adds the order id,
     * and getPayGiftParam and clearOrderTempInfo empty it. reportPayResult and the pay-fail dialog
     * read it when no cached entry is used.
     */
    private HashMap<String, String> tempInfo = new HashMap<String, String>();//临时参数缓存
    /**
     * Extra fields parsed by orderPay(int, HashMap) and merged by recordPay into the analytics
     * map. It is set back to null right after that call, so it applies only to the one order it
     * came with.
     */
    private HashMap<String, String> extraParams = null;//其他参数缓存

    /**
     * Last PayParams seen by either result callback; null until the first result arrives.
     */
    private PayParams payParams;

    /**
     * Receives the JSON built by getUnshippedOrderListInThread, with status 1 when orders exist, 0
     * when none and -1 when building the JSON fails. It is invoked on that worker thread, not the
     * main thread.
     */
    public interface UnshippedCallback {
        void onUnshippedResult(int status, String unshippedOrderList);
    }

    /**
     * registerPayCallbacks sets this to post EventData2 type 26. While it is null,
     * getUnshippedOrderListInThread still builds its result but delivers it to nobody.
     */
    private UnshippedCallback unshippedCallback = null;


    public void setUnshippedCallback(UnshippedCallback callback) {
        unshippedCallback = callback;
    }

    /**
     * Casts the instance that SingletonBase keeps for this class.
     */
    public static AdRequest getInstance() {
        return (AdRequest) SingletonBase.getInstance(AdRequest.class);
    }

    /**
     * Reads a map value as text. A String is used as is, and any other object goes through string
     * concatenation, so Integer 600 becomes "600". A null map, a missing key or empty text yields
     * def.
     */
    private String getStringOrDefault(Map<String, Object> map, String key, String def) {
        if (map == null) return def;
        Object obj = map.get(key);
        if (obj == null) return def;
        String value = (obj instanceof String) ? ((String) obj) : ("" + obj);
        if (value == null || TextUtils.isEmpty(value)) return def;
        return value;
    }

    /**
     * 构建统计基础信息
     */
    private HashMap<String, String> buildPayMap(String orderId,
                                                int channelId,
                                                int channelType,
                                                String goodsName,
                                                String goodsType,
                                                int code,
                                                String notice_url, String hits) {

        // Builds the statistics base map for one order. recordPay passes price into the channelId
        // slot, payType into channelType, and goodName and cpPrivate into the two goods fields.
        // hits goes through concatenation, so null is stored as "null".
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 252) + orderId);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), orderId);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), channelId + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), notice_url);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), channelType + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), goodsName);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), goodsType);
        if (code != 0) {
            // Integer division, for example: price 600 with code 3 stores "200", and with code 7
            // stores "85". Code 0 takes the other branch, which stores channelId itself under a
            // different key and keeps the division from throwing ArithmeticException.
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 25), channelId / code + "");
        } else {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 144), channelId + "");
        }
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), code + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), hits + "");


        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 135) + orderId);
        return map;
    }

    /**
     * Installs four listeners in order: an exit callback that closes the app from the top
     * activity, a bridge pay listener reported with cp 0, a pay-manager result callback reported
     * with cp 1, and the unshipped-order callback. Only init calls it, and each call registers new
     * listener objects.
     */
    private void registerPayCallbacks() {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 184));
        getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                AppUtil.exitApp(AppLauncher.shared().getTopActivity());
            }
        });


        getInstance().addPayResultCallback(new AppHolder.PayListener() {
            @Override
            public void onChannelReady(PayChannel channel) {

            }

            @Override
            public void onOrderResult(PayParams payParams) {
                // Bridge-side result handler. The product id falls back to the product name when
                // empty, the order id is read from the extra data, and the params are kept for
                // getPayParams before the result code is dispatched.
                String payChannel = payParams.getPayChannel();

                String productId = payParams.getProductId();
                if (TextUtils.isEmpty(productId)) {
                    productId = payParams.getProductName();
                    String log = Base64DecryptUtils.decrypt(new byte[]{}, 170) + productId;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 230), log);
                }
                String orderId = payParams.getExtraData();
                AdRequest.this.payParams = payParams;
                String statu = HexDecryptUtils.decrypt(new byte[]{}, 128);

                String message = HexDecryptUtils.decrypt(new byte[]{}, 239) + payParams + HexDecryptUtils.decrypt(new byte[]{}, 74) + payParams.getResultCode() + HexDecryptUtils.decrypt(new byte[]{}, 105) + statu;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 126), message);

                switch (payParams.getResultCode()) {

                    // Result codes 0, 1 and 2 are reported as states 1, 2 and 3 with cp 0. Each is
                    // then posted on EventBus as EventData2 type 11 with channel, product, order
                    // id and a per-case string. Any other code is neither reported nor posted.
                    case 0: {
                        reportPayResult(orderId, payParams.getPayType(), 1, 0);
                        EventBus.getDefault()
                                .post(new EventData2(11,
                                        HexDecryptUtils.decrypt(new byte[]{}, 202),
                                        payChannel,
                                        productId, orderId,
                                        HexDecryptUtils.decrypt(new byte[]{}, 110),
                                        statu));
                    }
                    break;

                    case 1: {
                        reportPayResult(orderId, payParams.getPayType(), 2, 0);
                        EventBus.getDefault()
                                .post(new EventData2(11,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 81),
                                        payChannel,
                                        productId, orderId,
                                        HexDecryptUtils.decrypt(new byte[]{}, 142),
                                        statu));
                    }
                    break;

                    case 2: {
                        reportPayResult(orderId, payParams.getPayType(), 3, 0);
                        EventBus.getDefault()
                                .post(new EventData2(11,
                                        HexDecryptUtils.decrypt(new byte[]{}, 229),
                                        payChannel,
                                        productId,
                                        orderId,
                                        HexDecryptUtils.decrypt(new byte[]{}, 207),
                                        statu));
                    }
                    break;

                    default:
                        break;
                }
            }


        });
        // Pay-manager result handler, reported with cp 1 instead of 0. Unlike the bridge handler
        // it also clears firstPay, so its status string differs between the first result and all
        // later ones.
        AppHolder.getPayManager().addResultCallback(new AppHolder.OrderResultCallback() {

            @Override
            public void onOrderResult(PayParams payParams) {
                String payChannel = payParams.getPayChannel();

                String productId = payParams.getProductId();
                if (TextUtils.isEmpty(productId)) {
                    productId = payParams.getProductName();
                    String log = Base64DecryptUtils.decrypt(new byte[]{}, 99) + productId;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 253), log);
                }
                String orderId = payParams.getExtraData();
                AdRequest.this.payParams = payParams;
                // firstPay is read before it is cleared, so only the first call picks the second
                // string.
                String statu = !firstPay ? HexDecryptUtils.decrypt(new byte[]{}, 117) : HexDecryptUtils.decrypt(new byte[]{}, 138); //第一次充值
                firstPay = false;
                String message = HexDecryptUtils.decrypt(new byte[]{}, 99) + payParams + Base64DecryptUtils.decrypt(new byte[]{}, 16) + payParams.getResultCode() + Base64DecryptUtils.decrypt(new byte[]{}, 7) + statu;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 198), message);

                switch (payParams.getResultCode()) {

                    case 0: {
                        reportPayResult(orderId, payParams.getPayType(), 1, 1);
                        // Code 0 checks a stored list of already counted order ids. A known id
                        // goes to TJChargeResult, which then re-runs the sync retry when supported
                        // and otherwise only logs the id as present. An unknown id posts the
                        // success event instead. contains is a substring test, so an id that
                        // appears inside a longer stored id counts as known.
                        String orderList = SharedPrefs.getString(
                                Base64DecryptUtils.decrypt(new byte[]{}, 19),
                                Base64DecryptUtils.decrypt(new byte[]{}, 7),
                                "");
                        String log = Base64DecryptUtils.decrypt(new byte[]{}, 45) + orderList + HexDecryptUtils.decrypt(new byte[]{}, 194) + orderId;
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 106), log);
                        if (orderList.contains(orderId)) {
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 10));
                            TJChargeResult(orderId);
                        } else {
                            EventBus.getDefault()
                                    .post(new EventData2(11,
                                            HexDecryptUtils.decrypt(new byte[]{}, 36),
                                            payChannel,
                                            productId, orderId,
                                            HexDecryptUtils.decrypt(new byte[]{}, 212),
                                            statu));
                        }
                    }
                    break;

                    case 1: {
                        reportPayResult(orderId, payParams.getPayType(), 2, 1);
                        EventBus.getDefault()
                                .post(new EventData2(11,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 13),
                                        payChannel,
                                        productId, orderId,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 164),
                                        statu));
                    }
                    break;

                    case 2: {
                        reportPayResult(orderId, payParams.getPayType(), 3, 1);
                        EventBus.getDefault()
                                .post(new EventData2(11,
                                        HexDecryptUtils.decrypt(new byte[]{}, 108),
                                        payChannel,
                                        productId,
                                        orderId,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 232),
                                        statu));
                    }
                    break;

                    default:
                        break;
                }
            }

        });
        // Forwards each unshipped-order result to EventBus as EventData2 type 26, with the status
        // as text and the JSON list.
        getInstance().setUnshippedCallback(new UnshippedCallback() {
            @Override
            public void onUnshippedResult(int status, String unshippedOrderList) {
                EventBus.getDefault().post(new EventData2(26,
                        status + "",
                        unshippedOrderList));
            }
        });
    }


    // Runs once the privacy consent is given (StartupManager.initSdk): the pay channels, then the
    // login/pay SDK with the channel's app id and the consent.
    public void init(Context context) {
        // The manager is set up and the callbacks added before VivoUnionSDK.initSdk runs, so the
        // listeners are in place when the SDK starts. Privacy is passed as accepted, and the app
        // id comes from the "appid" property, empty when absent.
        AppHolder.getPayManager().init(context);
        registerPayCallbacks();
        com.vivo.unionsdk.open.VivoConfigInfo configInfo = new com.vivo.unionsdk.open.VivoConfigInfo();
        configInfo.setPassPrivacy(true);
        com.vivo.unionsdk.open.VivoUnionSDK.initSdk(context, Utils.getProperty("appid", ""), false, configInfo);
    }

    /**
     * These lifecycle hooks forward directly to the pay manager. The host activity and application
     * have to call each one at the matching point for the manager to receive that event.
     */
    public void activityOnPause(Activity activity) {
        AppHolder.getPayManager().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        AppHolder.getPayManager().activityOnDestroy(activity);
    }

    public void activityOnCreate(Activity activity) {
        AppHolder.getPayManager().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        AppHolder.getPayManager().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        AppHolder.getPayManager().activityOnStart(activity);
    }

    public void activityOnNewIntent(Intent activity) {
        AppHolder.getPayManager().activityOnNewIntent(activity);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppHolder.getPayManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void applicationOnCreate(Application application) {
        AppHolder.getPayManager().applicationOnCreate(application);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        AppHolder.getPayManager().applicationAttachBaseContext(application, base);
    }

    public void openMoreGame() {
        AppHolder.getPayManager().openMoreGame();
    }

    public boolean openAppraise() {
        return AppHolder.getPayManager().openAppraise();
    }

    public void openCertification(AppHolder.CertificationListener cCertificationListener) {
        AppHolder.getPayManager().openCertification(cCertificationListener);
    }

    public void openExitGame() {
        AppHolder.getPayManager().openExitGame();
    }

    public boolean isMoreGame() {
        return AppHolder.getPayManager().isMoreGame();
    }

    public boolean openMarket(String packageName) {
        return AppHolder.getPayManager().openMarket(packageName);
    }

    public boolean isExitGame() {
        return AppHolder.getPayManager().isExitGame();
    }

    /**
     * The runnable becomes the manager's close callback; registerPayCallbacks sets it to exit the
     * app from the top activity.
     */
    public void setGameExitCallback(Runnable runnable) {
        AppHolder.getPayManager().setCloseCallback(runnable);
    }

    public void setCCertificationListener(AppHolder.CertificationListener listener) {
        AppHolder.getPayManager().setCCertificationListener(listener);
    }

    public boolean isCertificationed() {
        return AppHolder.getPayManager().isCertificationed();
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        AppHolder.getPayManager().setOpenExitGameCallback(runnable);
    }

    /**
     * Result listeners are added to the bridge here. recordPay, by contrast, calls
     * setTradeIdListener once per order with a new flow listener.
     */
    public void addPayResultCallback(AppHolder.PayListener callback) {
        GameSdkBridge.addListener(callback);
    }


    public void setTradeIdListener(AppHolder.PayFlowListener payBackListener) {
        GameSdkBridge.setListener(payBackListener);
    }

    /**
     * Returns null when no channel exists for payType; otherwise returns whatever the channel
     * reports, which may itself be null.
     */
    public XmlConfig getFeeInfo(int payType) {
        PayChannel payChannel = AppHolder.getPayManager().findPayChannel(payType);
        XmlConfig feeInfo = null;
        if (payChannel != null) {
            feeInfo = payChannel.getFeeInfo();
        }
        return feeInfo;
    }

    public XmlConfig getDefaultFeeInfo() {
        // Null when the default pay type has no channel; several orderPay overloads then place
        // nothing.
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * The bridge's default pay type also fills in pay types that callers leave out in the orderPay
     * overloads.
     */
    public int getDefaultPayType() {
        return GameSdkBridge.getDefaultPayType();
    }

    public int getMarketType() {
        return GameSdkBridge.getMarketType();
    }

    public int getPayOperator() {
        return GameSdkBridge.getPayOperator();
    }

    /**
     * Last params from a result callback, or null before any result has arrived.
     */
    public PayParams getPayParams() {
        return payParams;
    }

    /**
     * The manager call is posted to the main thread, so this may be called from any thread and
     * returns before the call runs.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppHolder.getPayManager().setvivoPrivilegeGame(runnable);
            }
        });
    }


    /**
     * With no price, orderPay(String, String) looks up the order id as an item name in the default
     * fee table; an unknown id places no order.
     */
    public void orderPay(final String orderId) {
        orderPay(orderId, "");
    }

    /**
     * Uses the default pay type and an empty goods name; price reaches the bridge in its second
     * argument slot.
     */
    public void orderPay(final String orderId, final int price) {
        orderPay(orderId, price, getDefaultPayType(), "");
    }

    /**
     * Asks the server about an order on a new thread and passes the answer to saveOrderState. A
     * matching status field plus a matching data field yields 0, and any other parsed answer
     * yields 1. An empty order id starts no thread, an empty body changes nothing, and a
     * JSONException is only printed.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The JSON object holding the order id is encoded with StringCodec.encode and
                    // appended to the request URL.
                    String url = Utils.getRequestUrl(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 14));
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 162), orderId);
                        url += StringCodec.encode(jsonObject.toString());
                        String body = new HttpService().get(url).getBody();
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject json = new JSONObject(body);
                            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 217)) && json.getString(HexDecryptUtils.decrypt(new byte[]{}, 13)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 223))
                                    && json.has(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
                                // The data field holds JSON text, so it is parsed a second time.
                                JSONObject data = new JSONObject(json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 24)));
                                if (data.has(HexDecryptUtils.decrypt(new byte[]{}, 165)) && data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 111)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
                                    saveOrderState(orderId, 0);
                                } else {
                                    saveOrderState(orderId, 1);
                                }
                            } else {
                                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 229), body);
                                saveOrderState(orderId, 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * payType here is the result code written to the order: 0 stays 0, and any other value becomes
     * 1. A stored legacy config for the order id is reused when found. Otherwise a fresh PayParams
     * carries only a notify URL, the order id as extra data and the code. In both cases the order
     * is submitted to the pay manager.
     */
    public void saveOrderState(final String orderId, final int payType) {
        if (payType == 0) {
            PayParams payParams = SyncManager.getInstance().getLegacyConfig(orderId);
            if (payParams != null) {
                payParams.setResultCode(0);
                AppHolder.getPayManager().submitOrder(payParams);
            } else {
                payParams = new PayParams();
                payParams.setNotifyUrl(HexDecryptUtils.decrypt(new byte[]{}, 237));
                payParams.setExtraData(orderId);
                payParams.setResultCode(0);
                AppHolder.getPayManager().submitOrder(payParams);
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 213));
            }
        } else {
            PayParams payParams = SyncManager.getInstance().getLegacyConfig(orderId);
            if (payParams != null) {
                payParams.setResultCode(1);
                AppHolder.getPayManager().submitOrder(payParams);
            } else {
                payParams = new PayParams();
                payParams.setNotifyUrl(HexDecryptUtils.decrypt(new byte[]{}, 57));
                payParams.setExtraData(orderId);
                payParams.setResultCode(1);
                AppHolder.getPayManager().submitOrder(payParams);
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 206));
            }
        }
    }

    /**
     * Same as the two-argument price form, with a goods name added.
     */
    public void orderPay(final String orderId, final int price, final String goodName) {
        orderPay(orderId, price, getDefaultPayType(), goodName);
    }

    /**
     * Forwards with an empty cpPrivate; priority goes to the bridge in the same slot the other
     * overloads use for price.
     */
    public void orderPay(final String orderId, final int priority, final int payType, final String goodName) {
        GameSdkBridge.orderPay(orderId, priority, payType, goodName, "");
    }

    /**
     * Places an order only when the default fee table has an item named like orderId, and that
     * item's index becomes the price argument. For example, an item at index 3 sends 3 with the
     * default pay type. With no fee table or no item, nothing is ordered and nothing is logged.
     */
    public void orderPay(final String orderId, final String goodName) {
        XmlConfig feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            XmlConfig.Item feeItem = feeInfo.findItemByName(orderId);
            if (feeItem != null) {
                orderPay(orderId, feeItem.getIndex(), getDefaultPayType(), goodName);
            }
        }
    }

    /**
     * Passes all five values to the bridge unchanged.
     */
    public void orderPay(final String orderId, final int price, final int payType, final String goodName, final String cpPrivate) {
        GameSdkBridge.orderPay(orderId, price, payType, goodName, cpPrivate);
    }

    /**
     * Records the order first, so tempInfo and the flow listener exist before the order is placed.
     * It then orders through the fee table, with agent passed as the goods name.
     */
    public void orderPay(final String orderId, final int price, final int payType, final String goodName, final String cpPrivate, final int code, final String notice_url, final String hits, final String agent, final String gift) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 252));
        recordPay(orderId, price, payType, goodName, cpPrivate, code, notice_url, hits, gift, null, true);
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 64));
        orderPay(orderId, agent);
    }


    /**
     * Sends an analytics event with app key, channel id and the order fields when changeInfo is
     * true. Either way it then rebuilds tempInfo and installs a flow listener. extraParams entries
     * are merged last, so they override base fields with the same key.
     */
    private void recordPay(String orderId, int price, int payType, String goodName, String cpPrivate, int code, String notice_url, String hits, String gift, HashMap<String, String> extraParams, boolean changeInfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), Utils.getAppKey());
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 8), Utils.getChannelId());
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 55), goodName);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 200), cpPrivate);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), price + "");
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 101), code + "");
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 24), hits);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 109), payType + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), notice_url);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), gift);
        if (extraParams != null) {
            map.putAll(extraParams);
        }

        if (changeInfo) {
            AnalyticsDispatcher.getInstance()
                    .event(AppLauncher.shared().getContext(),
                            HexDecryptUtils.decrypt(new byte[]{}, 114),
                            map);
        }

        // tempInfo is replaced rather than merged, so any entry put into the old map earlier is
        // dropped here.
        tempInfo = buildPayMap(orderId, price, payType, goodName, cpPrivate, code, notice_url, hits);
        //完善其余信息
        tempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), System.currentTimeMillis() + "");
        // On onOrderDone, an order id longer than one character is written into tempInfo and
        // cached through putPayMap. Null or one-character ids, and an empty tempInfo, leave
        // everything unchanged. The listener reads the tempInfo field when it runs, not the map
        // built above, so a later recordPay or clear changes what gets cached.
        setTradeIdListener(new AppHolder.PayFlowListener() {

            @Override
            public void onOrderDone(PayParams payParams) {
                String orderId = payParams.getExtraData();
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 98) + orderId);

                if (orderId != null && orderId.length() > 1) {
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                    if (tempInfo == null || tempInfo.isEmpty()) {
                        return;
                    }
                    //把获取到的orderID加入到map中
                    tempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 194), orderId);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 138) + orderId);
                    AdRequest.this.putPayMap(orderId, tempInfo);
                }
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Sends one analytics event from a cached order map plus the amount, type, order id and count.
     * reportPayResult passes its payType text as currencyAmount, its state as payType and cp as
     * num. Missing map values become "null" in the three fields built by concatenation and stay
     * null in the others. An extra field is parsed into pairs and merged last; a parse failure is
     * logged and the event still goes out.
     */
    public void TjPayCharge(HashMap<String, String> payMap, String currencyAmount, int payType, String orderID, int num) {
        HashMap<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 251), Utils.getAppKey());
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 116), Utils.getChannelId());
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 58)));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 83)));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 158), payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 106)));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 15), payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 21)));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 151)) + "");
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 5), payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 74)) + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 232)) + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), currencyAmount + "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), payType + "");
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 75), orderID);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 40)));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), num + "");
        String extraval = payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 121));
        if (extraval != null && extraval.length() > 0) {
            try {
                HashMap<String, String> params = SharedPrefs.parseStringMap(extraval);
                map.putAll(params);
            } catch (Exception e) {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 66) + e.toString());
            }
        }

        AnalyticsDispatcher.getInstance()
                .event(AppLauncher.shared().getContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 117),
                        map);
    }

    /**
     * Counts a confirmed order once. The retry request runs only when SyncManager reports version
     * support, and its result is only logged. If the id is already in the stored list, nothing
     * else happens. Otherwise the id is appended, and the cached order map is taken out and
     * reported; when no map is cached, checkAndReportPayOnAccount reports from server data
     * instead.
     */
    public void TJChargeResult(final String orderId) {
        if (SyncManager.getInstance().isVersionSupported()) {
            SyncManager.getInstance().retryRequest(orderId, new LogEventListener() {
                @Override
                public void onEvent(Response2 response, Detail detail) {

                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 157) + response.toString());
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 75) + detail.toString());

                }
            });
        }


        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 157) + orderId);


        String orderList = SharedPrefs.getString(
                HexDecryptUtils.decrypt(new byte[]{}, 167),
                Base64DecryptUtils.decrypt(new byte[]{}, 45),
                "");

        if (orderList.contains(orderId)) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 149) + orderId);
        } else {
            // Plain concatenation with no separator: after "A1" and "B2" the list reads "A1B2",
            // and the contains test above is a substring test over that text.
            orderList += orderId;
            SharedPrefs.putString(
                    Base64DecryptUtils.decrypt(new byte[]{}, 13),
                    Base64DecryptUtils.decrypt(new byte[]{}, 73),
                    orderList);
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 248) + orderList);

            // Passing true removes the entry from the cache and its stored copy, so the cached
            // data is reported from here at most once.
            HashMap<String, String> payGift = getInstance().getPayGiftParam(orderId, true);
            if (payGift != null && !payGift.isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), Utils.getAppKey());
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 75), Utils.getChannelId());
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), payGift.get(HexDecryptUtils.decrypt(new byte[]{}, 45)));
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 6), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 140)));
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 234), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 253)) + "");
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 198)) + "");
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 224), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 107)));
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 96), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 52)));
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 250), payGift.get(HexDecryptUtils.decrypt(new byte[]{}, 196)));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 100)) + "");
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 182)) + "");
                String extraval = payGift.get(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                if (extraval != null && extraval.length() > 0) {
                    try {
                        HashMap<String, String> params = SharedPrefs.parseStringMap(extraval);
                        map.putAll(params);
                    } catch (Exception e) {
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 222) + e.toString());
                    }
                }
                AnalyticsDispatcher.getInstance()
                        .event(AppLauncher.shared().getContext(),
                                HexDecryptUtils.decrypt(new byte[]{}, 140),
                                map);
            } else {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 6) + orderId);
                getInstance().checkAndReportPayOnAccount(orderId);
            }
        }
    }

    /**
     * Reports an order from server data on a new thread. The base params always go out as one
     * event. When the body parses and the status and data fields match, two values read from the
     * top-level JSON are added first. An empty body still sends the base event, and a
     * JSONException sends it under a different event name. A null or empty order id is only
     * logged.
     */
    public void checkAndReportPayOnAccount(final String orderId) {
        if (orderId != null && orderId.length() > 0) {

            final HashMap<String, String> param = new HashMap<>();
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), Utils.getAppKey());
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 214), Utils.getChannelId());
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 192));
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 210));
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), orderId);


            new Thread() {
                @Override
                public void run() {
                    // fetchBody runs on this worker thread, so a slow answer never blocks the
                    // caller.
                    String body = SyncManager.getInstance().fetchBody(orderId);
                    try {
                        if (!TextUtils.isEmpty(body)) {
                            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 207);
                            Logger.logDebug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 187) + body);
                            JSONObject json = new JSONObject(body);

                            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 58)) &&
                                    json.getString(HexDecryptUtils.decrypt(new byte[]{}, 216)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 192))) {
                                if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
                                    JSONObject data = new JSONObject(json.getString(HexDecryptUtils.decrypt(new byte[]{}, 172)));
                                    if (data.has(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
                                        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 34)));
                                        param.put(HexDecryptUtils.decrypt(new byte[]{}, 150), json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 23)));
                                    }
                                }
                            }
                        }

                        AnalyticsDispatcher.getInstance()
                                .event(AppLauncher.shared().getContext(),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 117),
                                        param);
                    } catch (JSONException e) {
                        e.printStackTrace();

                        AnalyticsDispatcher.getInstance()
                                .event(AppLauncher.shared().getContext(),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 201),
                                        param);
                    }


                }
            }.start();


        } else {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 69);
            Logger.logDebug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 9));
        }
    }

    /**
     * Reads each field with a default, records the order and passes the whole map to the bridge as
     * JSON. A missing order id or gift gets a fixed default, and missing text fields become empty.
     * Price, pay type and code go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of this method before anything is recorded.
     */
    public void orderPay(final Map<String, Object> payMap) {

        String orderId = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 246)) == null) ? Base64DecryptUtils.decrypt(new byte[]{}, 29) : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 20)) + "";
        int price = Integer.parseInt((payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 191))) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 235) :
                getStringOrDefault(payMap, Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 213)));
        // For example, with no pay type entry and a default pay type of 10, the text "10" is
        // parsed back to 10.
        String defaultPayType = getDefaultPayType() + "";
        int payType = Integer.parseInt((payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 31))) == null ? defaultPayType : getStringOrDefault(payMap, Base64DecryptUtils.decrypt(new byte[]{}, 164),
                defaultPayType));

        // Present values are turned into text by concatenation, so a non-String value such as
        // Integer 5 becomes "5".
        String goodName = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 94)) == null) ? "" : payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 122)) + "";
        String cpPrivate = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 164)) == null) ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 205)) + "";

        int code = Integer.parseInt((payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 78))) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 240) :
                getStringOrDefault(payMap, Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 173)));

        String notice_url = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 244)) == null) ? "" : payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 213)) + "";
        String hits = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 139)) == null) ? "" : (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 193)) + "") + "";
        String gift = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 244)) == null) ? HexDecryptUtils.decrypt(new byte[]{}, 42) : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 219)) + "";

        //监测是否需要上报动作
        boolean report = true;
        // report stays true unless the flag entry exists and equals one specific string. That
        // turns off only the analytics event in recordPay; tempInfo and the flow listener are
        // still set up.
        if (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 64)) == null) {
            report = true;
        } else {
            Object obj = payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            if (Base64DecryptUtils.decrypt(new byte[]{}, 201).equals(obj)) {
                report = false;
            } else {
                report = true;
            }
        }

        recordPay(orderId, price, payType, goodName, cpPrivate, code, notice_url, hits, gift, extraParams, report);

        if (payMap == null) return;

        // A pay type entry is added when missing, set to the default pay type, so the bridge
        // always receives one.
        if (!payMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
            payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), getDefaultPayType());
        }

        // JSONObject(Map) serializes every entry, so any extra keys from the caller reach the
        // bridge as well.
        JSONObject json = new JSONObject(payMap);
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 96) + json.toString());
        GameSdkBridge.orderPayJson(json.toString());
    }

    /**
     * Logs each field. For a nonzero payType it overwrites price, label and, unless a status code
     * is given, summary in payMap from the fee item named like the order id; with no such item it
     * returns and nothing is ordered. payType 0 forwards the map with its own values. The parsed
     * price, code and second pay type are only logged.
     */
    public void orderPay(final int payType, final HashMap<String, String> payMap) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 207));


        String orderId = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 116)) == null) ? Base64DecryptUtils.decrypt(new byte[]{}, 251) : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 41));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 117) + orderId);


        int price = Integer.parseInt((payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 1))) == null ? HexDecryptUtils.decrypt(new byte[]{}, 138) : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 22)));
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 107) + price);


        int code = Integer.parseInt((payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 219))) == null ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 198)));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 48) + code);


        String goodName = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 212)) == null) ? "" : payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 200));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 189) + goodName);

        String notice_url = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 91)) == null) ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 102));


        int payType2 = Integer.parseInt((payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 138))) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 74) : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 30)));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 201) + payType2);

        String cpPrivate = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 15))) == null ? "" : payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 200));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 64) + cpPrivate);


        String hits = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 140))) == null ? "" : payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 243));
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 45) + hits);

        String gift = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 29))) == null ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 111) + gift);

        String statuCode = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 255))) == null ? "" : payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 134));
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 30) + statuCode);

        String url = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 130))) == null ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 180) + url);

        String msg = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 194))) == null ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 226));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 69) + msg);

        String summary = (payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 48))) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 236) : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 95));
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 243) + summary);

        String extra = (payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 3))) == null ? "" : payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 108) + extra);

        if (payType == 0) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 139) + payType);
        } else {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 180) + payType);
            XmlConfig feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                XmlConfig.Item feeItem = feeInfo.findItemByName(orderId);
                if (feeItem == null) {
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 206));
                    return;
                }
                int amount = feeItem.getIndex();
                String label = feeItem.getLabel();
                String paramPrice = Integer.toString(amount);
                // For example, an item at index 6 with label L writes "6" as the price and L as
                // the label, replacing the caller's values.
                payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), paramPrice);
                payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 0), label);
                if (statuCode == null || statuCode.length() <= 0) {
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), feeItem.getSummary());
                }
            }
        }
        // extra is parsed into extraParams for the next recordPay. A parse failure is logged, and
        // the order still goes ahead without the extra fields.
        if (extra != null && extra.length() > 0) {
            try {
                extraParams = SharedPrefs.parseStringMap(extra);
                tempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), extra);
            } catch (Exception e) {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 7) + e.toString());
            }
        }

        // A copy is passed, so the pay type entry that orderPay(Map) may add never lands in the
        // caller's map. extraParams is cleared afterwards so it cannot carry over into a later
        // order.
        orderPay(new HashMap<String, Object>(payMap));
        extraParams = null;

    }


    /**
     * Does nothing while AdDelegates.coreService is null.
     */
    public void showApproveCommonDialog() {
        CoreService prdBridge = AdDelegates.coreService;
        if (prdBridge != null) {
            prdBridge.showApproveDialog();
        }
    }


    /**
     * Offers a retry after a failed payment. When channels 11 and 10 are both ready, the dialog is
     * shown: the close button retries with type 11 and the negative button with type 10. When only
     * one is ready, no dialog appears and the order goes straight to the bridge with that
     * channel's type. When neither is ready, nothing happens.
     */
    public void showPayFailDialog(final Context context, final PayParams param) {

        final MessageDialog dialog = new MessageDialog(context);
        // Ends as the type of the last ready channel checked, so 10 wins over 11. It is only used
        // in the one-channel branch, where exactly one of the two blocks set it.
        int payType = 0;
        PayChannel unionChannel = AppHolder.getPayManager().findPayChannel(11);
        PayChannel upayChannel = AppHolder.getPayManager().findPayChannel(10);

        final String notifyUrl = param.getNotifyUrl();

        final HashMap<String, String> sParams = PayParams.toMap(param);

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> payMap = getOrderTempInfo();

                if (payMap != null && !payMap.isEmpty()) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 59), Utils.getAppKey());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 213), Utils.getChannelId());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 120), payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 101)));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 197)));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 46), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 156)));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), payMap.get(HexDecryptUtils.decrypt(new byte[]{}, 102)));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 132)));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 227), payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 155)));

                    String extra = payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 169));
                    if (extra != null && extra.length() > 0) {
                        try {
                            HashMap<String, String> params = SharedPrefs.parseStringMap(extra);
                            map.putAll(params);
                        } catch (Exception e) {
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 235) + e.toString());
                        }
                    }

                    AnalyticsDispatcher.getInstance()
                            .event(AppLauncher.shared().getContext(),
                                    HexDecryptUtils.decrypt(new byte[]{}, 108),
                                    map);
                }
                // The positive button sends result code 2, which the result callbacks above report
                // as state 3, after reporting tempInfo when it still holds an order.
                param.setResultCode(2);
                AppHolder.getPayManager().notifyOrderResult(param);
                dialog.dismiss();
            }
        });

        // Each retry builds its params from a map copy of the failed order, with version 2 and its
        // own pay type, and places the order through orderPay(Map), which records it afresh.
        if (unionChannel != null && unionChannel.isInited()) {
            final PayParams payParams = new PayParams(sParams);
            payParams.setVersion(2);
            payParams.setPayType(11);
            payType = 11;
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 196), payParams.getPayChannel());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 250), payParams.getPayStatus());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 16), notifyUrl);
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 222), payParams.getPayType());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 106), payParams.getProductName());

                    AdRequest.this.orderPay(map);

                }
            });
        }

        if (upayChannel != null && upayChannel.isInited()) {
            final PayParams alipayParams = new PayParams(sParams);
            alipayParams.setVersion(2);
            alipayParams.setPayType(10);
            payType = 10;
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 195), alipayParams.getPayChannel());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 88), alipayParams.getPayStatus());
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), notifyUrl);
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), alipayParams.getPayType());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 132), alipayParams.getProductName());
                    AdRequest.this.orderPay(map);
                }
            });
        }

        if (unionChannel != null && unionChannel.isInited()
                && upayChannel != null && upayChannel.isInited()) {
            dialog.show();
        } else if (unionChannel != null && unionChannel.isInited()
                || upayChannel != null && upayChannel.isInited()) {
            // Passes the failed order's channel, pay status, the chosen type, product name and
            // product id in that order.
            GameSdkBridge.orderPay(param.getPayChannel(), param.getPayStatus(), payType, param.getProductName(), param.getProductId());
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers show up in later reports.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 85));
        return tempInfo;
    }

    //清空临时数据
    public void clearOrderTempInfo() {
        // Clears in place, so any holder of the map from getOrderTempInfo also sees it empty.
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 48));
        tempInfo.clear();
    }


    //缓存支付信息等待上报动作
    public void putPayMap(String orderId, HashMap<String, String> payMap) {
        // Before storing, an empty in-memory cache is reloaded from storage, so entries from
        // earlier runs are kept. A null load starts a new map. After the store, the whole cache is
        // rewritten to SharedPrefs as JSON objects.
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 112));
        if (payGiftCache == null || ((payGiftCache != null) && payGiftCache.isEmpty())) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 157));
            payGiftCache = SharedPrefs.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 2));
            if (payGiftCache == null) {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{8, 105, 16, 61, 80, 49, 95, 62, 89, 60, 78}, 120), HexDecryptUtils.decrypt(new byte[]{}, 57));
                payGiftCache = new HashMap<>();
            } else {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{-24, -119, -16, -35, -80, -47, -65, -34, -71, -36, -82}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 152));
            }
        }
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 8));

        // A shallow clone is enough because keys and values are Strings. It keeps later changes to
        // tempInfo out of the cache. A repeated orderId replaces the earlier entry.
        payGiftCache.put(orderId, (HashMap) payMap.clone());
        HashMap<String, JSONObject> objMap = new HashMap<>();
        Set<String> keys = payGiftCache.keySet();
        for (String key : keys) {
            HashMap<String, String> map = payGiftCache.get(key);
            objMap.put(key, new JSONObject(map));
        }
        // Never empty here, because of the put above.
        if (!objMap.isEmpty()) {
            SharedPrefs.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 225), objMap);
        }
    }

    /**
     * Returns the cached map for orderId, or null when the order is absent or nothing is stored.
     * tempInfo is always cleared first, even when the order is not found. Without remove, the
     * caller gets the cached instance itself, so changes to it alter the cache until the next
     * save.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean remove) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 175) + orderId);
        tempInfo.clear();

        // Storage is read only when the cache is empty; a null load returns null and writes
        // nothing.
        if (payGiftCache == null || ((payGiftCache != null) && payGiftCache.isEmpty())) {
            payGiftCache = SharedPrefs.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 118));
            if (payGiftCache == null) {

                return null;
            }
        }
        // The map is read before removal, so the returned map stays valid after its entry is
        // dropped.
        HashMap<String, String> params = payGiftCache.get(orderId);
        if (remove) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 203) + orderId);
            // The remaining entries are written back even when none are left, unlike putPayMap,
            // which skips an empty write.
            payGiftCache.remove(orderId);//清除订单
            HashMap<String, JSONObject> objMap = new HashMap<>();
            Set<String> keys = payGiftCache.keySet();
            for (String key : keys) {
                HashMap<String, String> map = payGiftCache.get(key);
                objMap.put(key, new JSONObject(map));
            }
            SharedPrefs.putMap(HexDecryptUtils.decrypt(new byte[]{}, 122), objMap);
        }
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 22) + payGiftCache.size());
        return params;
    }


    /**
     * Reports one pay result. statu 1, 2 and 3 come from result codes 0, 1 and 2; cp is 0 for the
     * bridge callback and 1 for the pay-manager callback. With an order id, the cached map is
     * fetched, and removed for statu 2 or 3. When it lacks one key it gains cp, statu and one more
     * entry and is reported. When it holds another key it is only updated. Without an order id,
     * tempInfo is reported and then cleared.
     */
    public void reportPayResult(String orderId, int payType, int statu, int cp) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 66));
        //回调支付的结果用于上报支付
        if (orderId != null && orderId.length() > 0) {

            // For example, result code 1 becomes statu 2, so the entry is removed and reported
            // once. Code 0 becomes statu 1, so the entry stays cached and is written back after
            // the update.
            HashMap<String, String> payGift = getInstance().getPayGiftParam(orderId, statu == 2 || statu == 3 ? true : false);
            if (payGift != null && !payGift.isEmpty() && !payGift.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 160));
                payGift.put(HexDecryptUtils.decrypt(new byte[]{}, 148), cp + "");
                payGift.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), statu + "");
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                payGift.put(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 143));
                // statu 1 writes the updated map back. statu 2 and 3 already removed it, so their
                // update exists only in this report.
                if (statu == 1) {
                    getInstance().putPayMap(orderId, payGift);
                }

                TjPayCharge(payGift, payType + "", statu, orderId, cp);//上报集成SDK的数据
            } else {
                if (payGift != null && !payGift.isEmpty() && payGift.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 116));
                    payGift.put(HexDecryptUtils.decrypt(new byte[]{}, 27), cp + "");
                    payGift.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), statu + "");
                    if (statu == 1) {
                        getInstance().putPayMap(orderId, payGift);
                    }
                }
                if (payGift == null) {
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 208));
                }
            }
        } else {

            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 192));

            // Reached when the result carries no order id; it relies on tempInfo still holding the
            // order staged by recordPay.
            HashMap<String, String> payMap = getInstance().getOrderTempInfo();//通过临时数据进行统计

            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 205) + payMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 230)));
            if (payMap != null && !payMap.isEmpty()) {

                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 140));
                // Stamps the current time into the staged map just before reporting.
                payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), System.currentTimeMillis() + "");
                TjPayCharge(payMap, payType + "", statu, "", cp);//上报集成SDK的数据

                // Because tempInfo is cleared after the report, a second result without an order
                // id finds it empty and is only logged.
                getInstance().clearOrderTempInfo();
            } else {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 28));
            }

        }
    }


    /**
     * Builds the unshipped-order JSON on a new thread and hands it to unshippedCallback from that
     * thread. It sends code 200 with one object per Detail and status 1, or -1 with an empty array
     * and status 0 when the list is null or empty. A JSONException delivers status -1 with the
     * same empty shape.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {

            public void run() {
                JSONObject uJson = new JSONObject();
                List<Detail> unshippedOrders = SyncManager.getInstance().fetchItems();
                int status;
                try {
                    if (unshippedOrders != null && unshippedOrders.size() != 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < unshippedOrders.size(); ++i) {
                            JSONObject cJson = new JSONObject();
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 30), unshippedOrders.get(i).getKey());
                            cJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), unshippedOrders.get(i).getDuration());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 40), unshippedOrders.get(i).getGenre());
                            cJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), unshippedOrders.get(i).getTitle());
                            cJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), unshippedOrders.get(i).getYear());
                            cJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), unshippedOrders.get(i).getAlbum());
                            cJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), unshippedOrders.get(i).getPublisher());
                            // put(i, ...) fills index i in list order, so the array matches the
                            // fetched list position for position.
                            array.put(i, cJson);
                        }
                        uJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), 200);
                        uJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), array);
                        status = 1;

                    } else {
                        uJson.put(HexDecryptUtils.decrypt(new byte[]{}, 45), -1);
                        uJson.put(HexDecryptUtils.decrypt(new byte[]{}, 130), new JSONArray());
                        status = 0;
                    }
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 55) + uJson.toString());
                    if (null != unshippedCallback) {
                        unshippedCallback.onUnshippedResult(status, uJson.toString());
                    }
                } catch (JSONException e) {
                    // 出错时回调失败结果
                    try {
                        JSONObject errorJson = new JSONObject();
                        errorJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), -1);
                        errorJson.put(HexDecryptUtils.decrypt(new byte[]{}, 54), new JSONArray());
                        if (null != unshippedCallback) {
                            unshippedCallback.onUnshippedResult(-1, errorJson.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the same JSON shape as above to the caller, who waits on the latch until the worker
     * finishes. Called on the main thread, it stalls that thread for the whole fetch. It returns
     * null if building the JSON throws or if the wait is interrupted before the worker writes.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject uJson = new JSONObject();
                JSONObject cJson = null;
                List<Detail> unshippedOrders = SyncManager.getInstance().fetchItems();
                try {
                    if (unshippedOrders != null && unshippedOrders.size() != 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < unshippedOrders.size(); ++i) {
                            cJson = new JSONObject();
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 26), unshippedOrders.get(i).getKey());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 17), unshippedOrders.get(i).getDuration());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 207), unshippedOrders.get(i).getGenre());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 63), unshippedOrders.get(i).getTitle());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 104), unshippedOrders.get(i).getYear());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 86), unshippedOrders.get(i).getAlbum());
                            cJson.put(HexDecryptUtils.decrypt(new byte[]{}, 89), unshippedOrders.get(i).getPublisher());
                            array.put(i, cJson);
                        }
                        uJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), 200);
                        uJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), array);

                    } else {
                        uJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), -1);
                        uJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), new JSONArray());
                    }
                    result[0] = uJson.toString();
                } catch (JSONException e) {
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 222) + e.toString());
                } finally {
                    // Counting down in finally lets the caller return even when the worker throws.
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 227) + result[0]);
        return result[0];
    }

    /**
     * Looks up one order's state on a worker thread and blocks the caller until the lookup ends.
     * It returns a JSON object of the state fields, an empty string when SyncManager finds none,
     * and null on a JSONException, any other worker exception or an interrupted wait.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response2 obj = SyncManager.getInstance().resolveState(orderId);
                    if (obj != null) {
                        JSONObject json = new JSONObject();
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 30), obj.getId());
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 30), obj.getName());
                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), obj.getState());
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 250), obj.getValue());
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 90), obj.getTime());
                        result[0] = json.toString();
                    } else {
                        result[0] = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 216) + result[0]);
        return result[0];
    }

}
