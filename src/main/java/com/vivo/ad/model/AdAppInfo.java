/*
 * Holds the description of one app to install, filled once from a JSON object and then only read
 * through getters. The constructor maps each JSON key, produced by a decrypt helper, onto one
 * field. Nothing changes the fields after construction. Serializable lets the whole object be
 * passed or stored as one unit.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdAppInfo implements Serializable{

	private String appName;
	private String packageName;
	private int versionCode;
	
	private int fileSize;
	private int minSdkVersion;
	
	private String apkUrl;
	private String iconUrl;
	private String md5;
	private int installType;
	
	public AdAppInfo(JSONObject json) {
		appName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 230), json);
		packageName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 90), json);
		// Two-argument getInt calls fall back to whatever default JsonParserUtil uses when the key
		// is absent.
		versionCode = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 34), json);
		// read but not kept
		JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 94), json);
		// Like the getInt call above, this result is dropped, so the key is read without being
		// kept.
		JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 159), json);
		fileSize = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 125), json);
		minSdkVersion = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 138), json);
		apkUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 246), json);
		iconUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 164), json);
		md5 = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 41), json);
		// installType alone gets an explicit fallback of 0 when the key is missing.
		installType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 140), json, 0);
	}
	
	
	public String getIconUrl() {
		return iconUrl;
	}


	public int getVersionCode() {
		return versionCode;
	}

	public int getMinSdkVersion() {
		return minSdkVersion;
	}

	public String getMd5() {
		return md5;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public int getInstallType() {
		return installType;
	}
	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getFileSize() {
		return fileSize;
	}
	
}
