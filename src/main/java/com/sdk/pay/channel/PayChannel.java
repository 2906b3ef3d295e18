package com.sdk.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.o.pay.order.PayResultListener;

import app.config.xml.AppHolder;
import app.config.xml.PayParams;
import app.config.xml.XmlConfig;

/**
 * A pay channel that AppHolder loads by class name: it takes an order and hands its result
 * back through onPayFinish to the listener set here and to AppHolder.notifyOrderResult.
 */
public abstract class PayChannel {
    public boolean mIsInited = false;
    public XmlConfig feeInfo;
    public PayResultListener payFinishListener;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    // The channel's fee table (XmlConfig), read from the files dir or the assets.
    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams order);

    public final boolean isInited() {
        return mIsInited;
    }

    public final void onInitFinish() {
        mIsInited = true;
    }

    // Reads the fee table; true when there is one.
    public boolean initFeeInfo(Context context) {
        XmlConfig config = new XmlConfig();
        config.load(context, getFeeInfoFileName());
        if (config.getRawXml() == null) {
            return false;
        }
        feeInfo = config;
        return true;
    }

    public boolean isInitFinished() {
        return feeInfo != null;
    }

    public XmlConfig getFeeInfo() {
        return feeInfo;
    }

    public String getFeeInfoString() {
        return feeInfo != null ? feeInfo.getRawXml() : "";
    }

    public void setOnBasePayFinish(PayResultListener listener) {
        payFinishListener = listener;
    }

    public void onPayFinish(PayParams order) {
        if (payFinishListener != null) {
            payFinishListener.onResult(order);
        }
        AppHolder.getPayManager().notifyOrderResult(order);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void reportUserGameInfo(String openid, String nickname, int createTime, String roleName, String userLevel,
                                   String roleId, int diamond, int professionId, String channel) {
    }
}
