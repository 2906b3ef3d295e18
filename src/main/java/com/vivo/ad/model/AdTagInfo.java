/*
 * Holds one ad tag: an int code and a string value read from a JSON object in the constructor.
 * Unlike AdDetailInfo and the similar models, it does not implement Serializable.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * [广告标签信息]
 */
public class AdTagInfo {

    private int code;
    private String value;

    public AdTagInfo(JSONObject json) {
        code = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 10), json);
        value = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 184), json);
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }
}
