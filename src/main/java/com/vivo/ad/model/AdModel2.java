/*
 * Builds an ad model from one JSON object on top of the fields the superclass parses, then exposes
 * those values through plain getters. The constructor hands the object to the superclass first,
 * then reads each field once with JsonParserUtil under keys produced at run time. No method here
 * changes a field after construction, so every getter returns what the constructor stored. Only
 * the permission list is built from a nested array, and the adType argument affects only the
 * style-flag fallback.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdModel2 extends AdDetailInfo {
    private String appName;
    private List<Permission> permissions;
    private String reportUrl;
    private String coverUrl;
    /**
     * Initialised to -1, the same value the constructor passes as the fallback when it reads this
     * field.
     */
    private int position = -1;
    private String title;
    private float rating;
    private long expireTime;
    private String landingUrl;
    private int styleFlags;
    private String iconUrl2;
    private int type2;
    private int enabled;
    private String description;
    private int actionType;
    private String packageName;
    private int interactive;
    private int adStatus;
    private String clickUrl;
    private String downloadUrl;
    private String summary;

    private String extraInfo;

    /**
     * 广告实体类构造方法
     *
     * @param jsonObject 广告json对象
     */
    public AdModel2(JSONObject jsonObject, int adType) {
        // The superclass parses the same object first; getPlainContent, used by toString, is
        // inherited rather than defined here.
        super(jsonObject);

        this.title = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] {}, 62), jsonObject);
        this.expireTime = JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[] {}, 236), jsonObject);
        this.type2 = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 232), jsonObject);
        this.packageName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 90), jsonObject);
        this.iconUrl2 = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] {}, 8), jsonObject);
        JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 211), jsonObject);
        this.landingUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 204), jsonObject);
        // The fallback depends on adType: 2 gives 127 (binary 1111111) and any other type gives
        // 511 (binary 111111111), two more set bits.
        this.styleFlags = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 203), jsonObject,
                adType == 2 ? 127 : 511);
        // The rating falls back to 0.0f rather than to any other default.
        this.rating = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[] {}, 10), jsonObject, 0.0f);
        this.description = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 61), jsonObject);
        this.actionType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] {}, 169), jsonObject);
        this.appName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 0), jsonObject);
        this.position = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 209), jsonObject, -1);
        // Both of these reads pass 0 as the fallback, and isEnabled reads 0 as false.
        this.adStatus = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 107), jsonObject, 0);
        this.enabled = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 98), jsonObject, 0);
        this.coverUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] {}, 93), jsonObject);
        this.reportUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 222), jsonObject);
        this.clickUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] {}, 123), jsonObject);
        this.downloadUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] {}, 250), jsonObject);
        this.summary = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] {}, 145), jsonObject);
        this.extraInfo = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] {}, 203), jsonObject);

        // Assigned before the array is read, so getPermissions never returns null, even when the
        // array is missing or empty.
        this.permissions = new ArrayList<>();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[] {}, 250), jsonObject);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is wrapped on its own. An entry that is not an object, or that the
                // Permission constructor rejects, is dropped and the loop goes on, so the list can
                // be shorter than the array.
                try {
                    this.permissions.add(new Permission(jsonArray.getJSONObject(i)));
                } catch (Exception e) {
                }
            }
        }
        // The fallback of 0 makes isInteractive false when no value is read.
        this.interactive = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] {}, 64), jsonObject, 0);
    }

    /**
     * Returns summary, the same field as getDownloadText, so the two always agree.
     */
    @Override
    public String getSource() {
        return summary;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getStyleFlags() {
        return styleFlags;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl2() {
        return iconUrl2;
    }

    public int getAdStatus() {
        return adStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this model.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public float getRating() {
        return rating;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /** The app's summary line (its downloads), shown beside its rating. */
    public String getDownloadText() {
        return summary;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Appends labels and most fields, with a closing quote after title, iconUrl2 and landingUrl,
     * and ends with the superclass's plain content and a brace. Permissions, the cover, report,
     * click and download URLs, summary, packageName, position, enabled, interactive and extraInfo
     * are left out.
     */
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[] {}, 132) + this.title + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 97) + this.expireTime + Base64DecryptUtils.decrypt(new byte[] {}, 15) + this.type2 + Base64DecryptUtils.decrypt(new byte[] {}, 75) + this.iconUrl2 + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 175) + this.landingUrl + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 226) + this.styleFlags + HexDecryptUtils.decrypt(new byte[] {}, 128) + this.rating + Base64DecryptUtils.decrypt(new byte[] {}, 123) + this.description + Base64DecryptUtils.decrypt(new byte[] {}, 204) + this.actionType + Base64DecryptUtils.decrypt(new byte[] {}, 164) + this.appName + Base64DecryptUtils.decrypt(new byte[] {}, 23) + this.adStatus + Base64DecryptUtils.decrypt(new byte[] {}, 198) + getPlainContent() + '}';
    }

    /**
     * Any non-zero value counts: 1 and 2 both give true, and only 0 gives false.
     */
    public boolean isEnabled() {
        return enabled != 0;
    }

    /**
     * Stricter than isEnabled: only exactly 1 is true, so a stored 2 gives false here while
     * isEnabled gives true.
     */
    public boolean isInteractive() {
        return interactive == 1;
    }

    /** The advertised app's version, as the store's detail page is asked for it. */
    public int getVersion() {
        // Returns type2, read as an int in the constructor; this is its only accessor.
        return type2;
    }
}
