/*
 * Holds the landing-page details of one ad. The constructor reads all six fields once from a JSON
 * object, and the getters expose them read-only afterwards. Every key comes from
 * Base64DecryptUtils or HexDecryptUtils and is looked up with JsonParserUtil. getPlainContent
 * turns the HTML content into plain text, and toString builds a one-line dump of all six fields.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [落地页信息]
 */
public class AdDetailInfo implements Serializable {

    private long adId;
    private String source;
    private String url;
    private String iconUrl;
    private int type;
    private String content;

    /**
     * The six reads do not depend on each other's order. type is stored but has no getter, so it
     * is only visible through toString.
     */
    public AdDetailInfo(JSONObject json) {
        adId = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[] { }, 189), json);
        source = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 231), json);
        url = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 139), json);
        iconUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 231), json);
        type = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 15), json);
        content = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 225), json);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null and empty content both give an empty string. Otherwise Html.fromHtml parses the markup
     * and toString keeps only the text, so "<b>Sale</b>" becomes "Sale".
     */
    public String getPlainContent() {
        return !TextUtils.isEmpty(content) ? Html.fromHtml(content).toString() : "";
    }

    public String getIconUrl() {

        return iconUrl;
    }

    public long getAdId() {
        return adId;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, and the line ends
        // with a closing brace.
        return HexDecryptUtils.decrypt(new byte[] { }, 5) + adId +
                HexDecryptUtils.decrypt(new byte[] { }, 4) + source + '\'' +
                HexDecryptUtils.decrypt(new byte[] { }, 135) + url + '\'' +
                Base64DecryptUtils.decrypt(new byte[] { }, 191) + iconUrl + '\'' +
                HexDecryptUtils.decrypt(new byte[] { }, 215) + type +
                Base64DecryptUtils.decrypt(new byte[] { }, 190) + content + '}';
    }
}
