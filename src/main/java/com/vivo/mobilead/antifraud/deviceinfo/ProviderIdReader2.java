/*
 * Reads one string from the first row of a content-provider query on a URI decrypted at runtime.
 * Returns an empty string when the resolver or the cursor is null.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ProviderIdReader2 extends IdReader
{
	private Context context;

    public ProviderIdReader2(Context context)
    {
        this.context = context;
    }

    @Override
    public final String readId() {
    	String result = "";
        String authoritiesString = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        Uri uri = Uri.parse(authoritiesString);

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
			return result;
		}
		Cursor cursor = resolver.query(uri, null, null, null, null);
	    if(cursor != null){
		    // Only the first row is read, from a column found by its decrypted name, and the
		    // cursor is closed after that read.
		    cursor.moveToNext();
			String columnName = Base64DecryptUtils.decrypt(new byte[]{}, 180);

			result = cursor.getString(cursor.getColumnIndex(columnName));
		    cursor.close();
	    }

    	return result;
    }

}
