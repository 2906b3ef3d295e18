/*
 * Holds one link from an ad's JSON: a URL string and an integer type. Both are read once in the
 * constructor and then only exposed through getters. AdLinkExtInfo extends this class with a
 * weight.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [url信息]
 */
public class AdLinkInfo implements Serializable {

    private String url;
    private int type;

    public AdLinkInfo(JSONObject json) {
        url = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 50), json);
        type = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 41), json);
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
