package com.vivo.unionsdk.utils;

import android.net.Uri;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.cookie.UrlParamSigner;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    // The URL without its query and fragment.
    public static String getPureUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        int f = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        if (f >= 0 && f < end) {
            end = f;
        }
        return url.substring(0, end);
    }

    // Name and value of the signature parameter that a POST carries.
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[]{"sign", UrlParamSigner.buildSignedParams(SdkBootstrap.getContext(), params)};
    }
}
