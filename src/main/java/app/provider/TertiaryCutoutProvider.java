package app.provider;

import android.content.Context;

public class TertiaryCutoutProvider {
    public static boolean isAvailable(Context ctx) {
        StatsTracker tracker = StatsTracker.getInstanceIfSupported(ctx);
        return tracker == null ? false : StatsTracker.isSetAndVerified();
    }

    public static String getIdentity(Context ctx) {
        StatsTracker tracker = StatsTracker.getInstanceIfSupported(ctx);
        return tracker == null ? null : tracker.loadConfigValue();
    }
}
