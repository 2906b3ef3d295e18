/*
 * Wraps one SharedPreferences instance with typed accessors for the ID, its timestamp, the refresh
 * interval, the expiry and two report times. Timestamps are stored in milliseconds. The refresh
 * interval and expiry are read as seconds, since CachedIdProvider compares them with elapsed
 * seconds.
 */
package com.vivo.ad.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdStore {
    private IdStore(@NonNull SharedPreferences prefs) {
        super();
        this.prefs = prefs;
    }

    @NonNull
    private SharedPreferences prefs;

    /**
     * A null argument falls back to the process-wide preferences from PreferenceHolder.
     */
    public static IdStore create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PreferenceHolder.getPreferences(context);
        }
        return new IdStore(prefs);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        // Defaults to 14,400 seconds, four hours, when no value is stored.
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 172), 4 * 60 * 60);
    }

    @Nullable
    public String getId() {
        return getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 131), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(Base64DecryptUtils.decrypt(new byte[]{}, 77), 0);
    }

    public void saveTimes(long reportTime, long lastEventTime) {
        // Non-positive values mean absent, such as the -1 that IdFetcher uses when a JSON field is
        // missing. When both are absent, no editor is opened.
        if (reportTime <= 0 && lastEventTime <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (reportTime > 0) {
            editor.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 157), reportTime);
        }
        if (lastEventTime > 0) {
            editor.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 175), lastEventTime);
        }
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    public void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 169), timestamp).apply();
    }

    public long getExpiry() {
        // Defaults to 28,800 seconds, eight hours, when no value is stored.
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 29), 8 * 60 * 60);
    }

    public void saveId(String id, long timestamp) {
        // The ID and its timestamp go through one editor, so they are applied together.
        getPrefs().edit().putString(HexDecryptUtils.decrypt(new byte[]{}, 123), id).putLong(Base64DecryptUtils.decrypt(new byte[]{}, 0), timestamp).apply();
    }
}
