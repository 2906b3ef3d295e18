package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ad.view.AdLayout;

/** A row of an ad's texts (title, info, size) whose click is the ad's. */
public class AdWidgetLayout extends AdLayout {

    public AdWidgetLayout(Context context) {
        super(context);
    }
}
