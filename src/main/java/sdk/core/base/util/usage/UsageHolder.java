package sdk.core.base.util.usage;

import sdk.core.base.util.usage.tracker.UsageTracker;

/**
 * The slot of the tracker that counts the month's spending across modules; null while no module
 * fills it, and QuotaManager then counts alone.
 */
public final class UsageHolder {
    public static UsageTracker usageTracker;
}
