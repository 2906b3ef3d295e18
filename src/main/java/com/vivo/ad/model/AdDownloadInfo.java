/*
 * Carries what is needed to download or open the advertised app: its name, package, version,
 * download URL, deeplink and a retry limit. All values are parsed once in the constructor from a
 * JSON object, using keys from the decrypt helpers. Nothing changes them afterwards, since the
 * class has only getters.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [下载信息]
 */
public class AdDownloadInfo implements Serializable {

    private int retryLimit;
    private String appName;
    private String deeplink;
    private String packageName;
    private String versionName;
    private String downloadUrl;

    public AdDownloadInfo(JSONObject json) {
        // Only retryLimit passes an explicit default argument, 3, to JsonParserUtil; the other
        // fields use the overloads without a default.
        retryLimit = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 238), json, 3);
        appName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 72), json);
        deeplink = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 85), json);
        packageName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 89), json);
        versionName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 93), json);
        downloadUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 146), json);
    }


    public String getPackageName() {
        return packageName;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    public int getRetryLimit() {
        return retryLimit;
    }
}
