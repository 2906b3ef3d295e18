/*
 * One key/value string pair read from a JSON object into two public fields, which callers may read
 * or overwrite directly.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdKeyValue implements Serializable{
    public String key;
    public String value;
    
    public AdKeyValue(JSONObject json) {
        key = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 233), json);
        value = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 113), json);
    }
}
