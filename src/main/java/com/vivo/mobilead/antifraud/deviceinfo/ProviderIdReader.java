/*
 * Queries a content provider for a device identifier and reads it from one named column of the
 * first row. It returns an empty string on a null cursor, an absent column, or any Throwable
 * raised along the way.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ProviderIdReader extends IdReader {
    private Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readDeviceId() {
        String devId = "";
        try {
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            Cursor cursor = context.getContentResolver()
                    .query(uri, null, null, new String[]{HexDecryptUtils.decrypt(new byte[]{}, 239)}, null);
            if (cursor == null) {
                return devId;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 113));
            // getColumnIndex returns -1 for a missing column; because the test is greater than 0,
            // a column found at index 0 also gives an empty string.
            devId = columnIndex > 0 ? cursor.getString(columnIndex) : "";
            cursor.close();
            return devId;
        } catch (Throwable throwable) {
            return "";
        }
    }
}
