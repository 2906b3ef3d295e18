/*
 * Wraps the platform SQLite open helper so that, when the database file is first created, one SQL
 * statement decoded from a stored byte array with key 85 is executed.
 */
package app.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class CreateTableDbHelper extends SQLiteOpenHelper {
    public CreateTableDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory,
                               int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = Base64DecryptUtils.decrypt(new byte[]{}, 85);
        // An exception here rolls back creation, so onCreate runs again on the next open.
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
