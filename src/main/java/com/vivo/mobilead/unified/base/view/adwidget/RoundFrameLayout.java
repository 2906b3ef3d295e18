package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

/** The frame of an ad's media (the interstitial's image or video); a click on it is the ad's. */
public class RoundFrameLayout extends AdWidgetView {

    public RoundFrameLayout(Context context) {
        super(context);
    }
}
