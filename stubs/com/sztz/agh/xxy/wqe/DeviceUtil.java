/*
 * Stand-in for the closed device-parameter library's DeviceUtil: the screen's size as the
 * context's display metrics give it.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;

public final class DeviceUtil {
    public final Context context;

    public DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil with(Context context) {
        return new DeviceUtil(context);
    }

    // The screen's width and height in pixels.
    public static app.util.IntPair getMetrics(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new app.util.IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
