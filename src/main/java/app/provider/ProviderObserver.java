package app.provider;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderObserver extends ContentObserver {

    public StatisticsManager owner;
    public int id;
    public String key;

    public ProviderObserver(StatisticsManager owner, int id, String key) {
        super(null);
        this.owner = owner;
        this.id = id;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        StatisticsManager currentOwner = owner;
        if (currentOwner != null) {
            currentOwner.sendMessage(id, key);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 244),
                    HexDecryptUtils.decrypt(new byte[]{}, 133));
        }
    }
}
