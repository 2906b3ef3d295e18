/*
 * Extends AdItem with the timing and placement of an interactive float layer. The constructor lets
 * AdItem parse the shared fields first, then reads the layer id, count, duration, skip and start
 * times, and a nested size object. hasValidSizes compares the item's primary material box with
 * that size box. isValid defers to AdItem's isLoadable.
 */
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
    private int layerId;
    private int startTime;

    public AdInteractInfo(JSONObject json) {
        super(json);
        // A null JSON leaves every int at 0 and sizeInfo null, so getEndTime returns 0 and
        // hasValidSizes returns false.
        if (json != null) {
            layerId = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 214), json);
            maxCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 3), json);
            duration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 94), json);
            skipTime = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 127), json);
            startTime = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 255), json);
            JSONObject sizeJsonObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[] { }, 5), json);
            // sizeInfo is built only when AdItem produced a primary material. Without one it stays
            // null even if the JSON has a size object, which makes hasValidSizes false.
            if (getPrimaryMaterial() != null) {
                sizeInfo = new AdSizeInfo(sizeJsonObj);
            }
        }
    }

    @Override
    public boolean isDownload() {
        // Types 1, 2 and 9 count as download ads; every other type returns false.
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

        // Both boxes must exist with non-negative x and y, and the material's scaled origin may
        // not lie past the layer's. Example: material x=10, y=20 and size x=30, y=20 with no scale
        // give 10<=30 and 20<=20, so the result is true. A material y of 25 would make it false.
        return materialSize != null && materialSize.hasValidPosition()
                && sizeInfo != null && sizeInfo.hasValidPosition()
                && materialSize.getScaledX() <= sizeInfo.getScaledX()
                && materialSize.getScaledY() <= sizeInfo.getScaledY();
    }

    /** The float layer's id in the ad's reports. */
    public int getLayerId() {
        return layerId;
    }

    /** The item's id in the ad's reports: its name. */
    public String getInfoId() {
        return getName();
    }

    /** When the layer shows (seconds into its scene). */
    public int getStartTime() {
        return startTime;
    }

    /** When the layer ends: its start plus its duration. */
    public int getEndTime() {
        return startTime + duration;
    }

    /** Whether the layer can be shown: a loadable item of its type. */
    public boolean isValid() {
        return isLoadable();
    }
}
