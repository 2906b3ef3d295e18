/*
 * Computes a request signature. The upper-cased method, the URL path and a canonical query string
 * are joined with carriage returns and digested by HexDigestUtils.toHexDigest. buildQuery sorts
 * the parameters by key, URL-encodes non-empty values, joins the pairs with separators and appends
 * four fixed segments.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Detail: 请求签名计算类
 */

public class RequestSigner {

    /**
     * 计算签名
     *
     * @param method      请求的方法
     * @param url         请求的url
     * @param queryParams 请求的参数
     */
    public static String sign(String method, String url, Map<String, String> queryParams) throws Exception {
        // A malformed url throws here; only its path is used, so the host and any query string in
        // the URL do not affect the signature.
        URL httpUrl = new URL(url);
        String path = httpUrl.getPath();
        String logPath = Base64DecryptUtils.decrypt(new byte[]{}, 73) + path;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 34), logPath);
        // For example, method "get" and path "/ad" give "GET\r/ad\r" followed by the built query.
        String msg = method.toUpperCase() + "\r" + path + "\r" + buildQuery(queryParams);
        String sign = HexDigestUtils.toHexDigest(msg);
        return sign;
    }

    /**
     * 将参数值编码后按照参数名称的字母顺序排序(Unicode 码)，依次拼接成字符串。
     */
    private static String buildQuery(Map<String, String> queryParams) throws Exception {
        // The TreeMap orders keys by String.compareTo, so keys "b" and "a" come out as "a" then
        // "b"; a null key would throw NullPointerException.
        SortedMap<String, String> sortedParams = new TreeMap<>();
        StringBuilder query = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // Empty or null values are stored without encoding, and a null value is later
                // appended as the text "null".
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(entry.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 111));
                sortedParams.put(entry.getKey(), value);
            }

            for (Map.Entry<String, String> pair : sortedParams.entrySet()) {
                // The separator goes before every pair except the first, so it never leads or
                // trails the pair list.
                if (query.length() > 0) {
                    query.append(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                }
                query.append(pair.getKey());
                query.append(HexDecryptUtils.decrypt(new byte[]{}, 181));
                query.append(pair.getValue());
            }
            // These four segments are appended even for an empty map, in which case they form the
            // whole query string.
            query.append(Base64DecryptUtils.decrypt(new byte[]{}, 151));
            query.append(HexDecryptUtils.decrypt(new byte[]{}, 221));
            query.append(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            query.append(Base64DecryptUtils.decrypt(new byte[]{}, 129));

        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return query.toString();
    }
}
