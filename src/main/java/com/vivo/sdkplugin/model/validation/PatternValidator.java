/*
 * Provides two static checks that test a whole string against a regular expression.
 */
package com.vivo.sdkplugin.model.validation;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Pattern;

public class PatternValidator {
    public static boolean isMatchingPattern(String text) {
        // Null or empty text, or text without the required substring, returns false before any
        // regex runs.
        if (TextUtils.isEmpty(text) || !text.contains(HexDecryptUtils.decrypt(new byte[]{}, 246))) {
            return false;
        }
        return Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 90)).matcher(text).matches();
    }

    public static boolean matchesPattern(String text) {
        // Unlike isMatchingPattern, this does not guard against null text, and Pattern.matcher
        // throws NullPointerException on it.
        return Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 93)).matcher(text).matches();
    }
}
