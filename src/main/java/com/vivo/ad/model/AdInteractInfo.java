package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * [互动信息]
 */
public class AdInteractInfo extends AdItem {

    private int maxCount;

    private int duration;
    private int skipTime;
    private AdSizeInfo sizeInfo;

    public AdInteractInfo(JSONObject json) {
        super(json);
        if (json != null) {
            JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 214), json);
            maxCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 3), json);
            duration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 94), json);
            skipTime = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 127), json);
            JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 255), json);
            JSONObject sizeJsonObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[] { }, 5), json);
            if (getPrimaryMaterial() != null) {
                sizeInfo = new AdSizeInfo(sizeJsonObj);
            }
        }
    }

    @Override
    public boolean isDownload() {
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public int getDuration() {
        return duration;
    }

    public AdSizeInfo getSizeInfo() {
        return sizeInfo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public boolean hasValidSizes() {
        AdSizeInfo materialSize = getPrimaryMaterial();
        AdSizeInfo sizeInfo = getSizeInfo();

        return materialSize != null && materialSize.hasValidPosition()
                && sizeInfo != null && sizeInfo.hasValidPosition()
                && materialSize.getScaledX() <= sizeInfo.getScaledX()
                && materialSize.getScaledY() <= sizeInfo.getScaledY();
    }
}
