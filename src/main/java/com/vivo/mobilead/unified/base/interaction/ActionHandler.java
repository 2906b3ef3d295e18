package com.vivo.mobilead.unified.base.interaction;

import com.vivo.ad.model.AdDimension;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Takes the clicks and gestures of a template's interaction views (the ad view that shows them).
 */
public interface ActionHandler {

    void handleClick(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y);

    void handleGesture(ViewBase view, boolean autoDownload, String action, int direction, double value,
                       int rawX, int rawY, int x, int y);

    void onShakeAction(ViewBase view, AdDimension model, boolean resultEmpty);
}
