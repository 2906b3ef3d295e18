/*
 * Turns an ad-list response into a list of AdModel objects, one per element of a JSON array read
 * from the response. A code field of 1 means success. Any other code is mapped through
 * ConstantTable into a RequestException, and one specific code may first disable the exit float. A
 * null object, or success with no array, ends in a RequestException with code 402121.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.constant.ConstantTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends JsonResponseParser {

    /**
     * adType and adSubType are used only to decide whether an error turns off the exit float.
     */
    private int adType;
    private int adSubType;
    public AdListParser(int adType, int adSubType) {
        this.adType = adType;
        this.adSubType = adSubType;
    }
    @Override
    public Object parseResponse(JSONObject jsonObject) throws RequestException, JSONException {
        if (jsonObject != null) {
            int code = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 166), jsonObject);
            String msg = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 242), jsonObject);
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 131) + code + HexDecryptUtils.decrypt(new byte[]{}, 5) + msg;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 218), logInfo);
            if (code == 1) {
                JSONArray data = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 253), jsonObject);
                List<AdModel> adModelList = new ArrayList<>();
                if (data != null) {
                    // An empty array gives an empty list, not an error.
                    for (int i = 0; i < data.length(); i++) {
                        adModelList.add(new AdModel(data.getJSONObject(i)));
                    }
                    return adModelList;
                }
            } else {
                // Disables the exit float for this error code on ad type 5 / sub type 43
                if (code == 20240401 && adType == 5 && adSubType == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                // The raw code goes through ConstantTable.decodeHexInt, and the message comes from
                // a table lookup that falls back to the server's msg.
                throw new RequestException(ConstantTable.decodeHexInt(code), ConstantTable.lookupStringOrDefault(code, msg));
            }
        }
        throw new RequestException(402121, HexDecryptUtils.decrypt(new byte[]{}, 38));
    }
}
