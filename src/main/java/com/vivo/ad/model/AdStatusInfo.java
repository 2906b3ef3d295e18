/*
 * Holds a status code and message parsed once from a JSON object in the constructor.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [代码和提示信息]
 */
public class AdStatusInfo implements Serializable {

    private int code;
    private String message;

    public AdStatusInfo(JSONObject json) {

        // -1 is passed as the default argument for code, while message uses the string read
        // without a default.
        code = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 164), json, -1);
        message = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 86), json);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
