/*
 * Stores ad request records in a local SQLite table and reads them back. Inserts, updates and
 * deletes are posted to one background thread created by init, while queryAll runs on the caller's
 * thread. Each operation brackets its work with openDatabase and closeDatabase, which share a
 * reference count: the single SQLiteDatabase stays open while any operation is using it and is
 * closed by the last one to finish. The row id that insert gets back is stored on the request as
 * its deadline and later serves as the key for update and delete. init must run first; until then,
 * writes are silently dropped.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheManager {

    /**
     * Number of operations currently between openDatabase and closeDatabase. It is changed only
     * inside those synchronized methods, so it stays in step with database.
     */
    private AtomicInteger openCount;
    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile CacheManager sInstance;
    private AdDatabaseHelper dbHelper;
    /**
     * The shared open connection. It is null whenever openCount has dropped back to zero.
     */
    private SQLiteDatabase database;
    /**
     * Posts work to handlerThread's looper, so queued writes run one at a time in the order they
     * were posted. It stays null until init, and each write method checks for that first.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    public CacheManager() {
        this.openCount = new AtomicInteger();
    }

    public static CacheManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Building the helper from the application context means it does not keep a reference to
        // the context passed in.
        this.dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        this.handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 15));
        this.handlerThread.start();
        // The thread must be started before this line, because HandlerThread.getLooper returns
        // null for a thread that is not alive.
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Queues the insert and returns at once. The caller sees the outcome only through adRequest's
     * deadline, which is set on the worker thread after the insert finishes.
     */
    public void insert(final AdRequest adRequest) {
        if (handler == null) {
            return;
        }
        this.handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 53) + System.currentTimeMillis();
                LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 63), message);
                if (adRequest == null) {
                    return;
                }
                try {
                    LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 185) + adRequest.getBody()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 199) + adRequest.getTag()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 111) + adRequest.getToken());
                    SQLiteDatabase db = CacheManager.this.openDatabase();
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing. In that
                    // case the deadline becomes -1, and later update and delete calls use -1 as
                    // their key.
                    long id = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 19), null, CacheManager.this.buildValues(adRequest));
                    adRequest.setDeadline(id);
                    LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 204) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 26) + e);
                } finally {
                    // Balances the openDatabase above whether the insert succeeded or threw. The
                    // null check returns before the try, so this never runs without a matching
                    // open.
                    CacheManager.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Writes only the retry-count column, on the row picked by a where clause built from the
     * deadline, which holds the row id from insert.
     */
    public void update(final AdRequest adRequest) {
        if (handler == null) {
            return;
        }
        this.handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adRequest == null) {
                    return;
                }
                try {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 139) + adRequest.getBody()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 18) + adRequest.getTag()
                            + HexDecryptUtils.decrypt(new byte[]{}, 144) + adRequest.getDeadline()
                            + HexDecryptUtils.decrypt(new byte[]{}, 249) + adRequest.getRetryCount());
                    SQLiteDatabase db = CacheManager.this.openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), adRequest.getRetryCount());
                    String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 223) + adRequest.getDeadline();
                    // ret is the number of rows changed. It is only logged as a boolean, so a
                    // missing row is not treated as an error.
                    int ret = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 37), values, whereClause, null);
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 16) + adRequest.getDeadline()
                            + HexDecryptUtils.decrypt(new byte[]{}, 66) + (ret > 0));
                } catch (Exception e) {
                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 127) + e);
                } finally {
                    CacheManager.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread rather than through handler, so it can overlap
     * queued writes; the reference count keeps the shared connection open until both finish. The
     * returned list is never null, and any Exception while reading leaves it holding the rows
     * gathered so far. If init has not run, openDatabase returns null, the query throws, and the
     * list comes back empty.
     */
    public List<AdRequest> queryAll() {
        List<AdRequest> adRequestList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            try {
                db = this.openDatabase();
                cur = this.queryCursor(db);
                if (cur != null) {
                    while (cur.moveToNext()) {
                        int count = cur.getInt(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 133)));
                        // A negative stored count is reset to 5 before the increment. For example,
                        // -3 becomes 5 and then 6, while a stored 2 becomes 3. The increment
                        // exists only in the returned object and is not written back here.
                        if (count < 0) {
                            count = 5;
                        }
                        count += 1;
                        long deadline = cur.getLong(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 155)));
                        String body = cur.getString(cur.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 125)));
                        String tag = cur.getString(cur.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 252)));
                        long createTime = cur.getLong(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 153)));
                        int state = cur.getInt(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 139)));
                        String slotId = cur.getString(cur.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 80)));
                        String adUrl = cur.getString(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 47)));
                        String token = cur.getString(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 127)));
                        int successCount = cur.getInt(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 85)));
                        int failCount = cur.getInt(cur.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
                        // The constructor receives the adjusted retry count and the row id as
                        // deadline. The success count stored in its own column is applied
                        // separately through setCount below.
                        AdRequest adRequest = new AdRequest(body, tag, createTime, state, count, deadline);
                        adRequest.setSlotId(slotId);
                        adRequest.setAdUrl(adUrl);
                        adRequest.setToken(token);
                        adRequest.setCount(successCount);
                        adRequest.setFailCount(failCount);
                        adRequestList.add(adRequest);
                    }
                } else {
                    // A null cursor is logged, and the empty list is returned.
                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                }
            } catch (Exception e) {
                LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 154), e);
            }
        } catch (Throwable t) {
            // release the cursor and the database before passing the error on
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 136), e);
                }
            }
            this.closeDatabase();
            // Reached only by throwables that are not Exceptions, such as Errors, because the
            // inner catch handles all Exceptions. The cursor and the reference are released first
            // so the count stays balanced.
            throw t;
        }
        // Normal cleanup path, which mirrors the one above. Close failures are logged and do not
        // stop the list from being returned.
        if (cur != null) {
            try {
                cur.close();
            } catch (Exception e) {
                LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 71), e);
            }
        }
        this.closeDatabase();
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 145) + adRequestList.size());
        return adRequestList;
    }

    /**
     * Queues removal of the row whose id equals the request's deadline. Like the other writes, it
     * is dropped if init has not run.
     */
    public void delete(final AdRequest adReq) {
        if (handler == null) {
            return;
        }
        this.handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adReq == null) {
                    return;
                }
                try {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 71) + adReq.getBody()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 29) + adReq.getTag()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 107) + adReq.getDeadline()
                            + HexDecryptUtils.decrypt(new byte[]{}, 170) + adReq.getRetryCount());
                    SQLiteDatabase db = CacheManager.this.openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), 2);
                    String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 168) + adReq.getDeadline();
                    // ret counts the deleted rows and is only logged, so deleting an already
                    // missing row completes quietly.
                    int ret = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 36), whereClause, null);
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 80) + adReq.getDeadline()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 112) + (ret > 0));
                } catch (Exception e) {
                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 140) + e);
                } finally {
                    CacheManager.this.closeDatabase();
                }
            }
        });
    }

    /**
     * Maps each AdRequest getter onto its own column for insert. Boxed values are passed straight
     * to ContentValues.put.
     */
    private ContentValues buildValues(AdRequest adRequest) {
        ContentValues values = new ContentValues();
        String body = adRequest.getBody();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), body);
        Integer state = adRequest.getState();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), state);
        Long createTime = adRequest.getCreateTime();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 210), createTime);
        Integer retryCount = adRequest.getRetryCount();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 122), retryCount);
        String adPosId = adRequest.getTag();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), adPosId);
        String slotId = adRequest.getSlotId();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 198), slotId);
        String adUrl = adRequest.getAdUrl();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), adUrl);
        Integer count = adRequest.getCount();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), count);
        Integer fail = adRequest.getFailCount();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 109), fail);
        // An empty or null token leaves that column out of the insert instead of writing an empty
        // value.
        if (!TextUtils.isEmpty(adRequest.getToken())) {
            String token = adRequest.getToken();
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), token);
        }
        return values;
    }

    /**
     * A null projection returns every column. The selection is concatenated from three fixed parts
     * with no bound arguments and no ordering, so row order is up to SQLite.
     */
    private Cursor queryCursor(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 196)).append(Base64DecryptUtils.decrypt(new byte[]{}, 19))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 124));
        String selection = sb.toString();
        return db.query(Base64DecryptUtils.decrypt(new byte[]{}, 149), null, selection, null, null, null, null);
    }

    /**
     * Decrements the count only while a database is open. When the count reaches zero, it closes
     * the connection and clears the field so the next openDatabase opens a fresh one. Exceptions
     * thrown while closing are swallowed.
     */
    private synchronized void closeDatabase() {
        if (this.dbHelper == null) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 172));
            return;
        }

        // With no open connection there is nothing to release, so the count is left untouched.
        if (this.database == null) {
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 229));
            return;
        }

        try {
            int curNum = this.openCount.decrementAndGet();
            if (curNum == 0) {
                this.database.close();
                this.database = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The caller that moves the count from 0 to 1 opens the connection, and later callers reuse
     * it. If the helper is missing, it returns null without touching the count.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (this.dbHelper == null) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 116));
            return null;
        }

        int curNum = this.openCount.incrementAndGet();
        if (curNum == 1) {
            try {
                this.database = this.dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undoing the increment keeps the count equal to the number of real opens, so the
                // next call retries opening. The caller's closeDatabase then finds database null
                // and leaves the count alone.
                this.openCount.decrementAndGet();
                throw e;
            }
        }

        return this.database;
    }

}
