/*
 * Implements a payment channel of type 13 that offers a choice between the channels registered as
 * 11 and 10. When called, pay builds a non-cancelable PromptDialog, wires its buttons, and checks
 * whether each sibling channel exists and is initialised. If both are ready it shows the dialog.
 * If only one is ready it passes a JSON order to GameSdkBridge.startPay and never shows the
 * dialog. Every analytics event reads the shared AdRequest singleton's order temp info and is
 * skipped when that map is null or empty. Closing or confirming the dialog finishes the order with
 * result code 2.
 */
package com.o.pay.order;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.talmetec.hub.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.sdk.GameSdkBridge;
import com.sdk.pay.channel.PayChannel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;

import app.boot.AppLauncher;
import app.config.xml.AdRequest;
import app.config.xml.AppHolder;
import app.config.xml.PayParams;
import app.config.xml.PromptDialog;
import app.util.Logger;
import app.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayChannel extends PayChannel {

    /**
     * Returned by getPayType. The sibling channels are looked up through the pay manager by the
     * plain numbers 11 and 10 instead.
     */
    public static final int payType = 13;

    public static final int payAttribute = 2;

    public static final String defaultFileName = null;

    /**
     * Reports an order in two stages: the order's fields go to AdRequest.orderPay, then an
     * analytics event is sent if order temp info exists. payMethod reaches only the analytics map,
     * as a decimal string.
     */
    public static void reportOrder(PayParams order, int payMethod) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 106), order.getPayChannel());
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 235), order.getPayStatus());
        attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), order.getNotifyUrl());
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 23), order.getPayType());
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 82), order.getProductName());
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 105), order.getProductId());
        // Both the key and the value of this entry come from decrypt calls rather than from the
        // order.
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 41));
        HashMap<String, String> extras = order.getExtras();
        // Extras are put after the fixed fields, so an extra whose key matches one of them
        // overwrites that field's value.
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                attributes.put(key, extras.get(key));
            }
        }
        // The temp info is read only after orderPay has received the attributes. orderPay runs
        // even when no analytics event follows.
        AdRequest.getInstance().orderPay(attributes);
        HashMap<String, String> orderTemp = AdRequest.getInstance().getOrderTempInfo();
        HashMap<String, String> sendMap;
        // A null or empty temp map skips only the analytics event; the orderPay call above has
        // already happened.
        if (orderTemp != null && !orderTemp.isEmpty()) {
            sendMap = new HashMap<String, String>();
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 31), Utils.getAppKey());
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 184), Utils.getPlatformId());
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 34), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 155)));
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 39), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 138)));
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 174), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 65)));
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 237)));
            // For example, payMethod 11 is stored as "11".
            String payMethodString = String.valueOf(payMethod);
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), payMethodString);
            String extra = orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 131));
            // The extra string is parsed with SharedPrefs.parseStringMap and merged last, so its
            // keys override the fixed entries. If parsing throws, the exception is logged and the
            // event is still sent with the fixed entries only.
            if (extra != null && extra.length() > 0) {
                try {
                    Map<String, String> userMaps = SharedPrefs.parseStringMap(extra);
                    sendMap.putAll(userMaps);
                } catch (Exception e) {
                    String loge =  Base64DecryptUtils.decrypt(new byte[]{}, 148) + e.toString();
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 128), loge);
                }
            }


            // The event uses the context held by AppLauncher, not an activity passed in.
            AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 33), sendMap);
        }

    }

    /**
     * Sends the same shape of analytics event as reportOrder, with six temp fields and no pay
     * method. It then finishes the order with result code 2 and dismisses the dialog. The
     * finishing steps run whether or not the temp info was present.
     */
    public final void confirmPayment(final PayParams order, final PromptDialog dialog) {
        Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 161));
        HashMap<String, String> orderTemp = AdRequest.getInstance().getOrderTempInfo();
        HashMap<String, String> sendMap;
        if (orderTemp != null && !orderTemp.isEmpty()) {
            sendMap = new HashMap<String, String>();
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), Utils.getAppKey());
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), Utils.getPlatformId());
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 82), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 16)));
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 157)));
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 63)));
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 115)));
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 202), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 29)));
            String extra = (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            if (extra != null && extra.length() > 0) {
                try {
                    Map<String, String> userMaps = SharedPrefs.parseStringMap(extra);
                    sendMap.putAll(userMaps);
                } catch (Exception e) {
                    String loge =  Base64DecryptUtils.decrypt(new byte[]{}, 231) + e.toString();
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 83), loge);
                }
            }

            AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 246), sendMap);
        }

        // The result code is set before onPayFinish so that listeners see 2. The dialog is
        // dismissed only after the result has been delivered.
        order.setResultCode(2);
        onPayFinish(order);
        dialog.dismiss();
    }

    @Override
    public String getFeeInfoFileName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 121);
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        boolean loaded = initFeeInfo(context);
        if (loaded) {
            // The pay manager is notified before onInitFinish runs.
            AppHolder.getPayManager().notifyPayListener(this);
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * The payType parameter hides the static field, so the JSON carries the chosen sibling type
     * (10 or 11), not 13. If a put throws JSONException, the stack trace is printed and the string
     * still holds every field added before the failure.
     */
    public final String buildPayJson(PayParams order, int payType) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(HexDecryptUtils.decrypt(new byte[]{}, 180), order.getPayChannel());
            jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), order.getPayStatus());
            jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), order.getNotifyUrl());
            jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), payType);
            jo.put(HexDecryptUtils.decrypt(new byte[]{}, 138), order.getOrderId());
            jo.put(HexDecryptUtils.decrypt(new byte[]{}, 200), order.getProductName());
            jo.put(HexDecryptUtils.decrypt(new byte[]{}, 173), order.getProductId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Builds the dialog from the order's status and notify URL. setCancelable(false) means it can
     * only close through the listeners wired here or in showPayOption11/10. Returns null when the
     * dialog has no window.
     */
    public final PromptDialog createPayDialog(final PayParams order) {
        final PromptDialog dialog = new PromptDialog(AppLauncher.shared().getContext(),
                order.getPayStatus(), order.getNotifyUrl());
        dialog.setCancelable(false);
        dialog.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 226));
        if (dialog.getWindow() == null) {
            return null;
        }
        // The view id is resolved by name in the package from Utils.getPackageName. If no resource
        // matches, getIdentifier yields 0, findViewById returns null, and the else branch is
        // taken.
        ImageView closeIcon = (ImageView) dialog.getWindow()
                .findViewById(
                        AppLauncher.shared().getContext().getResources()
                                .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 229),
                                        Utils.getPackageName()));

        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirrors confirmPayment inline with its own keys: an analytics event only
                    // when temp info exists, then result code 2, onPayFinish and dismiss.
                    HashMap<String, String> orderTemp = AdRequest.getInstance().getOrderTempInfo();
                    HashMap<String, String> sendMap;
                    if (orderTemp != null && !orderTemp.isEmpty()) {
                        sendMap = new HashMap<String, String>();
                        sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 139), Utils.getAppKey());
                        sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), Utils.getPlatformId());
                        sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 149), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 210)));
                        sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
                        sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 88)));
                        sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 79), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 158)));
                        sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 61), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 64)));
                        sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 113)));
                        String extra = (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                        if (extra != null && extra.length() > 0) {
                            try {
                                Map<String, String> userMaps = SharedPrefs.parseStringMap(extra);
                                sendMap.putAll(userMaps);
                            } catch (Exception e) {
                                String loge =  Base64DecryptUtils.decrypt(new byte[]{}, 240) + e.toString();
                                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 145), loge);
                            }
                        }

                        AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 80), sendMap);
                    }

                    order.setResultCode(2);
                    onPayFinish(order);
                    dialog.dismiss();
                }
            });
        } else {
            // When there is no close icon, up to two other image views are looked up. Each one
            // found calls confirmPayment, and a missing one is simply left without a listener.
            ImageView customBtn = (ImageView)dialog.getWindow()
                    .findViewById(
                            AppLauncher.shared().getContext().getResources()
                                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 107),
                                            HexDecryptUtils.decrypt(new byte[]{}, 193),
                                            Utils.getPackageName()));

            ImageView customBtn1 = (ImageView) dialog.getWindow()
                    .findViewById(
                            AppLauncher.shared().getContext().getResources()
                                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 152),
                                            Utils.getPackageName()));

            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 196));
            if (customBtn != null) {
                customBtn
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmPayment(order, dialog);
                            }
                        });
            }

            if (customBtn1 != null) {
                customBtn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmPayment(order, dialog);
                    }
                });
            }

        }
        // Runs for both branches, with the order's price, before the dialog is returned.
        dialog.showProgress(order.getPrice());
        return dialog;
    }

    /**
     * Delegates to reportOrder with the same arguments.
     */
    public static void reportPayResult(PayParams order, int payMethod) {
        reportOrder(order, payMethod);
    }

    /**
     * Returns false and leaves the dialog untouched when channel 11 is missing or not initialised.
     * Otherwise it registers a finish listener on that channel to dismiss this dialog, and makes
     * the positive button report a prepared order.
     */
    public final boolean showPayOption11(final PromptDialog dialog, final PayParams order) {
        final PayChannel payChannel = AppHolder.getPayManager().findPayChannel(11);
        if (payChannel == null || !payChannel.isInited()) {
            return false;
        }
        payChannel.setOnBasePayFinish(new PayResultListener() {

            @Override
            public void onResult(PayParams order) {
                // Guards against a null dialog, which the dismiss listener would otherwise
                // dereference.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // clickOrder is a new PayParams built from the order's map. setVersion and setPayType
        // therefore change that new object, not the order passed in.
        HashMap<String, String> input = PayParams.toMap(order);
        final PayParams clickOrder = new PayParams(input);
        clickOrder.setVersion(2);
        clickOrder.setPayType(11);
        dialog.setPositiveListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The report uses clickOrder, whose pay type is already 11, and passes 11 as the
                // method as well.
                reportPayResult(clickOrder, 11);
            }
        });
        return true;
    }

    /**
     * Same steps as showPayOption11, but for channel 10, wired to the negative button instead of
     * the positive one.
     */
    public final boolean showPayOption10(final PromptDialog dialog, final PayParams order) {
        PayChannel payChannel = AppHolder.getPayManager().findPayChannel(10);
        if (payChannel == null || !payChannel.isInited()) {
            return false;
        }
        payChannel.setOnBasePayFinish(new PayResultListener() {

            @Override
            public void onResult(PayParams order) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        HashMap<String, String> input = PayParams.toMap(order);
        final PayParams clickOrder = new PayParams(input);
        clickOrder.setVersion(2);
        clickOrder.setPayType(10);
        dialog.setNegativeListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportPayResult(clickOrder, 10);
            }
        });
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams order) {
        // An uninitialised channel finishes at once with result code -2, and no dialog is built.
        if (!isInited()) {
            order.setResultCode(-2);
            onPayFinish(order);
            return;
        }
        // The dialog is built, and both options are wired, before the code knows whether it will
        // be shown.
        PromptDialog dialog = createPayDialog(order);
        // Each call returns true only when its sibling channel is found and initialised; the two
        // flags decide which branch runs below.
        boolean showWx = showPayOption11(dialog, order);
        boolean showAli = showPayOption10(dialog, order);
        // The log text joins both flags so the chosen branch can be read back from the log.
        String logits = Base64DecryptUtils.decrypt(new byte[]{}, 15) + showWx + Base64DecryptUtils.decrypt(new byte[]{}, 35) + showAli;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 67), logits);
        // With both channels ready, the dialog is shown and a display event is sent if order temp
        // info exists. Payment then continues from the dialog's listeners.
        if (showWx && showAli) {
            dialog.show();
            HashMap<String, String> orderTemp = AdRequest.getInstance().getOrderTempInfo();
            HashMap<String, String> sendMap;
            if (orderTemp != null && !orderTemp.isEmpty()) {
                sendMap = new HashMap<String, String>();
                sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), Utils.getAppKey());
                sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 85), Utils.getPlatformId());
                sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 105), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 136)));
                sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 46)));
                sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 27), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 119)));
                sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 132), (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
                sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 74), (String)orderTemp.get(HexDecryptUtils.decrypt(new byte[]{}, 159)));
                String extra = (String)orderTemp.get(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                if (extra != null && extra.length() > 0) {
                    try {
                        Map<String, String> userMaps = SharedPrefs.parseStringMap(extra);
                        sendMap.putAll(userMaps);
                    } catch (Exception e) {
                        String loge =  Base64DecryptUtils.decrypt(new byte[]{}, 87) + e.toString();
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 28), loge);
                    }
                }

                AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 34), sendMap);
            }
        } else if (showWx || showAli) {
            // only one channel is available: hand the order over directly
            int payType = 11;
            // For example, showWx false with showAli true gives type 10, and showWx true gives 11.
            // When neither flag is true this branch is skipped, and pay returns without showing
            // the dialog or calling onPayFinish.
            if (!showWx) {
                payType = 10;
            }

            // The full original order goes into the JSON with the chosen type, not the clickOrder
            // copy.
            String payJson = buildPayJson(order, payType);
            GameSdkBridge.startPay(payJson);
        }
    }

    /**
     * Static entry point that runs confirmPayment on the given channel instance, with the same
     * result code 2 and dismissal.
     */
    public static void dismissDialogAndFinish(OrderPayChannel channel, PayParams order,
                                              PromptDialog dialog) {
        channel.confirmPayment(order, dialog);
    }
}
