/*
 * Holds a title, icon, description and source plus two lists of URLs, all read from JSON in the
 * constructor. Getters expose the values and toString summarizes the text fields.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdMonitor implements Serializable{
    private String title;
    private String iconUrl;
    private String desc;
    private String source;
    /**
     * Both empty initializers are replaced by getStringArray results, so these lists are non-null
     * only if that call returns non-null.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> trackUrls = new ArrayList<String>();
    
    public AdMonitor(JSONObject json){
        title = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 142), json);
        iconUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 227), json);
        desc = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 104), json);
        source = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 16), json);
        imageUrls = JsonParserUtil.getStringArray(HexDecryptUtils.decrypt(new byte[]{}, 128), json);
        trackUrls = JsonParserUtil.getStringArray(HexDecryptUtils.decrypt(new byte[]{}, 41), json);
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    @Override
    public String toString() {
        // Quotes title, icon, description and source with single quotes, and leaves out both URL
        // lists.
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 46));
        sb.append(title);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 229));
        sb.append(iconUrl);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 239));
        sb.append(desc);
        sb.append("'");
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 133));
        sb.append(source);
        sb.append("'");
        sb.append("}");
        return sb.toString();
    }

    public String getSource() {
        return source;
    }
}
