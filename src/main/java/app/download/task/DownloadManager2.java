/*
 * Queues file downloads as WorkManager jobs and routes their progress events back to per-task
 * listeners. A caller builds a DownloadRequest and passes it to enqueue, which records per-URL
 * flags, fills in a missing request id and calls scheduleTask. scheduleTask derives the target
 * path and a task id from the URL, packs the request into the worker's input Data and enqueues
 * unique work named by that id. DownloadEvent posts arriving on the EventBus go to the listener
 * registered for the event's task id. Tasks can be cancelled by id or by URL; cancelling by URL
 * also clears the maps kept for that task.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.HashMap;

import app.notify.NotificationHelper;
import app.util.Logger;
import app.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public Context context;
    /**
     * Keyed by task id; a repeat enqueue of the same URL replaces the earlier entry.
     */
    public HashMap<Long, DownloadRequest> requests;
    /**
     * Keyed by URL and holding the request's showNotification flag; cancelByUrl reads it to decide
     * whether to cancel the URL's notification.
     */
    public HashMap<String, Boolean> retryFlags;
    /**
     * Keyed by URL and holding the request's wifiOnly flag; it is filled in enqueue and cleared in
     * cancelByUrl.
     */
    public HashMap<String, Boolean> cacheFlags;
    public HashMap<Long, DownloadListener2> listeners;
    /**
     * Created lazily by getInstance; later calls return the same object and ignore the context
     * they pass.
     */
    public static DownloadManager2 instance;

    public interface DownloadListener2 {
        void onEvent(DownloadEvent entity);
    }

    public DownloadManager2(Context context) {
        this.context = context;
        requests = new HashMap<>();
        retryFlags = new HashMap<>();
        cacheFlags = new HashMap<>();
        listeners = new HashMap<>();
        // Registration lets onMessageEvent receive every DownloadEvent posted to the default bus
        // for as long as this object exists.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(final Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void addListener(long taskId, DownloadListener2 listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Returns 0 for a null request without scheduling anything. A request with an empty or null id
     * gets the current time in milliseconds as its id, so that id is always set before
     * scheduleTask packs it into the work data.
     */
    public long enqueue(DownloadRequest request) {
        long taskId = 0;
        if (request != null) {
            String url = DownloadRequest.getUrl(request);
            retryFlags.put(url, DownloadRequest.isShowNotification(request));
            cacheFlags.put(url, DownloadRequest.isWifiOnly(request));
            if (TextUtils.isEmpty(DownloadRequest.getRequestId(request))) {
                request.setRequestId(String.valueOf(System.currentTimeMillis()));
            }
            taskId = scheduleTask(request);
        }
        return taskId;
    }

    /**
     * MAIN mode runs listeners on the UI thread. Events whose task id has no registered listener
     * are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent entity) {
        if (entity != null) {
            DownloadListener2 downloadListener2 = listeners.get(entity.getTaskId());
            if (downloadListener2 != null) {
                downloadListener2.onEvent(entity);
            }
        }
    }

    public final long scheduleTask(DownloadRequest request) {
        final String requestId = DownloadRequest.getRequestId(request);
        final String savePath = DownloadRequest.getSavePath(request);
        final String url = DownloadRequest.getUrl(request);
        String fileName = "";
        // A file name is taken only when the URL contains the first marker string. It is then the
        // text after the last occurrence of the second separator. Otherwise it stays empty and the
        // path below is the save directory itself.
        int index = url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 206));
        if (index != -1) {
            int lastIndex = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 241));
            fileName = url.substring(lastIndex + 1);
        }
        if (fileName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
            // replaceAll treats its first argument as a regular expression, and every match is
            // removed from the name.
            fileName = fileName.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 101), "");
        }
        Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 53),
                HexDecryptUtils.decrypt(new byte[]{}, 89) + fileName);
        File downloadDir;
        if (!TextUtils.isEmpty(savePath)) {
            downloadDir = new File(savePath, fileName);
        } else {
            downloadDir = new File(getDownloadDir(context), fileName);
        }
        // mkdirs creates every missing level of this path, including its last segment.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // The same URL always yields the same id. Masking with ~0L keeps every bit, and the int
        // cast keeps only the low 32 bits, sign-extended back to long. For example, if crc64
        // returns 0x100000005, the task id is 5.
        long taskId = (int) (NotificationHelper.getInstance(context).crc64(url.getBytes()) & ~0L);
        // Any earlier task with this id is cancelled and its listener is dropped before the new
        // request takes its slot.
        if (requests.containsKey(taskId)) {
            cancelTask(taskId);
        }
        requests.put(taskId, request);
        Data data = new Data.Builder()
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 183), url)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 6), downloadDir.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 105), taskId)
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 170), DownloadRequest.isWifiOnly(request))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 89), DownloadRequest.getPriority(request))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 61), DownloadRequest.getMaxRetries(request))
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 22), DownloadRequest.isShowNotification(request))
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 61), requestId)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 79), DownloadRequest.getRemark(request))
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(data)
                .build();
        // The id serves both as tag and as unique work name. With KEEP, if unfinished work of that
        // name still exists, this new request is ignored.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, work);
        // Stores the latest task id as a string in shared preferences, overwriting the previous
        // one.
        SharedPrefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 121),
                Base64DecryptUtils.decrypt(new byte[]{}, 157), String.valueOf(taskId));
        return taskId;
    }

    /**
     * Cancels by tag, matching the tag set in scheduleTask. The request stays in the requests map
     * until scheduleTask replaces it or cancelByUrl removes it.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * The url argument must be non-null, because it is the receiver of equals. If no stored
     * request matches it, taskId stays 0, and the tag "0" and the id-0 map entries are what get
     * cancelled and removed.
     */
    public void cancelByUrl(String url) {
        try {
            long taskId = 0;
            if (requests != null) {
                for (Long id : requests.keySet()) {
                    String temp = DownloadRequest.getUrl(requests.get(id));
                    if (!TextUtils.isEmpty(temp) && url.equals(temp)) {
                        taskId = id;
                        break;
                    }
                }
            }
            // True only when a flag is stored for this URL and that flag is true.
            boolean hasTrue = retryFlags != null && retryFlags.containsKey(url) && retryFlags.get(url);
            if (hasTrue) {
                NotificationHelper.getInstance(context).cancelByKey(url);
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if (requests != null && requests.containsKey(taskId)) {
                requests.remove(taskId);
            }
            if (retryFlags != null && retryFlags.containsKey(url)) {
                retryFlags.remove(url);
            }
            if (cacheFlags != null && cacheFlags.containsKey(url)) {
                cacheFlags.remove(url);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Uses the external cache directory when one is available and falls back to internal cache
     * otherwise. A fixed suffix string is appended to the path.
     */
    public final String getDownloadDir(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath() + Base64DecryptUtils.decrypt(new byte[]{}, 134);
    }

    /**
     * A mutable request built by chained setters that return this, and read through static
     * getters. The url has no setter. An empty savePath means scheduleTask uses getDownloadDir,
     * priority and maxRetries both default to 1, and requestId stays null until enqueue fills it.
     */
    public static class DownloadRequest {
        public String url;
        public String savePath = "";
        public boolean wifiOnly;
        public int priority = 1;
        public String remark = "";
        public int maxRetries = 1;
        public boolean showNotification;
        public String requestId;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public DownloadRequest setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public DownloadRequest setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public DownloadRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public DownloadRequest setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public static int getMaxRetries(DownloadRequest request) {
            return request.maxRetries;
        }

        public static int getPriority(DownloadRequest request) {
            return request.priority;
        }

        public static String getRemark(DownloadRequest request) {
            return request.remark;
        }

        public static String getRequestId(DownloadRequest request) {
            return request.requestId;
        }

        public static String getSavePath(DownloadRequest request) {
            return request.savePath;
        }

        public static String getUrl(DownloadRequest request) {
            return request.url;
        }

        public static boolean isShowNotification(DownloadRequest request) {
            return request.showNotification;
        }

        public static boolean isWifiOnly(DownloadRequest request) {
            return request.wifiOnly;
        }
    }
}
