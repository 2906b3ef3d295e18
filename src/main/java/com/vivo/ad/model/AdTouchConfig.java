/*
 * Holds timing and distance settings for touch handling. The same defaults apply both to the
 * no-argument constructor and to keys missing from JSON. A scale factor, set only through setScale
 * and never read from JSON, multiplies the max and min distances in the scaled getters, while the
 * plain getters return the stored values. Setters let callers override each setting after
 * construction.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTouchConfig implements Serializable {
    private long delayMs = 500;
    private long intervalMs = 100;
    private float threshold = 15;
    private float maxDistance = 10;
    private float minDistance = 10;
    private float edgeMargin = 5;
    private float edgeSlop = 5;
    /**
     * 0 leaves distances unscaled until setScale is called.
     */
    private float scale = 0;
    public AdTouchConfig() {
        
    }

    public AdTouchConfig(JSONObject json){
        // The fallbacks repeat the field initializers, so a missing key yields the same value the
        // empty constructor gives.
        delayMs = JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[]{}, 89), json, 500);
        intervalMs = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 91), json, 100);
        threshold = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 18), json, 15);
        maxDistance = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 91), json, 10);
        minDistance = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 225), json, 10);
        edgeMargin = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 3), json, 5);
        edgeSlop = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 127), json, 5);
    }

    public long getDelayMs() {
        return delayMs;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScaledMaxDistance() {
        // Any scale below 0.01, including 0 and negatives, returns the raw value; maxDistance 10
        // with scale 2.5 gives 25, while scale 0.005 gives 10.
        if (scale < 0.01) {
            return maxDistance;
        }
        return maxDistance * scale;
    }
    public float getMaxDistance() {
        return maxDistance;
    }
    public float getScaledMinDistance() {
        // Same rule as the max distance: minDistance 10 with scale 2 gives 20.
        if (scale < 0.01) {
            return minDistance;
        }
        return minDistance * scale;
    }
    public float getMinDistance() {
        return minDistance;
    }

    public float getThreshold() {
        return threshold;
    }


    public float getEdgeMargin() {
        return edgeMargin;
    }

    public float getEdgeSlop() {
        return edgeSlop;
    }


    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setThreshold(float threshold          ) {
        this.threshold = threshold;
    }

    /**
     * The stored value is also what AdDimension reads as its minimum height.
     */
    public void setMaxDistance(float maxImgWidth    ) {
        this.maxDistance = maxImgWidth;
    }

    public void setEdgeMargin(float edgeMargin      ) {
        this.edgeMargin = edgeMargin;
    }

    public void setEdgeSlop(float edgeSlop        ) {
        this.edgeSlop = edgeSlop;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }
}
