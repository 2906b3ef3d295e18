/*
 * Decides whether a URL's host falls under a fixed pair of decoded domains. isAllowedUrl rejects
 * empty URLs and URLs without either of two decoded prefixes, then passes a fresh two-entry list
 * to isWhitelistedHost and maps any exception to false. isWhitelistedHost rewrites characters
 * through the static charReplacements table, parses the result with java.net.URI and matches the
 * host suffix against each entry.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * URL白名单校验工具类
 */
public final class UrlWhitelistChecker {
    /**
     * Filled once in the static block with replacements for ten characters, and only read
     * afterwards.
     */
    private static final HashMap<Character, String> charReplacements = new HashMap<>();

    public UrlWhitelistChecker() {
    }

    static {
        charReplacements.put('|', Base64DecryptUtils.decrypt(new byte[]{}, 24));
        charReplacements.put('>', HexDecryptUtils.decrypt(new byte[]{}, 91));
        charReplacements.put('<', HexDecryptUtils.decrypt(new byte[]{}, 29));
        charReplacements.put('%', HexDecryptUtils.decrypt(new byte[]{}, 194));
        charReplacements.put('{', Base64DecryptUtils.decrypt(new byte[]{}, 230));
        charReplacements.put('}', HexDecryptUtils.decrypt(new byte[]{}, 67));
        charReplacements.put('^', HexDecryptUtils.decrypt(new byte[]{}, 187));
        charReplacements.put('`', HexDecryptUtils.decrypt(new byte[]{}, 19));
        charReplacements.put(' ', Base64DecryptUtils.decrypt(new byte[]{}, 11));
        charReplacements.put('"', Base64DecryptUtils.decrypt(new byte[]{}, 183));
    }

    /**
     * url and whitelistDomains must be non-null; a URISyntaxException from parsing reaches the
     * caller.
     */
    public static boolean isWhitelistedHost(String url, ArrayList<String> whitelistDomains) throws URISyntaxException {
        if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
            return false;
        } else {
            // Characters are replaced first because the URI constructor rejects several of them,
            // such as a space.
            String formattedUrl = replaceSpecialChars(url);
            URI uri = new URI(formattedUrl);
            String host = uri.getHost();

            // A URL without a host component parses to a null host and is rejected.
            if (TextUtils.isEmpty(host)) {
                return false;
            } else {
                String domain = Base64DecryptUtils.decrypt(new byte[]{}, 83) + host;

                for(String whitelistDomain : whitelistDomains) {
                    // Reassigning the loop variable changes only this comparison, not the list.
                    if (!whitelistDomain.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                        whitelistDomain = HexDecryptUtils.decrypt(new byte[]{}, 169) + whitelistDomain;
                    }

                    // Returns true at the first entry of at least two characters that the prefixed
                    // host ends with; an empty list returns false.
                    if (domain.endsWith(whitelistDomain) && whitelistDomain.length() >= 2) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    private static String replaceSpecialChars(String input) {
        StringBuilder result = new StringBuilder();

        // Each character is either swapped for its mapped string or copied, so "a b" becomes "a",
        // then the space's replacement, then "b".
        for(int i = 0; i < input.length(); ++i) {
            char currentChar = input.charAt(i);
            if (charReplacements.containsKey(currentChar)) {
                result.append((String)charReplacements.get(currentChar));
            } else {
                result.append(currentChar);
            }
        }

        return result.toString();
    }

    /**
     * 校验URL是否在允许的白名单中
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (!url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 40))
                    && !url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                return false;
            } else {
                // A new list with two decoded entries is built on each call.
                ArrayList<String> whitelist = new ArrayList<>();
                whitelist.add(HexDecryptUtils.decrypt(new byte[]{}, 216));
                whitelist.add(HexDecryptUtils.decrypt(new byte[]{}, 218));

                // Any exception, including URISyntaxException, is logged and treated as not
                // allowed.
                try {
                    return isWhitelistedHost(url, whitelist);
                } catch (Exception e) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 125),
                            Base64DecryptUtils.decrypt(new byte[]{}, 163), e);
                    return false;
                }
            }
        }
    }
}
