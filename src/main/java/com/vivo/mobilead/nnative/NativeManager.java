package com.vivo.mobilead.nnative;

import android.view.View;

/** Tells what a click on an ad widget touched: the widget's area on screen and whether it jumps. */
public final class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    private NativeManager() {
    }

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The widget's bounds on screen, as "left,top,right,bottom". */
    public String getArea(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + "," + location[1] + "," + (location[0] + view.getWidth()) + ","
                + (location[1] + view.getHeight());
    }

    /** Whether the widget leads the click on to the ad's target (a shown, enabled widget does). */
    public boolean handlerJump(View view) {
        return view.isShown() && view.isEnabled();
    }
}
