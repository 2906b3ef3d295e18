package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ad.view.AdLayout;

/** The primary row of an ad's app info and links in a native express template; a click on it is the ad's. */
public class PrimaryAdLayout extends AdLayout {

    public PrimaryAdLayout(Context context) {
        super(context);
    }
}
