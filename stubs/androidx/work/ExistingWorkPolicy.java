/*
 * Stand-in for AndroidX WorkManager's ExistingWorkPolicy (Google's repository only).
 * KEEP: unique work that is still running keeps running and the new request is dropped.
 */
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP
}
