package com.vivo.unionsdk;

import android.content.Context;

import java.net.URLEncoder;

public class Constants {
    // The vendor's web and API host; the system property unionsdk.server sets it (none by default).
    public static final String SERVER = System.getProperty("unionsdk.server", "");
    public static final String CONFIG_URL = SERVER + "/config";
    public static final String PAY_INFO_URL = SERVER + "/pay/info";
    public static final String ORDER_UPLOAD_URL = SERVER + "/order/upload";
    public static final String QUERY_RESULT_URL = SERVER + "/order/query";
    // The web host whose cookies carry the pay session.
    public static final String PAY_RESULT_KEY = SERVER + "/";

    // The SDK's texts: the app's string resource of that name, else the name itself.
    public static String getString(String key) {
        Context context = SdkBootstrap.getContext();
        if (context != null && key != null && !key.isEmpty()) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return key;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
