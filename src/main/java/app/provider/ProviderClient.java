package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderClient {

    public Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    public String queryProvider(int type, String arg) {
        String identifier = null;
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                break;
            case 1:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 138) + arg);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 132) + arg);
                break;
            case 3:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 27));
                break;
            case 4:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 140) + arg);
                break;
            case 5:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 26));
                break;
            default:
                uri = null;
                break;
        }

        if (uri == null) {
            return null;
        }

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri,
                    null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    identifier = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 10)));
                }
            } else {
                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                        HexDecryptUtils.decrypt(new byte[]{}, 61));
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 180),
                    Base64DecryptUtils.decrypt(new byte[]{}, 203));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return identifier;
    }

    /**
     * Bulk-inserts the values at the provider URI selected by the type.
     *
     * @return whether any row was inserted
     */
    public boolean bulkInsert2(int type, String packageName, ContentValues[] contentValues) {
        boolean isSuccess = false;
        Uri uri;
        switch (type) {
            case 6:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 206)
                        + packageName);
                break;
            case 7:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 81)
                        + packageName);
                break;
            default:
                uri = null;
                break;
        }

        if (uri == null) {
            return isSuccess;
        }
        try {
            int insert = context.getContentResolver().bulkInsert(uri, contentValues);
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 203) + insert);
            if (insert != 0) {
                isSuccess = true;
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 119),
                    HexDecryptUtils.decrypt(new byte[]{}, 163));
        }
        return isSuccess;
    }
}
