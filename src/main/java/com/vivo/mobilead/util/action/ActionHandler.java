package com.vivo.mobilead.util.action;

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
}
