/*
 * Manages one SQLite table through SQLiteOpenHelper: onCreate runs a CREATE statement assembled
 * from a table name and fixed pieces. Any version change, up or down, drops that table and creates
 * it again, so stored rows are discarded. SQL failures are caught and logged through
 * LogUtils.logWarn and never reach the caller. The shorter constructors chain down to the
 * four-argument one, supplying a default name, version 4 and a null cursor factory.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class AdDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 使用默认数据库名称
     */
    public AdDatabaseHelper(Context context) {
        // Passes the application context on, not the caller's context, along with a default
        // database name from HexDecryptUtils.
        this(context.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 58));
    }

    public AdDatabaseHelper(Context context, String name) {
        // Version 4 is compared with the version stored in the database file, and a mismatch
        // routes to onUpgrade or onDowngrade.
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            createTables(database);
        } catch (Exception e) {
            String exceptionMessage = HexDecryptUtils.decrypt(new byte[]{}, 173) + e;
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 189), exceptionMessage);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drop runs before create so the CREATE statement meets a database without the table. The
        // old rows are lost, not migrated.
        if (newVersion > oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Overriding this matters because SQLiteOpenHelper's default onDowngrade throws. Here a
        // downgrade rebuilds the table just as an upgrade does.
        if (newVersion < oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }

    private void createTables(SQLiteDatabase database) {
        try {
            // 创建数据表
            database.execSQL(buildCreateSql(Base64DecryptUtils.decrypt(new byte[]{}, 6)));
        } catch (Exception e) {
            // A failed CREATE is only logged, which leaves the database without the table while
            // onCreate still returns normally.
            String exceptionMessage = Base64DecryptUtils.decrypt(new byte[]{}, 21) + e.getMessage();
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 85), exceptionMessage);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            // A failure here is logged and swallowed, and onCreate still runs afterwards.
            db.execSQL(buildDropSql(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
        } catch (Exception e) {
            String exceptionMessage = HexDecryptUtils.decrypt(new byte[]{}, 204) + e.getMessage();
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 141), exceptionMessage);
        }
    }

    private String buildCreateSql(String tableName) {
        // The statement is the concatenation, in this order, of a prefix, the table name and the
        // fragments that follow. Reordering the fragments changes the SQL text.
        String createSql = Base64DecryptUtils.decrypt(new byte[]{}, 131) + tableName +
                Base64DecryptUtils.decrypt(new byte[]{}, 76) + Base64DecryptUtils.decrypt(new byte[]{}, 157)
                + Base64DecryptUtils.decrypt(new byte[]{}, 189) + Base64DecryptUtils.decrypt(new byte[]{}, 157)
                + Base64DecryptUtils.decrypt(new byte[]{}, 98) + HexDecryptUtils.decrypt(new byte[]{}, 3)
                + Base64DecryptUtils.decrypt(new byte[]{}, 114) + HexDecryptUtils.decrypt(new byte[]{}, 22)
                + HexDecryptUtils.decrypt(new byte[]{}, 56) + HexDecryptUtils.decrypt(new byte[]{}, 178)
                + HexDecryptUtils.decrypt(new byte[]{}, 78) + Base64DecryptUtils.decrypt(new byte[]{}, 240)
                + Base64DecryptUtils.decrypt(new byte[]{}, 62) + Base64DecryptUtils.decrypt(new byte[]{}, 166)
                + Base64DecryptUtils.decrypt(new byte[]{}, 106) + Base64DecryptUtils.decrypt(new byte[]{}, 139)
                + HexDecryptUtils.decrypt(new byte[]{}, 151) + HexDecryptUtils.decrypt(new byte[]{}, 118)
                + HexDecryptUtils.decrypt(new byte[]{}, 156) + HexDecryptUtils.decrypt(new byte[]{}, 140)
                + HexDecryptUtils.decrypt(new byte[]{}, 211) + HexDecryptUtils.decrypt(new byte[]{}, 188)
                + Base64DecryptUtils.decrypt(new byte[]{}, 101);
        return createSql;
    }

    private String buildDropSql(String tableName) {
        // The DROP statement is a fixed prefix followed directly by the table name.
        String dropSql = HexDecryptUtils.decrypt(new byte[]{}, 33) + tableName;
        return dropSql;
    }
}
