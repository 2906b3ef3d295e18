/*
 * Tracks one ad's app download and install, and keeps the install text of every registered
 * BaseAdView in step with it. onStatusChanged branches on the stored status and either starts the
 * download through prepareDownload, pauses it, resumes it, installs it or shows an error. install
 * launches a system install activity, registers completionCallback with AdCacheManager and arms a
 * 15-minute timeout. The callback, the timeout or recheckState then ends in finishInstall or
 * reset, and both of these clear the listeners and drop the cache entry for downloadUrl. View
 * updates are posted to the main thread, while DownloadManager calls run on a pool thread.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.provider.UriProvider;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.TaskManager;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTask {

    /**
     * Views are added and removed from several threads while main-thread loops iterate them, and
     * copy-on-write iteration works on a snapshot, so it never throws
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<BaseAdView> listeners;
    /**
     * Counts passes of retryRunnable; cancelAndReset sets it back to 0, so a later cancel cycle
     * gets fresh retries.
     */
    private final AtomicInteger retryCounter;
    /**
     * 190 is the value isIdle tests for and the constructor sets; install sets 200.
     * onStatusChanged branches on this field, not on its argument.
     */
    private int status;
    private String packageName;
    private String appName;
    private String appTitle;
    private String downloadUrl;
    /**
     * queryDownloadId returns -1 when no download exists; startDownloadTask overwrites this with
     * the id from DownloadManager.start.
     */
    private long downloadId;

    /**
     * The four flags stop onStatusChanged from dispatching the same action twice; updateStatus
     * clears pausing, resuming and starting, and installing is cleared as soon as install returns.
     */
    private final AtomicBoolean installing;
    private final AtomicBoolean resuming;
    private final AtomicBoolean pausing;
    private final AtomicBoolean starting;

    private AdModel adModel;

    /**
     * 0 means not installing or reset, 1 means the installer was launched, and 2 means finished;
     * getDisplayState maps these to 4, 6 and 7 once the download has succeeded.
     */
    private int installState;
    /**
     * Starts at 9; the pause and start branches of onStatusChanged overwrite it with their status
     * argument, and resumeDownload and reportStart send it.
     */
    private int errorCode;
    private String requestId;
    private int eventType;

    /**
     * Make each report method send at most once per task; reportInstall checks actionReported, and
     * reportAction checks installReported.
     */
    private volatile boolean startReported;
    private volatile boolean installReported;
    private volatile boolean actionReported;

    // Restarts the download up to four times, then gives up and resets the views.
    private SafeRunnable retryRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter is incremented before the test, so passes 1 to 4 restart the download
            // and pass 5 (counter 5) takes the else branch.
            if (retryCounter.incrementAndGet() <= 4) {
                installInBackground();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (BaseAdView listener : listeners) {
                            listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 89));
                        }
                        showToast(appTitle);
                    }
                });
                // Returns the task to the idle value before cancelAndReset zeroes the counter and
                // cancels the download id.
                status = 190;
                cancelAndReset();
                listeners.clear();
                AdCacheManager.getInstance().remove(downloadUrl);
            }
        }
    };

    /**
     * Registered under downloadUrl by install; it cancels the pending timeout first, so
     * finishInstall is not later followed by a timeout-driven reset.
     */
    private AdCacheManager.DownloadObserverCallback completionCallback = new AdCacheManager.DownloadObserverCallback() {
        @Override
        public void onDownloadEvent(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.cancelMainRunnable(timeoutRunnable);
            finishInstall();
        }
    };

    /**
     * Does the same work as the installState 1 branch of recheckState: the install counts as done
     * if the app check on downloadUrl passes, and otherwise the task resets.
     */
    private Runnable timeoutRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            // Also removes any other queued copy, for example one left by an earlier
            // scheduleTimeout.
            ThreadUtils2.cancelMainRunnable(timeoutRunnable);
            AdCacheManager.getInstance().update(downloadUrl);
            if (AdIntentUtil.isAppInstalled(AdManager.getInstance().getContext(), downloadUrl)) {
                finishInstall();
            } else {
                reset();
            }
        }
    };

    private void scheduleTimeout() {
        // 900000 ms is 15 minutes after the installer was launched.
        ThreadUtils2.postDelayedOnMain(timeoutRunnable, 900000);
    }

    /**
     * Runs the lookup on the pool. An existing id is resumed and marked 192 through updateStatus,
     * which also clears the guard flags; without one, a new download starts and an error toast
     * naming appTitle is posted.
     */
    public void prepareDownload() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = AppStateChecker.queryDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    startDownloadTask();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(appTitle);
                        }
                    });

                }
            }
        });
    }

    /**
     * Fills five ContentValues entries: packageName, a fixed pair, a file name built from
     * downloadUrl, the integer 3 and downloadUrl. Any exception is swallowed, and downloadId then
     * keeps its previous value.
     */
    private void startDownloadTask() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 55), packageName);
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 147));
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 209), AppStateChecker.buildFileName(downloadUrl));
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 93), 3);
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 25), downloadUrl);
            downloadId = DownloadManager.getInstance().start(contentValues);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing once canInstall holds, because the file is then ready; otherwise it pauses by
     * downloadId, so a start or lookup must have set the id first.
     */
    public void pauseDownload() {
        if (canInstall(status)) {
            return;
        } else {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    DownloadManager.getInstance().pause(downloadId);
                }
            });
        }

    }

    /**
     * Has the same canInstall guard as pauseDownload; the report is sent on the calling thread
     * right after the resume is queued.
     */
    public void resumeDownload() {
        if (canInstall(status)) {
            return;
        } else {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    DownloadManager.getInstance().resume(downloadId);
                }
            });
            AdStatsReporter.reportAdVideo(adModel, errorCode, requestId);
        }
    }

    /**
     * Stores the new status, refreshes every view's text and reports a click with this task's
     * requestId.
     */
    public void setStatusAndRefresh(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdView listener : listeners) {
                    listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                }
            }
        });
        AdStatsReporter.reportAdClick(adModel, requestId);
    }

    public boolean isIdle() {
        return this.status == 190;
    }

    /**
     * True for idle, paused or successful states, the cases in which a user action can proceed.
     */
    public boolean isDownloadable() {
        return this.status == 190
                || Downloads.Impl.isStatusPause(this.status)
                || Downloads.Impl.isStatusSuccess(this.status);
    }

    public void removeListener(BaseAdView adView) {
        if (adView == null) {
            return;
        }
        listeners.remove(adView);
    }

    /**
     * Tests the argument, not the field; without an adModel or splash it is always false,
     * otherwise it needs a valid state for downloadUrl within the splash expire time plus a
     * success status.
     */
    public boolean canInstall(int status) {
        boolean b = false;
        if (adModel != null && adModel.getSplash() != null) {
            b = AppStateChecker.isStateValid(AdManager.getInstance().getContext(), downloadUrl, adModel.getSplash().getExpireTime());
        }
        return b && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Maps state to a display code; for example success with installState 1 gives 6, error gives
     * 5, pause gives 2, and downloading other than 190 gives 3. Success with installState outside
     * 0 to 2 also falls through to 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(this.status)) {
            if (installState == 2) {
                return 7;
            }
            if (installState == 1) {
                return 6;
            }
            if (installState == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(this.status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(this.status)) {
            return 2;
        } else if (this.status != 190
                && Downloads.Impl.isDownloading(this.status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Each cancel clears the cached file and queues retryRunnable on a worker after 15 seconds,
     * which starts the retry chain.
     */
    public void cancelDownload(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdView listener : listeners) {
                    listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                }
                ConfigItem.getInstance().flush();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        AppStateChecker.clearDownloadCache(downloadUrl);
        ThreadUtils2.executeDelayedOnWorker(retryRunnable, 15_000);
    }

    /**
     * An expired or invalid state cancels with 495 and retries instead. Otherwise install runs
     * synchronously only when TaskManager allows, and cancelAndReset runs in every case
     * afterwards.
     */
    public void stopWithStatus(int status) {
        if (adModel != null && adModel.getSplash() != null) {
            if (!AppStateChecker.isStateValid(AdManager.getInstance().getContext(), downloadUrl, adModel.getSplash().getExpireTime())) {
                cancelDownload(495);
                return;
            }
        }
        AppStateChecker.resetAll();
        this.status = status;
        if (TaskManager.getInstance().canStart()) {
            install();
        }
        cancelAndReset();
    }

    /**
     * Resets the retry count at once; the cancel runs on the pool and the flush on the main
     * thread.
     */
    public void cancelAndReset() {
        retryCounter.set(0);
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ConfigItem.getInstance().flush();
            }
        });
    }

    /**
     * Inside the runnable, status is the field, read when the runnable runs: 192 sets one text, a
     * paused status sets another, and other codes change only the stored status.
     */
    public void updateStatus(final int code) {
        pausing.set(false);
        resuming.set(false);
        starting.set(false);
        this.status = code;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (code == 192) {
                    for (BaseAdView listener : listeners) {
                        listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{},
                                109));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (BaseAdView listener : listeners) {
                        listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 125));
                    }
                }
            }
        });
    }

    /**
     * Views that do not already show the given text get new text. The percentage uses integer
     * division, so 250 of 1000 gives 25; a total of 0 or below skips the report and avoids
     * dividing by zero.
     */
    public void updateProgress(final long current, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdView view : listeners) {
                    String text = view.getText().toString();
                    if (!HexDecryptUtils.decrypt(new byte[]{}, 124).equals(text)) {
                        view.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                    }
                }
                if (total <= 0) {
                    return;
                }
                ConfigItem.getInstance().reportProgress(current * 100 / total, appName);
            }
        });
    }

    /**
     * The order matters: status 200 and installState 1 are set before the installer launches, and
     * the callback and timeout are registered after it. If any step throws, the later steps are
     * skipped silently, so no callback or timeout is armed.
     */
    public void install() {
        try {
            status = 200;
            String path = AppStateChecker.getDownloadPath(AdManager.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (BaseAdView listener : listeners) {
                        listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{},
                                149));
                    }
                }
            });
            AdStatsReporter.reportAd(adModel);
            installState = 1;
            // From API 24 a file path cannot be handed to another app directly, so installApk
            // passes a content Uri; older versions use the raw path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AdManager.getInstance().getContext(), path);
            } else {
                openUrl(AdManager.getInstance().getContext(), path);
            }
            AdCacheManager.getInstance().clear();
            AdCacheManager.getInstance().register(downloadUrl, completionCallback);
            scheduleTimeout();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the data Uri by prefixing a fixed string to the raw path, then starts the activity in
     * a new task because the context may not be an Activity.
     */
    private void openUrl(Context context, String path) {
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 35));
        intent.setDataAndType(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 242) + path),
                Base64DecryptUtils.decrypt(new byte[]{}, 222));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void release() {

    }

    /**
     * The authority is this app's package name plus a fixed suffix. FLAG_GRANT_READ_URI_PERMISSION
     * lets the receiving activity read the content Uri, and addFlags keeps FLAG_ACTIVITY_NEW_TASK
     * set by setFlags.
     */
    public void installApk(Context context, String filePath) {
        final Uri uri = UriProvider.getFileUri(context,
                context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 107),
                new File(filePath));
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 5));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri,
                Base64DecryptUtils.decrypt(new byte[]{}, 51));
        context.startActivity(intent);
    }

    /**
     * Starts a fresh download on the pool; retryRunnable uses it for each retry pass.
     */
    public void installInBackground() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownloadTask();
            }
        });
    }

    /**
     * Marks the task finished, deletes the downloaded file's cache on the pool, reports status 1
     * and detaches from views and from the cache.
     */
    private void finishInstall() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdView listener : listeners) {
                    listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                }
            }
        });
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AppStateChecker.clearDownloadCache(downloadUrl);
            }
        });
        AdStatsReporter.reportAdStatus(adModel, 1);
        listeners.clear();
        AdCacheManager.getInstance().remove(downloadUrl);
    }

    /**
     * Counterpart of finishInstall: it sets installState 0, reports status 0 and detaches in the
     * same way.
     */
    private void reset() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdView listener : listeners) {
                    listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{},
                            122));
                }
            }
        });
        AdStatsReporter.reportAdStatus(adModel, 0);
        listeners.clear();
        AdCacheManager.getInstance().remove(downloadUrl);
    }

    /**
     * A ready download with installState 0 is installed. installState 1 is resolved at once, as
     * the timeout would resolve it, and installState 2 does nothing.
     */
    public void recheckState() {
        if (canInstall(status)) {
            if (installState == 0) {
                install();
                return;
            }
        }
        if (installState == 1) {
            status = 190;
            ThreadUtils2.cancelMainRunnable(timeoutRunnable);
            AdCacheManager.getInstance().update(downloadUrl);
            if (AdIntentUtil.isAppInstalled(AdManager.getInstance().getContext(), downloadUrl)) {
                finishInstall();
            } else {
                reset();
            }
        }
    }

    /**
     * Returns quietly when there is no app name or no context, so a task built without a splash
     * shows no toast.
     */
    public void showToast(String appName) {
        Context context = AdManager.getInstance().getContext();
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context,
                appName +
                        HexDecryptUtils.decrypt(new byte[]{}, 120),
                Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String appName) {
        Context context = AdManager.getInstance().getContext();
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context,
                HexDecryptUtils.decrypt(new byte[]{}, 82)
                        + appName,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Defaults are set before the null check so that every field used elsewhere is non-null; with
     * a null model, adModel, the strings and requestId stay null, and canInstall is always false.
     */
    public DownloadTask(AdModel adModel) {
        status = 190;
        installState = 0;
        errorCode = 9;
        eventType = 1;
        retryCounter = new AtomicInteger(0);
        listeners = new CopyOnWriteArrayList<>();
        installing = new AtomicBoolean(false);
        pausing = new AtomicBoolean(false);
        resuming = new AtomicBoolean(false);
        starting = new AtomicBoolean(false);
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        final AdModel2 splash = adModel.getSplash();
        if (splash != null) {
            this.packageName = splash.getTitle();
            this.appName = splash.getAppName();
            this.appTitle = splash.getTitle();
            this.downloadUrl = splash.getPackageName();
        }
        this.requestId = IdUtils.generateUniqueId();
    }

    /**
     * The stored status picks the branch, and the argument only feeds errorCode and the 14 check.
     * installing is set only around the synchronous install call, while resuming and starting stay
     * set until updateStatus clears them, so a repeated event does not dispatch twice.
     */
    public void onStatusChanged(int status, int eventType) {
        if (Downloads.Impl.isStatusSuccess(this.status)) {
            if (!this.installing.get()) {
                this.installing.set(true);
                install();
                this.installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(this.status)) {
            if (!resuming.get()) {
                resuming.set(true);
                errorCode = status;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(this.status)) {
            // An argument of 14, or a pause already in flight, leaves the running download alone.
            if (status == 14 || pausing.get()) {
                return;
            }
            pausing.set(true);
            pauseDownload();
        } else if (Downloads.Impl.isStatusError(this.status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (BaseAdView baseAdView : listeners) {
                        baseAdView.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                    }
                }
            });
        } else {
            // Any other stored status, such as idle, starts the download once; eventType is saved
            // for reportStart.
            if (starting.get()) {
                return;
            } else {
                starting.set(true);
                errorCode = status;
                prepareDownload();
                this.eventType = eventType;
            }
        }
    }

    /**
     * Null and duplicate views are ignored, so each view gets a given text update only once.
     */
    public void addListener(BaseAdView adView) {
        if (adView == null) {
            return;
        }
        if (listeners.contains(adView)) {
            return;
        }
        listeners.add(adView);
    }

    /**
     * Sends the start result once, using the errorCode and eventType that onStatusChanged
     * recorded.
     */
    public void reportStart() {
        if (startReported) {
            return;
        }
        this.startReported = true;
        AdStatsReporter.reportAdResult(adModel, errorCode, eventType, requestId);
    }

    public void reportInstall() {
        if (actionReported) {
            return;
        }
        this.actionReported = true;
        AdStatsReporter.reportAdStatus(adModel, 1, -1, requestId);
    }

    public void reportAction(int actionType) {
        if (installReported) {
            return;
        }
        this.installReported = true;
        AdStatsReporter.reportAdStatus(adModel, 0, actionType, requestId);
    }
}
