/*
 * Sends a channel and a uuid to a server endpoint and turns the reply into a numeric result for
 * ChannelInfoManager.ResultCallback. The DataParser builds an AdStatisticsReporter from the JSON
 * code, channel and success flag. HttpRequester is handed both the parser and the
 * DataLoadCallback. The callback maps the outcome to 1 or 0 on success, -2 on a reported failure
 * or a non-zero error code, and -1 otherwise.
 */
package com.vivo.unionsdk.channel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelRequester {
    public static void requestData(String channel, String uuid,
            final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 133), uuid);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), channel);

        DataLoadCallback listener = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                // Relies on the parser below producing this type for every successful load.
                AdStatisticsReporter property = (AdStatisticsReporter) responseData;
                if (property.isSuccess()) {
                    // Success splits by the retry flag: 1 when it is set, 0 when it is not.
                    int result = property.isRetry() ? 1 : 0;
                    callback.onChannelFetched(result, property.getChannel());
                } else {
                    // The -2 result still forwards whatever channel the server returned.
                    callback.onChannelFetched(-2, property.getChannel());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or code 0 gives -1; any other code gives -2, so code 500 yields -2
                // with no channel.
                if (error != null && error.getCode() != 0) {
                    callback.onChannelFetched(-2, null);
                } else {
                    callback.onChannelFetched(-1, null);
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject json) {
                AdStatisticsReporter data = new AdStatisticsReporter();
                data.setCode(
                        JsonParser.getInt(json, Base64DecryptUtils.decrypt(new byte[]{}, 110)));
                data.setChannel(
                        JsonParser.getString(json, HexDecryptUtils.decrypt(new byte[]{}, 46)));
                boolean success = JsonParser.getBoolean(json,
                        Base64DecryptUtils.decrypt(new byte[]{}, 91));
                data.setSuccess(success);
                return data;
            }
        };
        String url = Base64DecryptUtils.decrypt(new byte[]{}, 172);
        HttpRequester.request(url, params, listener, parser);
    }
}
