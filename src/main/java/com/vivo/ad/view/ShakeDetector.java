package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.interaction.ActionHandler;
import com.vivo.mobilead.unified.base.interaction.layout.LayoutParser;

/**
 * Turns a shake that the manager saw into the ad's gesture: the interaction view's action handler
 * hears it (with the shake's strength, at the animation's centre), or else the click listener.
 */
public class ShakeDetector {

    private final View animView;
    private final AdWidgetClickListener clickListener;
    private final ViewBase host;
    private final ActionHandler actionHandler;
    private final boolean autoDownload;

    public ShakeDetector(Context context, ShakeManager manager, View animView, AdWidgetClickListener clickListener,
                         ViewBase host, ActionHandler actionHandler, boolean autoDownload) {
        this.animView = animView;
        this.clickListener = clickListener;
        this.host = host;
        this.actionHandler = actionHandler;
        this.autoDownload = autoDownload;
    }

    void onShake(float x, float y, float z, double strength) {
        int[] location = new int[2];
        animView.getLocationOnScreen(location);
        int localX = animView.getWidth() / 2;
        int localY = animView.getHeight() / 2;
        if (actionHandler != null) {
            actionHandler.handleGesture(host, autoDownload, LayoutParser.getActionString(host), 0, strength,
                    location[0] + localX, location[1] + localY, localX, localY);
        } else if (clickListener != null) {
            clickListener.onClick(animView, AdClickInfo.create(location[0] + localX, location[1] + localY,
                    localX, localY, autoDownload, AdConstants.AdExtraKey.INTERACT));
        }
    }
}
