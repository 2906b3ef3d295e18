/*
 * Converts between a string map and query text. buildQuery encodes each key and value, joins the
 * pairs in map iteration order and encodes the joined text again. parseQuery takes the text after
 * a separator, splits it into pairs and keeps their order in a LinkedHashMap, logging and
 * returning null on a malformed or repeated key.
 */
package com.vivo.secboxsdk.utils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class UrlParams {

    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        List keys = new ArrayList(params.keySet());
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < keys.size(); ++i) {
            String key = (String)keys.get(i);
            String value = params.get(key);
            // Null or empty keys and values skip encoding, and StringBuilder appends a null one as
            // the text null.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, Base64DecryptUtils.decrypt(new byte[]{}, 30));
            }

            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[]{}, 196));
            }

            // The last pair uses one separator and nothing after it; every earlier pair also gets
            // a trailing separator, so none is left dangling at the end.
            if (i == keys.size() - 1) {
                sb.append(key).append(HexDecryptUtils.decrypt(new byte[]{}, 4)).append(value);
            } else {
                sb.append(key).append(HexDecryptUtils.decrypt(new byte[]{}, 149)).append(value).append(Base64DecryptUtils.decrypt(new byte[]{}, 108));
            }
        }

        // The joined text is encoded once more, so separators are escaped and keys and values are
        // encoded a second time. An empty map gives an empty string.
        return URLEncoder.encode(sb.toString(), HexDecryptUtils.decrypt(new byte[]{}, 19));
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> data = new LinkedHashMap();
        if (TextUtils.isEmpty(query)) {
            return data;
        } else {
            String queryPart = null;
            String[] parts;
            // Only the text after the first separator is used. If the query lacks the marker,
            // queryPart stays null and an empty map is returned.
            if (query.contains(Base64DecryptUtils.decrypt(new byte[]{}, 128)) && (parts = query.split(Base64DecryptUtils.decrypt(new byte[]{}, 64), 2)) != null && 2 == parts.length) {
                queryPart = parts[1];
            }

            if (!TextUtils.isEmpty(queryPart)) {
                Scanner scanner = null;

                try {
                    scanner = new Scanner(queryPart);

                    scanner.useDelimiter(HexDecryptUtils.decrypt(new byte[]{}, 248));
                    while (scanner.hasNext()) {
                        String content = scanner.next();
                        // Limit 2 splits at the first separator only, so later separators stay in
                        // the value. A token with no separator maps its key to an empty value.
                        String[] contents = content.split(HexDecryptUtils.decrypt(new byte[]{}, 23), 2);
                        if (contents.length > 2) {
                            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 17), -1000);
                        }

                        String key = contents[0];
                        String value = contents.length == 1 ? "" : contents[1];
                        // A repeated key throws, and the catch below turns that into a logged
                        // error and a null result, discarding pairs already read.
                        if (data.containsKey(key)) {
                            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 39), -1000);
                        }
                        data.put(key, value);
                    }
                } catch (Exception e) {
                    SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 102) + e.getMessage());
                    data = null;
                } finally {
                    if (scanner != null) {
                        scanner.close();
                    }

                }
            }

            return data;
        }
    }
}
