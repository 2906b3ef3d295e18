/*
 * Fetches the SDK's ad configuration. The constructor puts the app id and the current orientation
 * into a map and prepares an EncryptedRequest to CONFIG_URL, parsed by SingleAdParser. call()
 * performs the request and passes the AdConfig to the callback. On RequestException it reports the
 * code and message and returns null.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.parser.SingleAdParser;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ConfigTask implements Callable<AdConfig> {

    private EncryptedRequest request;
    private ConfigCallback listener;

    public ConfigTask(String appId, ConfigCallback listener) {
        this.listener = listener;
        HashMap<String, String> query = new HashMap<>();
        query.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), appId);
        query.put(HexDecryptUtils.decrypt(new byte[]{}, 231), String.valueOf(AdUtils.getOrientation()));
        SingleAdParser singleAdParser = new SingleAdParser();
        request = new EncryptedRequest(2, AdConstants.CONFIG_URL, query, null, singleAdParser);
    }

    @Override
    public AdConfig call() throws Exception {
        // Empty strings stand in for ad type, position id and token, because this request belongs
        // to no ad position.
        HttpRequestTask task = new HttpRequestTask(request, true, "", DeviceInfoUtils.getPackageName(), "", "");
        AdConfig config = null;
        try {
            config = (AdConfig) task.performRequest();
            if (listener != null) {
                listener.onSuccess(config);
            }
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getCode(), e.getMessage());
            }
            return null;
        }
        return config;
    }
}
