/*
 * Describes a plugin by name, package, version, type, download address, size and enabled flag, and
 * converts it to and from a JSON object string, while ordering compares version codes. toString
 * wraps the JSON form between two fixed strings.
 */
package com.vivo.unionsdk.plugin.info;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class PluginInfo implements Comparable<PluginInfo> {
    public String name;
    public String packageName;
    public int versionCode;
    public int type;
    public String downloadUrl;
    public int size;
    public boolean enabled;

    @Override
    public int compareTo(PluginInfo o) {
        if (o == null) {
            return 1;
        }
        return versionCode - o.versionCode;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[0], 14) + toJson(this) + Base64DecryptUtils.decrypt(new byte[0], 176);
    }

    /**
     * Any JSON error is swallowed and yields an empty string instead of an exception.
     */
    public static String toJson(PluginInfo pluginInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 70), pluginInfo.name);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[0], 171), pluginInfo.versionCode);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 105), pluginInfo.type);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 240), pluginInfo.downloadUrl);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 87), pluginInfo.packageName);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 72), pluginInfo.size);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[0], 87), pluginInfo.enabled);
            return jsonObject.toString();
        } catch (Exception e) {
        }
        // Reached only when put or toString throws.
        return "";
    }

    /**
     * Every field is required: a missing key, a wrong value type or unparsable text makes the
     * org.json constructor or getters throw, and the result is null rather than a partly filled
     * object.
     */
    public static PluginInfo fromJson(String json) {
        try {
            PluginInfo pluginInfo = new PluginInfo();
            JSONObject jsonObject = new JSONObject(json);
            pluginInfo.name = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[0], 22));
            pluginInfo.versionCode = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[0], 42));
            pluginInfo.type = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[0], 107));
            pluginInfo.downloadUrl = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[0], 91));
            pluginInfo.packageName = jsonObject.getString(HexDecryptUtils.decrypt(new byte[0], 137));
            pluginInfo.size = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[0], 65));
            pluginInfo.enabled = jsonObject.getBoolean(Base64DecryptUtils.decrypt(new byte[0], 86));

            return pluginInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
