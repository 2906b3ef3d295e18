/*
 * Keeps cache entries in a single SQLite table with key, size, value and lastModified columns.
 * toContentValues and fromCursor convert between CacheEntry objects and rows. put and upsert both
 * call find first, then either update the row matching the key or insert a new one. find returns
 * null when no row matches or when the query throws. close2 closes the helper's database.
 */
package com.vivo.mobilead.cache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.cache4.CacheChecks;
import com.vivo.mobilead.cache4.CacheEntry;

import java.util.Objects;

public class AdDatabaseHelper extends SQLiteOpenHelper implements ConfigItem {
    /**
     * An empty projection makes the query select every column, which fromCursor needs because it
     * looks up four columns by name.
     */
    private static final String[] queryColumns = {
    };

    public AdDatabaseHelper(Context context) {
        // The version is fixed at 1 and onUpgrade is empty, so an existing table is left exactly
        // as it was created.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 2), null, 1);
        CacheChecks.checkNotNull(context);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // Runs only when the database file is first created, so changing this statement does not
        // affect a table that already exists.
        db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 241));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * All four columns are always written, so an update overwrites size, value and lastModified
     * together.
     */
    private ContentValues toContentValues(CacheEntry cacheEntry) {
        ContentValues cv = new ContentValues();
        cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), cacheEntry.key);
        cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), cacheEntry.size);
        cv.put(HexDecryptUtils.decrypt(new byte[]{}, 40), cacheEntry.value);
        cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), cacheEntry.lastModified);
        return cv;
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing; find's catch turns that into a null
     * result.
     */
    private CacheEntry fromCursor(Cursor cursor) {
        return new CacheEntry(
                cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 153))),
                cursor.getLong(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 33))),
                cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 37))),
                cursor.getLong(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 105)))
        );
    }

    /**
     * Moves only the timestamp: a new key gets a row with size 0 and an empty value. The return is
     * the entry found before the write, so it is null for a freshly inserted key. Write failures
     * are swallowed.
     */
    @Override
    public CacheEntry upsert(String key, long lastModified) {
        CacheEntry cursor = find(key);
        try {
            if (null == cursor) {
                CacheEntry cacheEntry = new CacheEntry(key, 0L, "", lastModified);
                ContentValues cv = toContentValues(cacheEntry);
                getWritableDatabase().insert(Base64DecryptUtils.decrypt(new byte[]{}, 227), null, cv);
            } else {
                cursor.lastModified = lastModified;
                ContentValues cv = toContentValues(cursor);
                getWritableDatabase().update(HexDecryptUtils.decrypt(new byte[]{}, 220), cv, HexDecryptUtils.decrypt(new byte[]{}, 176), new String[]{key});
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return cursor;
    }

    @Override
    public void close2() {
        close();
    }

    @Override
    public void put(String key, CacheEntry cacheEntry) {
        CacheChecks.validate(key, cacheEntry);
        CacheEntry cursor = find(key);
        if (null != cursor) {
            // The stored timestamp is copied onto the caller's entry, so put changes size and
            // value but never lastModified; only upsert moves the time.
            cacheEntry.lastModified = cursor.lastModified;
            ContentValues cv = toContentValues(cacheEntry);
            getWritableDatabase().update(Base64DecryptUtils.decrypt(new byte[]{}, 53), cv, Base64DecryptUtils.decrypt(new byte[]{}, 243), new String[]{key});
        } else {
            ContentValues cv = toContentValues(cacheEntry);
            getWritableDatabase().insert(Base64DecryptUtils.decrypt(new byte[]{}, 66), null, cv);
        }
    }

    @Override
    public CacheEntry find(String key) {
        // A null key throws here, unlike query failures, which return null.
        Objects.requireNonNull(key);
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{}, 14), queryColumns, Base64DecryptUtils.decrypt(new byte[]{}, 134), new String[]{key}, null, null, null);
            // Only the first matching row is read; an empty result makes moveToFirst false and
            // falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } catch (Exception e) {
            // The message is built but never written anywhere.
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 207) + e.getMessage();
        } finally {
            // The finally block runs after fromCursor has already copied the row's values, so
            // closing here does not lose a returned entry.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


}
