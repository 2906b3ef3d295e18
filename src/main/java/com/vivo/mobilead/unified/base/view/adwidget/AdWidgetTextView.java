package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.BaseAdView;

/** A text widget of an ad (its action button); its click is the ad's. */
public class AdWidgetTextView extends BaseAdView {

    public AdWidgetTextView(Context context) {
        super(context);
    }
}
