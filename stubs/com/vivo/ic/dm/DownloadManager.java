// Stand-in for the vendor's download-manager library (com.vivo.ic.dm), which is not served as a
// jar: it keeps each download that it is asked to start as a row of values with an id, finds one
// by a value, and cancels them; it fetches nothing, so there is nothing to pause or resume.
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, ContentValues> downloads = new LinkedHashMap<>();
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

    public void pause(long id) {
    }

    public void resume(long id) {
    }

    public synchronized void cancel(long id) {
        downloads.remove(id);
    }
}
