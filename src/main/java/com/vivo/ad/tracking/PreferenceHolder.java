/*
 * Lazily opens one private SharedPreferences file and caches it in a static field for the rest of
 * the process.
 */
package com.vivo.ad.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;
import androidx.annotation.NonNull;

public class PreferenceHolder
{

    @NonNull
    public static SharedPreferences getPreferences(Context context)
    {
        // Double-checked locking: the volatile field publishes the reference safely, and the inner
        // check stops a second thread from reopening the file.
        if (prefs == null)
        {
            synchronized (PreferenceHolder.class)
            {
                if (prefs == null)
                {
                    prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 109), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
    private volatile static SharedPreferences prefs;
}
