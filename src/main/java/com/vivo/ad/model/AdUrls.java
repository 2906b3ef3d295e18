/*
 * Holds the title, description, icon URL and button text for an ad. Each value is read as a string
 * from a JSON object in the constructor and exposed read-only through getters, and nothing changes
 * it after construction.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdUrls implements Serializable{
    
    private String title;
    private String desc;
    private String iconUrl;
    private String buttonText;
    
    public AdUrls(JSONObject json){
        title = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 115), json);
        desc = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 160), json);
        iconUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 213), json);
        buttonText = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 60), json);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
