package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ad.view.AdLayout;

/** The secondary row of an ad's app info and links in a native express template; a click on it is the ad's. */
public class SecondaryAdLayout extends AdLayout {

    public SecondaryAdLayout(Context context) {
        super(context);
    }
}
