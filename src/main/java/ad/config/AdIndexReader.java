/*
 * Reads an integer index from the JSON extra data of the current session's remote config, falling
 * back to 0 when there is no config, the data is empty, parsing fails or the key is absent.
 */
package ad.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger;
import app.boot.AppLauncher;
import ads.config.RemoteConfig;

import org.json.JSONObject;

public class AdIndexReader {
    public static int readIndex() {
        RemoteConfig remoteConfig = AppLauncher.shared().getSessionInfo();
        int nativeIndex = 0;
        if (remoteConfig != null) {
            String extratData = remoteConfig.getExtraData();
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                    HexDecryptUtils.decrypt(new byte[]{}, 21) + extratData);
            // Null or empty extra data skips parsing and leaves the default 0.
            if (!TextUtils.isEmpty(extratData)) {
                try {
                    JSONObject jsonObject = new JSONObject(extratData);
                    // optInt gives 0 when the key is missing or its value is not numeric, so valid
                    // JSON without the key also yields 0.
                    nativeIndex = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                            Base64DecryptUtils.decrypt(new byte[]{}, 52) + nativeIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return nativeIndex;
    }
}
