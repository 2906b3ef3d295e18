/*
 * Parses a single-config response into an AdConfig through AdManager.parseAdConfig, first logging
 * the whole response and then its code and message. Code 1 means success, and other codes become a
 * RequestException built from ConstantTable. Unlike the list parser, a null object returns null
 * here rather than throwing, though parse in the base class already stops null before it reaches
 * this method.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.constant.ConstantTable;
import com.vivo.mobilead.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends JsonResponseParser {
    @Override
    public Object parseResponse(JSONObject jsonObject) throws RequestException, JSONException {
        AdConfig adConfig = null;
        if (jsonObject != null) {
            String response = HexDecryptUtils.decrypt(new byte[]{}, 189) + jsonObject;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 125), response);
            int code = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 12), jsonObject);
            String msg = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 214), jsonObject);
            String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 248) + code + Base64DecryptUtils.decrypt(new byte[]{}, 183) + msg;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 200), logInfo);
            if (code == 1) {
                JSONObject data = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 219), jsonObject);
                // A missing data object only changes which message is logged, and null is still
                // passed on to parseAdConfig.
                if (data == null) {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 185));
                }else {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 115));
                }
                adConfig = AdManager.getInstance().parseAdConfig(data);
            } else {
                throw new RequestException(ConstantTable.decodeHexInt(code), ConstantTable.lookupStringOrDefault(code, msg));
            }
        }
        // This is null only when jsonObject was null; otherwise it is whatever parseAdConfig
        // returned.
        return adConfig;
    }

}
