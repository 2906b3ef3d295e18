package com.game.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import app.boot.AppLauncher;
import app.config.xml.AppHolder;
import app.config.xml.PayParams;
import app.config.xml.SyncManager;
import app.util.Logger;
import app.util.SharedPrefs;

/**
 * The game's pay entry: turns the game's order into a PayParams with its own order id and hands
 * it to AppHolder (PayManager); tells the pay-flow listener of each order made and submitted.
 */
public final class GameSdkBridge {
    public static final String TAG = "GameSdkBridge";
    public static AppHolder.PayFlowListener flowListener;

    // productCode is the fee item the game names; price in cents.
    public static void orderPay(String productCode, int price, int payType, String goodName, String cpPrivate) {
        PayParams order = new PayParams();
        order.setPayChannel(productCode);
        order.setPayStatus(price);
        order.setAmount(price);
        order.setPayType(payType);
        order.setProductName(goodName);
        order.setProductId(cpPrivate);
        submit(order);
    }

    public static void orderPayJson(String json) {
        HashMap<String, String> map = SharedPrefs.parseStringMap(json);
        if (map.isEmpty()) {
            Logger.logDebugMessage(TAG, "no order in: " + json);
            return;
        }
        submit(new PayParams(map));
    }

    // An order that a chooser hands on to the channel it names.
    public static void startPay(String json) {
        orderPayJson(json);
    }

    public static void submit(PayParams order) {
        String orderId = UUID.randomUUID().toString().replace("-", "");
        order.setOrderId(orderId);
        order.setExtraData(orderId);
        SyncManager.getInstance().keepOrder(order);
        if (flowListener != null) {
            flowListener.onOrderDone(order);
        }
        AppHolder.getPayManager().processOrder(order);
    }

    public static void addListener(AppHolder.PayListener listener) {
        AppHolder.getPayManager().setPayListener(listener);
    }

    public static void setListener(AppHolder.PayFlowListener listener) {
        flowListener = listener;
    }

    public static int getDefaultPayType() {
        return AppHolder.getPayManager().getDefaultPayType();
    }

    public static int getMarketType() {
        return AppHolder.getPayManager().getMarketType();
    }

    // The SIM's operator code (MCC and MNC), 0 without one.
    public static int getPayOperator() {
        TelephonyManager manager = (TelephonyManager) AppLauncher.shared().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager != null ? manager.getSimOperator() : null;
        return TextUtils.isEmpty(operator) || !TextUtils.isDigitsOnly(operator) ? 0 : Integer.parseInt(operator);
    }

    public static void onPayChannelInit(int payType, String feeInfo) {
        Logger.logDebug(TAG, "channel ready: " + payType);
    }

    public static void onOrderSubmitted(String order) {
        Logger.logDebug(TAG, "order submitted: " + order);
        if (flowListener != null) {
            flowListener.onFinished();
        }
    }
}
