/*
 * Wraps a Context's ContentResolver to read and write values at content URIs chosen by an integer
 * type. Types 6 and 7 pick the base URI for bulkInsert3, types 0 to 5 for queryValue; all insert
 * bases and the query bases for types 1, 2 and 4 get the key appended. An unknown type returns
 * false or null without touching the resolver, and resolver failures are logged through
 * DeviceIdLog and reported the same way.
 */
package com.vivo.mobilead.e.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderHelper {

    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * 根据不同type获取不同Uri并批量插入
     *
     * @param key    拼接在Uri后的key
     * @param values 需要写入的value
     * @return 是否有数据被插入
     */
    public boolean bulkInsert3(int type, String key, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 129) + key);
                break;
            case 7:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 9) + key);
                break;
        }
        // Any type other than 6 or 7 ends here.
        if (uri == null) {
            return false;
        }
        try {
            // 返回本次操作影响的行数
            int num = 0;
            // bulkInsert returns the number of rows written, so three rows give true and zero give
            // false.
            num = context.getContentResolver().bulkInsert(uri, values);
            DeviceIdLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 177) + num);
            return num != 0;
        } catch (Exception e) {
            // An exception is logged, then falls through to return false.
            DeviceIdLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 202));
        }
        return false;
    }

    public String queryValue(int type, String key) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                break;
            case 1:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 45) + key);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 86) + key);
                break;
            case 3:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                break;
            case 4:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 138) + key);
                break;
            case 5:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 10));
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        String res;
        try {
            // Queries the whole URI with no projection, selection or sort order.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, from one named column; an empty cursor gives null.
                if (cursor.moveToNext()) {
                    res = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 178)));
                } else {
                    res = null;
                }
            } else {
                DeviceIdLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{53, 73, 72, 49, 103, 80, 75, 99, 118, 78, 43, 113, 50, 75, 118, 69, 116, 112, 98, 47, 106, 75, 122, 67, 116, 57, 117, 51, 109, 43, 109, 77, 43, 73, 51, 47, 107, 81, 61, 61, 10}, 150));
                res = null;
            }
        } catch (Exception e) {
            res = null;
            DeviceIdLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 120));
        } finally {
            // Runs on every path, including exceptions, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
}
