package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ad.view.AdImageView;

/** An ad's image with round corners of the given radius (px); its click is the ad's. */
public class RoundImageView extends AdImageView {

    public RoundImageView(Context context, int radius) {
        super(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }
}
