/*
 * Describes one ad slot parsed from JSON: a name, an integer type, up to three AdSizeInfo
 * materials, an optional touch config and a priority. The type code drives every classification.
 * isLoadable checks which materials a type needs, and the static helpers group codes into format,
 * splash, interactive and download sets, with instance wrappers applying them to the item's own
 * type. The no-argument constructor and setters allow building an item in code instead of from
 * JSON.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdItem implements Serializable {
    private String name;
    
    /**
     * -1 matches no group and fails isLoadable, so an item without a type is never loadable.
     */
    private int type = -1;
    
    private AdSizeInfo primaryMaterial;
    private AdSizeInfo secondaryMaterial;
    private AdSizeInfo tertiaryMaterial;
    
    private AdTouchConfig config;
    
    private int priority;

    public AdItem(JSONObject jsonObject) {
        name = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 130), jsonObject);
        type = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 232), jsonObject, -1);
        
        // Each sub-object is optional; a missing one leaves its material or config field null.
        JSONObject primary = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 198), jsonObject);
        if (primary != null) {
            primaryMaterial = new AdSizeInfo(primary);
        }
        JSONObject secondary = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 22), jsonObject);
        if (secondary != null) {
            secondaryMaterial = new AdSizeInfo(secondary);
        }
        JSONObject tertiary = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 210), jsonObject);
        if (tertiary != null) {
            tertiaryMaterial = new AdSizeInfo(tertiary);
        }
        
        JSONObject configJson = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 172), jsonObject);
        if (configJson != null) {
            config = new AdTouchConfig(configJson);
        }
        
        priority = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 190), jsonObject);
    }

    public AdItem() {}

    /**
     * A null or empty name fails first. Types 0, 4 and 7 need valid primary and secondary
     * materials. Types 1 and 2 need a valid primary and a tertiary that is only checked for null.
     * Types 3, 5, 6 and 9 need just a valid primary. For example, type 1 with a valid primary but
     * no tertiary returns false.
     */
    public boolean isLoadable() {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (type == 0 || type == 4 || type == 7) {
            return primaryMaterial != null && primaryMaterial.isValid() && secondaryMaterial != null
                    && secondaryMaterial.isValid();
        }
        if (type == 1 || type == 2) {
            return primaryMaterial != null && primaryMaterial.isValid() && tertiaryMaterial != null;
        }

        if (type == 3 || type == 5) {
            return primaryMaterial != null && primaryMaterial.isValid();
        }
        if (type == 6) {
            return primaryMaterial != null && primaryMaterial.isValid();
        }
        if (type == 9) {
            return primaryMaterial != null && primaryMaterial.isValid();
        }

        // any other type is not loadable
        return false;
    }

    public boolean hasFormatType() {
        return isFormatType(type);
    }

    /**
     * Feed type 6 has no static helper, unlike the other groups.
     */
    public boolean isFeedType() {
        return type == 6;
    }

    public boolean isSplash() {
        return isSplashType(type);
    }

    public boolean isInteractive() {
        return isInteractiveType(type);
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdSizeInfo getPrimaryMaterial() {
        return primaryMaterial;
    }

    public AdSizeInfo getSecondaryMaterial() {
        return secondaryMaterial;
    }

    public AdSizeInfo getTertiaryMaterial() {
        return tertiaryMaterial;
    }

    public AdTouchConfig getConfig() {
        return config;
    }

    public boolean isDownload() {
        return isDownloadType(type);
    }

    /**
     * The sets overlap: 9 is both format and download, and 4 and 7 are both format and
     * interactive.
     */
    public static boolean isFormatType(int t) {
        return 0 == t || 4 == t || 7 == t || 9 == t;
    }

    public static boolean isSplashType(int t) {
        return 5 == t;
    }

    public static boolean isInteractiveType(int t){
        return 3 == t || 4 == t || 7 == t;
    }

    public static boolean isDownloadType(int t){
        return 1 == t || 2 == t || 9 == t;
    }

    public void setConfig(AdTouchConfig config) { this.config = config;}

    public void setSecondaryMaterial(AdSizeInfo material) {
        this.secondaryMaterial = material;
    }

    public void setName(String name) {
        this.name = name;
    }
}
