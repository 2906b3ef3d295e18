package app.util;

/**
 * Times since the first launch and since the previous launch, kept in MmkvStore.
 */
public final class UsageTimeTracker {
    public static final String KEY_FIRST_LAUNCH = "usage_first_launch";
    public static final String KEY_LAST_LAUNCH = "usage_last_launch";
    public static UsageTimeTracker instance;

    public final long firstLaunch;
    public final long previousLaunch;

    public UsageTimeTracker() {
        long now = System.currentTimeMillis();
        firstLaunch = MmkvStore.getLong(KEY_FIRST_LAUNCH, 0) > 0 ? MmkvStore.getLong(KEY_FIRST_LAUNCH, 0) : now;
        previousLaunch = MmkvStore.getLong(KEY_LAST_LAUNCH, 0) > 0 ? MmkvStore.getLong(KEY_LAST_LAUNCH, 0) : now;
        MmkvStore.putLong(KEY_FIRST_LAUNCH, firstLaunch);
        MmkvStore.putLong(KEY_LAST_LAUNCH, now);
    }

    public static synchronized UsageTimeTracker obtainInstance() {
        if (instance == null) {
            instance = new UsageTimeTracker();
        }
        return instance;
    }

    public long millisSinceFirstLaunch() {
        return System.currentTimeMillis() - firstLaunch;
    }

    public int secondsSinceLastLaunch() {
        return (int) ((System.currentTimeMillis() - previousLaunch) / 1000);
    }
}
