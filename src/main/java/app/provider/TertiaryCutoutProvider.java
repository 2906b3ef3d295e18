package app.provider;

import android.content.Context;

public class TertiaryCutoutProvider {
    public static boolean isAvailable(Context ctx) {
        StatisticsManager tracker = StatisticsManager.getInstanceIfEnabled(ctx);
        return tracker == null ? false : StatisticsManager.isEnabled();
    }

    public static String getIdentity(Context ctx) {
        StatisticsManager tracker = StatisticsManager.getInstanceIfEnabled(ctx);
        return tracker == null ? null : tracker.fetchPrimaryId();
    }
}
