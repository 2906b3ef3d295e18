/*
 * Stand-in for AndroidX WorkManager's WorkerParameters (Google's repository only):
 * what WorkManager hands a worker it creates.
 */
package androidx.work;

import java.util.Set;

public final class WorkerParameters {
    final Data inputData;
    final Set<String> tags;

    WorkerParameters(Data inputData, Set<String> tags) {
        this.inputData = inputData;
        this.tags = tags;
    }
}
