// Stand-in for the vendor's download-manager library (com.vivo.ic.dm), which is not served as a
// jar: it keeps each download that it is asked to start as a row of values with an id and a
// status, finds one by a value, and pauses, resumes and cancels them; it fetches nothing.
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, ContentValues> downloads = new LinkedHashMap<>();
    private final Map<Long, Integer> statuses = new LinkedHashMap<>();
    private long nextId = 1;
    private volatile Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    /** Keeps the download's values; its id, or -1 before init. */
    public synchronized long start(ContentValues values) {
        if (context == null) {
            return -1;
        }
        long id = nextId++;
        downloads.put(id, new ContentValues(values));
        statuses.put(id, Downloads.Impl.STATUS_RUNNING);
        return id;
    }

    /** The id of a kept download that holds this value, or -1. */
    public synchronized long query(String value) {
        for (Map.Entry<Long, ContentValues> download : downloads.entrySet()) {
            for (Map.Entry<String, Object> field : download.getValue().valueSet()) {
                if (String.valueOf(field.getValue()).equals(value)) {
                    return download.getKey();
                }
            }
        }
        return -1;
    }

    public synchronized void pause(long id) {
        if (statuses.containsKey(id)) {
            statuses.put(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public synchronized void resume(long id) {
        if (statuses.containsKey(id)) {
            statuses.put(id, Downloads.Impl.STATUS_RUNNING);
        }
    }

    public synchronized void cancel(long id) {
        downloads.remove(id);
        statuses.remove(id);
    }
}
