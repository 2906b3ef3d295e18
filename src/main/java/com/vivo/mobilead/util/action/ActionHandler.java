package com.vivo.mobilead.util.action;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdStatsReporter;

/**
 * The ad's actions that follow its screen: a closed ad is reported as closed.
 */
public final class ActionHandler {

    private ActionHandler() {
    }

    public static void handleDismiss(AdModel adModel) {
        if (adModel != null) {
            AdStatsReporter.reportAdClose(adModel);
        }
    }

    /** Hands the listener the action taken on the ad. */
    public static void dispatch(AdModel adModel, ActionListener listener) {
        if (adModel != null && listener != null) {
            listener.onAction(new ActionEvent());
        }
    }

    /** An action taken on the ad in a screen that is still open is reported as the ad's item click. */
    public static void handle(ActionEvent event, AdModel adModel, Activity activity) {
        if (event != null && adModel != null && activity != null && !activity.isFinishing()) {
            AdStatsReporter.reportAdItemClick(adModel, activity.getClass().getSimpleName());
        }
    }
}
