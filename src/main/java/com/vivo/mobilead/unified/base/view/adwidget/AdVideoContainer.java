package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

/** The frame that holds an ad's video player; a click on it is the ad's. */
public class AdVideoContainer extends AdWidgetView {

    public AdVideoContainer(Context context) {
        super(context);
    }
}
