/*
 * Returns an identifier kept in shared preferences, replacing it when it is older than the stored
 * expiry. Once only the refresh interval has passed, it keeps the ID and just moves its stored
 * timestamp forward. Each call builds an IdStore over the given or default preferences. A fresh ID
 * comes from IdFetcher, which saves it and starts a background provider query.
 */
package com.vivo.ad.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class CachedIdProvider {
    /**
     * The method is synchronized on the class, so two concurrent callers cannot both see an
     * expired ID and each generate a different one.
     */
    public static synchronized String getId(Context context, SharedPreferences preferences) {

        IdStore store = IdStore.create(context, preferences);
        long now = System.currentTimeMillis();
        String id = store.getId();
        long previous = store.getTimestamp();
        // Math.abs makes a clock that moved backwards count as elapsed time, and dividing by 1000
        // turns milliseconds into seconds to match the expiry and refresh values. Example: with
        // previous 0 and now 20,000,000 ms, 20,000 s is above the default refresh of 14,400 s but
        // below the default expiry of 28,800 s, so only the timestamp is updated.
        long elapsedTime = Math.abs(now - previous);
        elapsedTime = elapsedTime / 1000;
        // Expiry is tested before refresh, so an ID past both limits is replaced rather than
        // merely refreshed.
        if (TextUtils.isEmpty(id) || elapsedTime > store.getExpiry()) {
            // ID不存在或超过保存周期重新生成一个
            id = IdFetcher.generateId(context, store, now);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 83), new StringBuilder()
                        .append(HexDecryptUtils.decrypt(new byte[]{}, 110)).append(id).append(HexDecryptUtils.decrypt(new byte[]{}, 90)).append(previous).append(HexDecryptUtils.decrypt(new byte[]{}, 201)).append(store.getExpiry())
                        .toString());
            }
        } else if (elapsedTime > store.getRefreshInterval()) {
            // 超过刷新时间时更新上次请求时间，但是还是取原来的ID
            store.saveTimestamp(now);
            if (DebugLog.debugEnabled) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 185));
                buffer.append(id);
                buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 142));
                buffer.append(previous);
                buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 28));
                buffer.append(store.getRefreshInterval());
                DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 176), buffer.toString());
            }
        } else if (DebugLog.debugEnabled) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
            buffer.append(id);
            buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 193));
            buffer.append(previous);
            buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 126));
            buffer.append(store.getRefreshInterval());
            DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 62), buffer.toString());
        }
        // The logging branches never change id, so this is the new ID or the stored one.
        return id;
    }
}
