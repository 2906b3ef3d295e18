package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ad.view.AdImageView;

/** An image widget of an ad with round corners of the given radius (px); its click is the ad's. */
public class AdWidgetImageView extends AdImageView {

    public AdWidgetImageView(Context context, int radius) {
        super(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }
}
