/*
 * Holds the strings and tag list for one ad entry and converts them to and from a flat String map.
 * writeToMap copies each non-empty field under its own decoded key and joins the tags into one
 * string. populateFromMap reads the keys back and applies only non-empty values, leaving the other
 * fields untouched. resolveLabel and resolveDescription look up the parentId in the shared
 * AdInfoCache singleton, so an entry registered there can supply values to its children.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Map;

public class AdInfo {
    public String sessionId;
    public String parentId;
    public String packageName;
    public String clickUrl;
    public String label;
    public String description;
    public String reportUrl;
    public String deeplink;
    public String title;
    public String iconUrl;
    /**
     * Serialized by joinTags into one separator-terminated string and rebuilt by splitTags; empty
     * tags are dropped in both directions.
     */
    public ArrayList<String> tagList;
    public String sourceUrl;
    public String displayName;

    public AdInfo() {
    }

    public void setPackageName(String mPackageName) {
        this.packageName = mPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * Null or empty input is ignored, so this setter cannot clear an existing displayName; the
     * other setters accept any value, including null.
     */
    public void setDisplayName(String displayName) {
        if (TextUtils.isEmpty(displayName)) return;
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * The parent's label wins when parentId is set and AdInfoCache holds an entry under that id
     * with a non-empty label. Otherwise this entry's own label is returned, even if it is null.
     * Only one parent level is checked.
     */
    public String resolveLabel() {
        if (!TextUtils.isEmpty(getParentId())) {
            AdInfo parentInfoExt = AdInfoCache.getInstance().getInfo(getParentId());
            if (parentInfoExt != null) {
                String parentInfo = parentInfoExt.getLabel();
                if (!TextUtils.isEmpty(parentInfo)) {
                    return parentInfo;
                }
            }
        }
        return label;
    }

    /**
     * Delegates up the chain of cached parents, so the description of the topmost cached ancestor
     * is returned even if it is null. For example, with C→B→A all cached, C returns A's
     * description.
     */
    public String resolveDescription() {
        if (!TextUtils.isEmpty(getParentId())) {
            AdInfo parentInfoExt = AdInfoCache.getInstance().getInfo(getParentId());
            if (parentInfoExt != null) {
                return parentInfoExt.resolveDescription();
            }
        }
        return description;
    }

    /**
     * Adds only non-empty values and never removes keys, so keys already in the caller's map stay
     * when a field is empty. The map must be non-null.
     */
    public void writeToMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(packageName)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 236), packageName);
        }
        if (!TextUtils.isEmpty(parentId)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 41), parentId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 139), sessionId);
        }
        if (!TextUtils.isEmpty(clickUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 14), clickUrl);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{ }, 178), label);
        }
        if (!TextUtils.isEmpty(displayName)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{ }, 140), displayName);
        }
        if (!TextUtils.isEmpty(description)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{ }, 3), description);
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{ }, 106), reportUrl);
        }
        if (!TextUtils.isEmpty(deeplink)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 183), deeplink);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 26), title);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 5), iconUrl);
        }
        // joinTags returns null for a null or empty list, so no tag entry is written in that case.
        String tagStr = joinTags(tagList);
        if (!TextUtils.isEmpty(tagStr)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{ }, 3), tagStr);
        }
        if (!TextUtils.isEmpty(sourceUrl)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{ }, 238), sourceUrl);
        }
    }

    /**
     * Returns at once for a null or empty map. A value is applied only when it is non-empty, so an
     * absent key leaves the target's field as it was; adInfo is dereferenced only when some value
     * is found.
     */
    public static void populateFromMap(Map<String, String> info, AdInfo adInfo) {
        if (info == null || info.size() <= 0) {
            return;
        }
        String packageName = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 15));
        if (!TextUtils.isEmpty(packageName)) {
            adInfo.setPackageName(packageName);
        }
        String parentId = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 163));
        if (!TextUtils.isEmpty(parentId)) {
            adInfo.setParentId(parentId);
        }
        String sessionId = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 124));
        if (!TextUtils.isEmpty(sessionId)) {
            adInfo.setSessionId(sessionId);
        }
        String clickUrl = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 250));
        if (!TextUtils.isEmpty(clickUrl)) {
            adInfo.setClickUrl(clickUrl);
        }
        String label = info.get(HexDecryptUtils.decrypt(new byte[]{ }, 159));
        if (!TextUtils.isEmpty(label)) {
            adInfo.setLabel(label);
        }
        String displayName = info.get(HexDecryptUtils.decrypt(new byte[]{ }, 121));
        if (!TextUtils.isEmpty(displayName)) {
            adInfo.setDisplayName(displayName);
        }
        String description = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 176));
        if (!TextUtils.isEmpty(description)) {
            adInfo.setDescription(description);
        }
        String reportUrl = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 237));
        if (!TextUtils.isEmpty(reportUrl)) {
            adInfo.setReportUrl(reportUrl);
        }
        String deeplink = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 130));
        if (!TextUtils.isEmpty(deeplink)) {
            adInfo.setDeeplink(deeplink);
        }
        String title = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 162));
        if (!TextUtils.isEmpty(title)) {
            adInfo.setTitle(title);
        }
        String icon = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 150));
        if (!TextUtils.isEmpty(icon)) {
            adInfo.setIconUrl(icon);
        }
        // The tag string is split back into a list, which is set only if at least one non-empty
        // tag remains.
        String tagStr = info.get(HexDecryptUtils.decrypt(new byte[]{ }, 26));
        if (!TextUtils.isEmpty(tagStr)) {
            ArrayList<String> tagList = splitTags(tagStr);
            if (tagList != null && tagList.size() > 0) {
                adInfo.setTagList(tagList);
            }
        }
        String sourceUrl = info.get(HexDecryptUtils.decrypt(new byte[]{ }, 105));
        if (!TextUtils.isEmpty(sourceUrl)) {
            adInfo.setSourceUrl(sourceUrl);
        }
    }

    /**
     * Appends the separator after every non-empty tag, including the last, so [a, "", b] becomes
     * a, sep, b, sep. A list of only empty tags yields "", which writeToMap then skips.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags == null || tags.size() <= 0) return null;
        StringBuilder builder = new StringBuilder();
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) continue;
            builder.append(tag);
            builder.append(HexDecryptUtils.decrypt(new byte[]{ }, 113));
        }
        return builder.toString();
    }

    /**
     * String.split treats the decoded separator as a regular expression and drops trailing empty
     * parts. Returns null for empty input; otherwise it returns a list of the non-empty parts,
     * which may itself be empty.
     */
    private static ArrayList<String> splitTags(String joinedTags) {
        if (TextUtils.isEmpty(joinedTags)) return null;
        ArrayList<String> tags = new ArrayList<>();
        String[] parts = joinedTags.split(HexDecryptUtils.decrypt(new byte[]{ }, 68));
        if (parts != null && parts.length > 0) {
            for (String tag : parts) {
                if (!TextUtils.isEmpty(tag)) tags.add(tag);
            }
        }
        return tags;
    }
}
