/*
 * Models one ad's display content parsed from JSON, plus runtime flags (state, closed, visible,
 * click count) that callers change after parsing. The raw JSON text is kept beside the parsed
 * fields. The state value chooses which of two stored strings getCurrentImageUrl and
 * getCurrentLink return, so setState must run before those getters reflect a switch.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDetail implements Serializable {
    private String title;
    private String content;
    /**
     * The empty initializer is always overwritten by the constructor's getString result.
     */
    private String buttonText = "";
    private String imageUrl;
    private String clickUrl;
    private String packageName;
    private String deepLink;
    private long expireTime;
    private int timeout;
    private String extra;

    private int clickCount;
    private boolean closed = false;
    private String rawJson;
    /**
     * Starts at 1, which makes the current-getters return imageUrl and packageName.
     */
    private int state = 1;

    private boolean visible = true;

    public AdDetail(JSONObject json) {
        // Captured before any field is read; a null json fails here with a NullPointerException.
        rawJson = json.toString();

        title = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 116), json);
        content = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 205), json);
        imageUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 165), json);
        clickUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 198), json);
        // expireTime falls back to 0L, clickCount to 0 and timeout to 5 when their keys are
        // missing.
        expireTime = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 155), json, 0L);
        deepLink = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 163), json);
        packageName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 11), json);
        buttonText = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 54), json);
        clickCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 18), json, 0);
        extra = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 238), json);
        timeout = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 73), json, 5);
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Sets the count to 1 rather than adding to it, so repeated calls keep returning 1.
     */
    public int markClicked() {
        clickCount = 1;
        return clickCount;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * State 1 gives imageUrl, state 2 gives clickUrl, and any other value gives an empty string;
     * for example, setState(3) followed by this call returns "".
     */
    public String getCurrentImageUrl() {
        if (state == 1) {
            return imageUrl;
        }

        if (state == 2) {
            return clickUrl;
        }

        return "";
    }

    /**
     * Mirrors getCurrentImageUrl: state 1 gives packageName, 2 gives deepLink, and anything else
     * gives "".
     */
    public String getCurrentLink() {
        if (state == 1) {
            return packageName;
        }

        if (state ==2) {
            return deepLink;
        }

        return "";
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isClosed() {
        return closed;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * No range check is done; any value other than 1 or 2 makes both current-getters return "".
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
