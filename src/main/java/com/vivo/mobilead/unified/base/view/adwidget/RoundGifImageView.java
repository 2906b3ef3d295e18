package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ad.view.AdImageView;

/** An ad's animated image (its first frame) with round corners of the given radius (px); its click is the ad's. */
public class RoundGifImageView extends AdImageView {

    public RoundGifImageView(Context context, int radius) {
        super(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }
}
