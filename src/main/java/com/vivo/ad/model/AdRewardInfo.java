package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [广告奖励信息]
 */
public class AdRewardInfo implements Serializable {

    private Integer count;
    private String label;
    /** The page of an interactive ad (no key in the parse names it, so it stays empty). */
    private String url;
    public boolean enabled;

    public AdRewardInfo(JSONObject json) {
        count = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 49), json, 0);
        label = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 189), json);
    }

    public String getLabel() {

        return label;
    }

    public Integer getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }
}
