package app.provider;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderObserver extends ContentObserver {

    public StatsTracker owner;
    public int id;
    public String key;

    public ProviderObserver(StatsTracker owner, int id, String key) {
        super(null);
        this.owner = owner;
        this.id = id;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        StatsTracker currentOwner = owner;
        if (currentOwner != null) {
            currentOwner.postMessage(id, key);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 244),
                    HexDecryptUtils.decrypt(new byte[]{}, 133));
        }
    }
}
