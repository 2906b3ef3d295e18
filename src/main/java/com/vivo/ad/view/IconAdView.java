package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.adwidget.ClickableAdFrameView;

/**
 * The widget over a card's close icon, laid out from the ad's layout info.
 */
public class IconAdView extends ClickableAdFrameView {

    public IconAdView(Context context) {
        super(context);
    }
}
