/*
 * Gives the app one static entry point for analytics. Every method forwards straight to the
 * AnalyticsDispatcher singleton, and the custom-event calls also pass the context from
 * AppLauncher.shared(), so that launcher must be ready before they run. logEventJson is the one
 * method that reshapes its input: it turns a flat JSON object string into a string map through
 * parseJsonToMap before dispatching. logFirstLaunchEvent passes on only the keys of its map.
 */
package com.talmetec;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;

import app.boot.AppLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is final and has only static methods, so it holds no state of its own, and how
 * repeated calls behave is left to the dispatcher.
 */
public final class Analytics {

    public static void logEvent(String eventName) {
        AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), eventName);
    }

    public static void logEvent(String eventName, HashMap<String, String> stringStringHashMap) {
        AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), eventName, stringStringHashMap);
    }

    public static void logEvent(String eventName, String eventInfo) {
        AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), eventName, eventInfo);
    }

    public static void logEventJson(String eventName, String eventInfo) {
        // A null or empty eventInfo drops the event entirely instead of sending it without
        // parameters.
        if (TextUtils.isEmpty(eventInfo)){
            return;
        }
        // Malformed JSON does not stop dispatch: the event is still sent with whatever map parsing
        // produced, which may be empty.
        HashMap<String, String> stringStringHashMap = parseJsonToMap(eventInfo);
        AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getContext(), eventName, stringStringHashMap);

    }

    public static void logEventValue(String eventName, HashMap<String, String> stringStringHashMap, int value) {
        AnalyticsDispatcher.getInstance().eventValue(AppLauncher.shared().getContext(), eventName, stringStringHashMap, value);
    }

    public static void logBuy(String itemName, int itemCount, double totalPrice) {
        AnalyticsDispatcher.getInstance().buy(itemName, itemCount, totalPrice);
    }

    public static void logUse(String itemName, int itemCount, double totalPrice) {
        AnalyticsDispatcher.getInstance().use(itemName, itemCount, totalPrice);
    }

    /**
     * The two logPayment overloads differ only in whether an item name and count come with the
     * money, coin and bonus amounts.
     */
    public static void logPayment(double money, String iapName, int iapCount, double coin, int bonus) {
        AnalyticsDispatcher.getInstance().pay(money, iapName, iapCount, coin, bonus);
    }

    public static void logPayment(double money, double coin, int bonus) {
        AnalyticsDispatcher.getInstance().pay(money, coin, bonus);
    }

    public static void logBonus(double coin, int bonus) {
        AnalyticsDispatcher.getInstance().bonus(coin, bonus);
    }

    public static void logBonusItem(String itemName, int itemCount, double totalPrice, int basePrice) {
        AnalyticsDispatcher.getInstance().bonus(itemName, itemCount, totalPrice, basePrice);
    }

    public static void signIn(String accountID) {
        AnalyticsDispatcher.getInstance().profileSignIn(accountID);
    }

    public static void signIn(String provider, String identifier) {
        AnalyticsDispatcher.getInstance().profileSignIn(provider, identifier);
    }

    public static void signOff() {
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    public static void trackPageStart(String pageName) {
        AnalyticsDispatcher.getInstance().onPageStart(pageName);
    }

    public static void trackPageEnd(String pageName) {
        AnalyticsDispatcher.getInstance().onPageEnd(pageName);
    }

    public static void setLevel(int level) {
        AnalyticsDispatcher.getInstance().setPlayerLevel(level);
    }

    /**
     * 开始关卡 事件统计
     * @param strLevel
     */
    public static void logStartLevel(String strLevel) {
        AnalyticsDispatcher.getInstance().startLevel(strLevel);
    }

    /**
     * 结束关卡 事件统计
     *
     * @param strValue 若有需要可传入关卡详细说明
     * @param strLevel
     */
    public static void logFinishLevel(String strLevel, String strValue) {
        AnalyticsDispatcher.getInstance().finishLevel(strLevel, strValue);
    }

    /**
     * 关卡失败
     * @param strLevel 关卡id
     * @param strValue 描述
     */
    public static void logFailLevel(String strLevel, String strValue) {
        AnalyticsDispatcher.getInstance().failLevel(strLevel, strValue);
    }

    public static void logFirstLaunchEvent(HashMap<String,String> map){
        // Map values are discarded and only the keys become the event list, in HashMap iteration
        // order, which is unspecified. A null map throws NullPointerException.
        Set<String> set = map.keySet();
        ArrayList<String> eventsList = new ArrayList<>();
        eventsList.addAll(set);
        AnalyticsDispatcher.getInstance().setFirstLaunchEvent(AppLauncher.shared().getContext(), eventsList);
    }

    // 解析 JSON 字符串并转换为 Map<String, String>
    private static HashMap<String, String> parseJsonToMap(String jsonString) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();

        try {
            if (TextUtils.isEmpty(jsonString)){
                return stringStringHashMap;
            }
            // Invalid JSON throws here, so the returned map stays empty.
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray keys = jsonObject.names();
            // names() is null for an empty object
            if (keys == null) {
                return stringStringHashMap;
            }
            // Each value is read with getString, which turns non-string values into text. For
            // example, {"a":1,"b":"x"} yields a="1" and b="x", and a nested object becomes its
            // JSON text. If an exception is thrown partway through, the entries already added are
            // kept.
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.getString(i);
                String value = jsonObject.getString(keys.getString(i));
                stringStringHashMap.put(key, value);
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so a caller cannot tell a parse failure from
            // an empty object.
            e.printStackTrace();
        }

        return stringStringHashMap;
    }

}
