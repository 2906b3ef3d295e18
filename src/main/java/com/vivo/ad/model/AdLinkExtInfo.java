/*
 * Adds a numeric weight to AdLinkInfo's URL and type, which AdLinkInfo's constructor reads from
 * the same JSON first.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * [url信息]
 */
public class AdLinkExtInfo extends AdLinkInfo {

    private int weight;

    public AdLinkExtInfo(JSONObject json) {
        super(json);
        // 0 is passed as the default argument for weight.
        weight = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 182), json, 0);
    }

    public int getWeight() {
        return weight;
    }
}
