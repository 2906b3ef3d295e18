/*
 * Stand-in for Umeng's game analytics agent (not served as a jar): each call is recorded, with
 * what it was given, in calls.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void init(Context context) { record("init", context); }

    public static void setPlayerLevel(int level) { record("setPlayerLevel", level); }

    public static void startLevel(String level) { record("startLevel", level); }

    public static void finishLevel(String level) { record("finishLevel", level); }

    public static void failLevel(String level) { record("failLevel", level); }

    public static void pay(double cash, double coin, int source) { record("pay", cash, coin, source); }

    public static void pay(double cash, String item, int count, double price, int source) {
        record("pay", cash, item, count, price, source);
    }

    public static void buy(String item, int count, double price) { record("buy", item, count, price); }

    public static void use(String item, int count, double price) { record("use", item, count, price); }

    public static void bonus(double coin, int source) { record("bonus", coin, source); }

    public static void bonus(String item, int count, double price, int source) { record("bonus", item, count, price, source); }
}
