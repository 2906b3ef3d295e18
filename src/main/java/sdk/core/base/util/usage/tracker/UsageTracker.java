package sdk.core.base.util.usage.tracker;

/**
 * Counts the month's spending, in cents.
 */
public interface UsageTracker {
    int getUsage();

    void recordAmount(int amount);
}
