/*
 * Holds a box's width, height, x and y, plus three independent multipliers: scale, ratio and
 * shrink, which only the setters change. The JSON constructor fills the geometry, and the no-arg
 * constructor leaves it at -1. The getters return either the raw value or the value times one
 * multiplier, so the same box can be read at several sizes.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [位置]
 */
public class AdSizeInfo implements Serializable {
    /**
     * -1 marks a geometry value as unset. isValid and hasValidPosition reject any negative value,
     * and the JSON constructor also passes -1 as each default.
     */
    private float width = -1.0f;
    private float height = -1.0f;
    private float x = -1.0f;
    private float y = -1.0f;
    /**
     * A multiplier under 0.01 is treated as absent, so the getters return raw values until a
     * setter stores something larger.
     */
    private float scale = 0.0f;
    private float ratio = 0.0f;

    private float shrink = 0.0f;

    public AdSizeInfo(JSONObject json) {
        width = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[] { }, 116), json, -1f);
        height = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[] { }, 166), json, -1f);
        x = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[] { }, 42), json, -1f);
        y = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[] { }, 189), json, -1f);
    }

    public AdSizeInfo() {
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * 获取宽度
     * 如果设置了缩放比例，则用以计算实际宽度
     *
     * @return 宽度
     */
    public float getScaledWidth() {
        // Example: width 100 with scale 1.5 gives 150, and with scale 0 it gives 100.
        return scale <= 0.01 ? width : width * scale;
    }

    /**
     * 获取高度
     * 如果设置了缩放比例，则用以计算实际高度
     *
     * @return 高度
     */
    public float getScaledHeight() {
        return scale <= 0.01 ? height : height * scale;
    }

    /**
     * 获取 x
     * 如果设置了缩放比例，则用以计算实际 x
     *
     * @return x
     */
    public float getScaledX() {
        return scale <= 0.01 ? x : x * scale;
    }

    public void setHeight(float y) {
        this.height = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getRatioX() {
        return ratio < 0.01 ? x : x * ratio;
    }

    public float getY() {
        return y;
    }

    public float getX() {
        return x;
    }

    /**
     * Checks only x and y, so a box with unset width or height can still have a valid position;
     * isValid also requires both sizes.
     */
    public boolean hasValidPosition() {
        return !(y < 0 || x < 0);
    }

    public boolean isValid() {
        return !(width < 0 || height < 0 || y < 0 || x < 0);
    }

    public float getScaledY() {
        return scale < 0.01 ? y : y * scale;
    }

    public float getShrunkY() {

        return shrink < 0.01 ? y : y * shrink;
    }

    public float getRatioWidth() {
        return ratio <= 0.01 ? width : width * ratio;
    }

    public float getShrunkHeight() {
        return shrink <= 0.01 ? height : height * shrink;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setShrink(float shrink) {
        this.shrink = shrink;
    }
}
