/*
 * Keeps DNS records in a local SQLite table and reads them back, with a separate database file for
 * each account ID and host suffix combination. saveAll and saveRecord insert any record whose
 * expiry field is -1 and write the returned row ID back into that field. Later saves of the same
 * record update that row, and deleteAll deletes by the same value. loadAll rebuilds every row into
 * a forced DnsRecord, and deleteExpired removes rows against a cutoff derived from the configured
 * cache time. Each public method opens its own database handle and closes it before returning, and
 * caught exceptions are logged only when debug logging is enabled, never rethrown.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DnsCacheDbHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = null;
    private static final String DATABASE_NAME = null;
    /**
     * 数据库现在版本
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Suffix appended to every error message so a log line shows which account's database failed.
     */
    private final String logTag;

    /**
     * The file name is a fixed prefix, then the account ID and then the host suffix, each added
     * with its own separator only when non-empty, then a fixed ending. Two helpers with different
     * account or suffix values therefore never share a file. Passing version 2 makes SQLite call
     * onUpgrade for files created under an older version.
     */
    public DnsCacheDbHelper(Context context, String accountId, String hostSuffix) {
        super(context, HexDecryptUtils.decrypt(new byte[]{},        191) +
                        (TextUtils.isEmpty(accountId) ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 11) + accountId) +
                        (TextUtils.isEmpty(hostSuffix) ? "" : HexDecryptUtils.decrypt(new byte[]{}, 65) + hostSuffix)
                        + HexDecryptUtils.decrypt(new byte[]{}, 35),
                null, DATABASE_VERSION);

        // String concatenation turns a null accountId into the text "null" here rather than
        // throwing.
        logTag = HexDecryptUtils.decrypt(new byte[]{},      124)  +
                accountId;
    }

    // 当应用第一次在某台机器上安装而需要创建数据库时，打开数据库时，就会调用本方法。
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failed create is only logged. Later reads and writes against the missing table then
        // throw inside their own try blocks and are logged there.
        try {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 232));
        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 38) , Base64DecryptUtils.decrypt(new byte[]{}, 211) + logTag, e);
            }
        }
    }

    /**
     * 降级时不做处理
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Android's default downgrade handler throws, so the empty override above lets an older build
     * open a newer file unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change runs one statement inside its own transaction and then calls onCreate
        // to build the current schema.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                db.setTransactionSuccessful();
                db.endTransaction();
                // Runs after endTransaction, so the create statement is outside that transaction.
                onCreate(db);
            } catch (Exception e) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 214) + logTag, e);
                }
            }
        }
    }

    /**
     * 保存所有数据
     */
    public void saveAll(List<DnsRecord> dnsRecords) {    // 往 数据库表里添加 数据
        // The whole list is written in one transaction. setTransactionSuccessful is reached only
        // if every row succeeds, so a failure partway rolls back all rows. An empty list commits
        // nothing, and a null list throws inside the try and is logged.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (DnsRecord dnsRecord : dnsRecords) {
                // 插入数据
                ContentValues values = new ContentValues();   // 内部实际上用个HashMap存储键值对，所以无序
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), dnsRecord.getHost());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), DnsUtils.join(dnsRecord.getIps()));  // 字符串存进去
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), dnsRecord.getSignature());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), dnsRecord.getTime());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), dnsRecord.getType());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 63), dnsRecord.getTtl());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), dnsRecord.getStatus());

                // 表插入新数据 或 更新已有记录
                if (dnsRecord.getExpiry() == -1) {   // 记录不存在，表插入新数据
                    // insert returns the new row ID, or -1 on error. For example, a first save
                    // that gets row 5 stores 5 in expiry, and the next save updates using the
                    // argument "5". A failed insert leaves -1, so the next save tries to insert
                    // again.
                    dnsRecord.setExpiry(db.insert(HexDecryptUtils.decrypt(new byte[]{}, 51), null, values));   //  返回行号
                } else {    //   记录存在就更新
                    // If the row behind this ID was deleted, the update matches nothing and no new
                    // row is inserted.
                    db.update(Base64DecryptUtils.decrypt(new byte[]{}, 46), values, HexDecryptUtils.decrypt(new byte[]{}, 81),
                            new String[] {String.valueOf(dnsRecord.getExpiry())});
                }
            }
            db.setTransactionSuccessful();  // 事务成功
        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 240) + logTag, e);
            }
        } finally {
            // The transaction must end before the handle is closed. db is still null if
            // getWritableDatabase threw, and both helpers accept null.
            endTransactionSafely(db); // 安全地结束事务
            closeQuietly(db);      // 关闭释放数据库连接
        }
    }

    /**
     * 查询所有数据
     */
    public List<DnsRecord> loadAll() {
        // The returned list is never null. It is empty when the table is empty or opening fails,
        // and it holds the rows read so far if a row fails partway.
        List<DnsRecord> dnsRecords = new ArrayList<DnsRecord>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();    // 使用只读模式 获取数据库
            cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 189), null, null, null, null, null, null);
            // The do-while reads a row before testing moveToNext, so this count check keeps an
            // empty cursor from being read.
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord record = new DnsRecord();
                    // The row ID goes into the expiry field so that later saves and deletes can
                    // target this row.
                    record.setExpiry(cursor.getLong(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 217))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 96))));
                    // The IPs are stored as one string produced by DnsUtils.join and split back
                    // into a list here.
                    record.setIps(DnsUtils.splitList(cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 11)))));
                    record.setType(cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 240))));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 2))));
                    record.setTime(cursor.getLong(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 170))));
                    record.setStatus(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 119))));
                    record.setSignature(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 214))));
                    // Every record loaded from disk is marked forced.
                    record.setForced(true);

                    dnsRecords.add(record);
                } while (cursor.moveToNext());  // 数据库中数据按行查询
            }
        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 234) + logTag, e);
            }
        } finally {
            if(cursor != null) {   // 资源关闭
                closeQuietly(cursor);
            }
            if(db != null) {       //  资源关闭
                closeQuietly(db);
            }
        }

        return dnsRecords;
    }

    /**
     * 根据记录批量删除
     */
    public void deleteAll(List<DnsRecord> dnsRecords) {
        // All deletes share one transaction, so either every listed row is removed or none is.
        // Each record's expiry value is bound as the where argument, the same value used for
        // updates.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (DnsRecord dnsRecord : dnsRecords) {
                db.delete(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 67),
                        new String[] {String.valueOf(dnsRecord.getExpiry())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 56) + logTag, e);
            }
        } finally {
            endTransactionSafely(db);
            closeQuietly(db);
        }
    }

    /**
     * delete the expire date item
     */
    public int deleteExpired(Config config) {
        SQLiteDatabase db = null;
        // -1 means the database could not be opened or the delete threw, which keeps it distinct
        // from a successful delete of 0 rows.
        int recordCountDeleted = -1;
        // TimeUnit.SECONDS.toSeconds(1) is 1, so this is the cache time unchanged and in seconds.
        // For example, a cache time of 600 gives 600.
        long outDateMillis = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // The cutoff is in epoch seconds, the current time divided by 1000 minus the cache time.
        // For example, 1,000,000 s minus 600 gives 999,400, bound as the only where argument.
        long outDateStartTimeStamp = System.currentTimeMillis() / 1000 - outDateMillis;
        try {

            db = getWritableDatabase();

            recordCountDeleted = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 71),
                    new String[] { String.valueOf(outDateStartTimeStamp) });

        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 70) + logTag, e);
            }

        } finally {
            if(db != null) {
                closeQuietly(db);
            }
        }
        return recordCountDeleted;
    }


    /**
     * Single-record form of saveAll without a transaction. It uses the same rule: insert and keep
     * the row ID when expiry is -1, otherwise update that row.
     */
    public void saveRecord(DnsRecord dnsRecord) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();  // 将解析出来的数据 放入 数据库
            ContentValues values = new ContentValues();   // map
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), dnsRecord.getHost());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 21), DnsUtils.join(dnsRecord.getIps()));
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), dnsRecord.getSignature());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 94), dnsRecord.getTime());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), dnsRecord.getType());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), dnsRecord.getTtl());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 215), dnsRecord.getStatus());

            // -1 is the starting expiry of a record that has never been stored.
            if (dnsRecord.getExpiry() == -1) { // 初始值
                dnsRecord.setExpiry(db.insert(HexDecryptUtils.decrypt(new byte[]{}, 156), null, values));
            } else {
                db.update(Base64DecryptUtils.decrypt(new byte[]{}, 42), values, Base64DecryptUtils.decrypt(new byte[]{}, 160),
                        new String[] {String.valueOf(dnsRecord.getExpiry())});
            }
        } catch (Exception e) {

            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 61) + logTag, e);
            }
        } finally {
            if(db != null) {
                closeQuietly(db);
            }
        }
    }


    public static class Columns {
        public static final String ID = null;
        public static final String HOST = null;
        public static final String IPS = null;
        public static final String SIGNATURE = null;
        public static final String TIME = null;
        public static final String TYPE = null;
        public static final String TTL = null;
        public static final String STATUS = null;
        public static final String ACCOUNT = null;
        public static final String SUFFIX = null;
        public static final String VERSION = null;
    }

    /**
     * close db
     */
    public static void closeQuietly(SQLiteDatabase db) {
        // Accepts null and catches Throwable, so calling it from a finally block never throws over
        // the original error.
        if(db != null){
            try {
                db.close();
            } catch (Throwable e) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{},   128), Base64DecryptUtils.decrypt(new byte[]{}, 103), e);
                }
            }
        }
    }

    /**
     * close cursor
     */
    public static void closeQuietly(Cursor cursor) {
        // Same null-tolerant, non-throwing close for cursors.
        if(cursor != null){
            try {
                cursor.close();
            } catch (Throwable e) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{},   59), e);
                }
            }
        }
    }

    /**
     * Commits if setTransactionSuccessful was called, otherwise rolls back. It accepts null, and
     * it catches errors such as ending when no transaction was begun because beginTransaction was
     * never reached.
     */
    public static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable e) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{},    183), HexDecryptUtils.decrypt(new byte[]{},   255), e);
                }
            }
        }
    }
}
