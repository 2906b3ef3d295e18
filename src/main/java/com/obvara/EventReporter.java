/*
 * Implements the analytics module with every lifecycle and payment hook left empty, so only the
 * event methods do work. The one-argument and value overloads funnel into the map overload, which
 * hands the event ID and map to AnalyticsTracker's recordStringEvent.
 */
package com.obvara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.AnalyticsModule;
import analytics.tracking.AnalyticsTracker;

public class EventReporter extends AnalyticsModule {
    @Override
    public boolean init(Context context) {
        // Reports success without doing any setup.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void pay(double dxf, double score, int num) {

    }

    @Override
    public void pay(double dxf, String charge_reason, int charge_times, double coinAmount, int paymentMethod) {

    }

    @Override
    public void event(Context context, String eventID) {
        // Passing "" makes the value overload send an empty attribute map.
        event(context, eventID, "");
    }

    @Override
    public void event(Context context, String eventID, String value) {
        // TextUtils.isEmpty is true for null or "", so event(ctx, "x", "") records "x" with an
        // empty map rather than an entry mapped to "". Any Throwable thrown by the tracker call is
        // caught and printed here.
        try {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(value)) {
                map.put(eventID, value);
            }
            event(context, eventID, map);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> map) {
        AnalyticsTracker.getInstance().recordStringEvent(eventID, map);
    }
}
