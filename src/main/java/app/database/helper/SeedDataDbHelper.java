/*
 * Extends the platform SQLite open helper so a newly created database runs one SQL statement
 * decoded from a byte array with key 2.
 */
package app.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class SeedDataDbHelper extends SQLiteOpenHelper {
    public SeedDataDbHelper(@Nullable Context context, @Nullable String s, @Nullable SQLiteDatabase.CursorFactory factory, int i) {
        super(context, s, factory, i);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = Base64DecryptUtils.decrypt(new byte[]{}, 2);
        // Runs once per new database file, since the helper skips onCreate when a version is
        // already stored.
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
