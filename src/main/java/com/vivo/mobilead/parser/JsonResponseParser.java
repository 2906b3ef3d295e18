/*
 * Base for response parsers: parse rejects a null JSONObject with a RequestException carrying code
 * 402123 and hands any other object to the subclass's parseResponse.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseParser extends AppConfig {

    public Object parse(JSONObject jsonObject) throws RequestException, JSONException {
        if (jsonObject != null) {
            return parseResponse(jsonObject);
        }
        throw new RequestException(402123, Base64DecryptUtils.decrypt(new byte[]{}, 103));
    }

    public abstract Object parseResponse(JSONObject jsonObject) throws RequestException, JSONException;

}
