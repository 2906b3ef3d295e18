/*
 * Extends AdInfo with an enabled flag, an extra-data string and account accessors that reuse the
 * inherited fields under other names. toMap writes enabled as "1" or "0", adds extraData, then
 * calls writeToMap. fromMap reads those two keys and then calls populateFromMap. The token and
 * user name come through the parent-resolving getters, so a sub-account whose parent is cached
 * reports the parent's values.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AdInfoExt extends AdInfo {
    public boolean enabled = false;
    private String extraData;

    /**
     * Returns parentId when it is set, otherwise packageName. getCallerId uses the same rule, so a
     * sub-account is identified by its parent.
     */
    public String getTargetId() {
        if (!TextUtils.isEmpty(getParentId())) {
            return getParentId();
        }
        return getPackageName();
    }

    public boolean hasParentId() {
        return !TextUtils.isEmpty(getParentId());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    // The account model keeps the account id in packageName, the open id in sourceUrl,
    // the auth token in label, the shown name in description and the session in sessionId.
    private String loginWay;
    private String payAppId;
    private String transNo;
    private String toastText;

    public String getUid() {
        return getPackageName();
    }

    public String getAccountId() {
        return getPackageName();
    }

    public boolean isSubAccount() {
        return hasParentId();
    }

    public String getUserName() {
        return resolveDescription();
    }

    /**
     * Goes through resolveLabel, so a cached parent's non-empty label replaces this entry's own
     * token.
     */
    public String getToken() {
        return resolveLabel();
    }

    public void setToken(String token) {
        setLabel(token);
    }

    public String getOpenId() {
        return getSourceUrl();
    }

    public void setOpenId(String openId) {
        setSourceUrl(openId);
    }

    public void setSession(String session) {
        setSessionId(session);
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getCallerId() {
        return getTargetId();
    }

    public String getAdId() {
        return getOpenId();
    }

    public Map<String, String> toMap() {
        Map<String, String> info = new HashMap<>();
        // The flag is always written, even when false, so every map from toMap carries it;
        // enabled=true gives "1".
        String enableStr = String.valueOf(enabled ? 1 : 0);
        info.put(HexDecryptUtils.decrypt(new byte[]{ }, 207), enableStr);
        if (!TextUtils.isEmpty(extraData)) {
            info.put(Base64DecryptUtils.decrypt(new byte[]{ }, 23), extraData);
        }
        writeToMap(info);
        return info;
    }

    public static AdInfoExt fromMap(Map<String, String> info) {
        if (info == null || info.size() <= 0) {
            // A null or empty map logs an error and returns null rather than an empty object.
            LOG.e(HexDecryptUtils.decrypt(new byte[]{ }, 241), Base64DecryptUtils.decrypt(new byte[]{ }, 1));
            return null;
        }
        AdInfoExt hmsExt = new AdInfoExt();

        String enableStr = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 253));
        if (!TextUtils.isEmpty(enableStr)) {
            // Only the exact string "1" means true; any other non-empty value sets false, and a
            // missing key keeps the default false.
            hmsExt.setEnabled(String.valueOf(1).equals(enableStr));
        }
        String extraData = info.get(Base64DecryptUtils.decrypt(new byte[]{ }, 115));
        if (!TextUtils.isEmpty(extraData)) {
            hmsExt.setExtraData(extraData);
        }
        AdInfo.populateFromMap(info, hmsExt);
        return hmsExt;
    }

    @Override
    public String toString() {
        // The field dump is built only when LOG.DEBUG is set; otherwise the Object default string
        // is returned.
        if (LOG.DEBUG) {
            return Base64DecryptUtils.decrypt(new byte[]{ }, 254) + getPackageName()
                    + HexDecryptUtils.decrypt(new byte[]{ }, 194) + getParentId()
                    + Base64DecryptUtils.decrypt(new byte[]{ }, 160) + clickUrl
                    + Base64DecryptUtils.decrypt(new byte[]{ }, 87) + enabled
                    + Base64DecryptUtils.decrypt(new byte[]{ }, 255) + deeplink
                    + Base64DecryptUtils.decrypt(new byte[]{ }, 134);
        }
        return super.toString();
    }
}
