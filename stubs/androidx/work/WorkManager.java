/*
 * Stand-in for AndroidX WorkManager (Google's repository only). It runs each request as WorkManager
 * does: it creates the worker from its class with (Context, WorkerParameters), calls startWork() on
 * the main thread and keeps the unique work until its future completes; cancelling by tag stops the
 * running workers (onStopped) and cancels their futures. Nothing is persisted across processes.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.HashMap;
import java.util.Map;

public final class WorkManager {
    private static WorkManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Running> uniqueWork = new HashMap<>();

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new WorkManager(appContext);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        if (uniqueWork.containsKey(uniqueWorkName)) {
            return; // KEEP
        }
        Running running = new Running(request);
        uniqueWork.put(uniqueWorkName, running);
        mainHandler.post(() -> running.start(uniqueWorkName));
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Map.Entry<String, Running> entry : new HashMap<>(uniqueWork).entrySet()) {
            if (entry.getValue().request.tags.contains(tag)) {
                uniqueWork.remove(entry.getKey());
                entry.getValue().stop();
            }
        }
    }

    private synchronized void finished(String uniqueWorkName, Running running) {
        if (uniqueWork.get(uniqueWorkName) == running) {
            uniqueWork.remove(uniqueWorkName);
        }
    }

    private final class Running {
        final OneTimeWorkRequest request;
        ListenableWorker worker;
        ListenableFuture<ListenableWorker.Result> future;
        boolean stopped;

        Running(OneTimeWorkRequest request) {
            this.request = request;
        }

        void start(String uniqueWorkName) {
            if (stopped) {
                return;
            }
            try {
                worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, new WorkerParameters(request.inputData, request.tags));
                future = worker.startWork();
                future.addListener(() -> finished(uniqueWorkName, this), MoreExecutors.directExecutor());
            } catch (ReflectiveOperationException | RuntimeException e) {
                finished(uniqueWorkName, this);
            }
        }

        void stop() {
            stopped = true;
            if (worker != null) {
                worker.onStopped();
            }
            if (future != null) {
                future.cancel(true);
            }
        }
    }
}
