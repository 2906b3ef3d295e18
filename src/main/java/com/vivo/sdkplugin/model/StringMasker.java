/*
 * Masks a string for display in one of three shapes, chosen by which PatternValidator check
 * matches first. A separator-split form masks the part before the separator. A fixed form replaces
 * characters 3–6. Any other string keeps a short prefix and its last character.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.validation.PatternValidator;

public class StringMasker {
    public static String maskString(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        boolean emailMask = PatternValidator.isMatchingPattern(origin);
        if (emailMask) {
            // Only the part before the first separator is masked and only spliTemp[1] is appended
            // after it, so any text after a second separator is left out.
            String[] spliTemp = origin.split(HexDecryptUtils.decrypt(new byte[]{ 23 }, 87));
            int len = spliTemp[0].length();
            if (len > 3) {
                // Keeps min(len−3, 4) leading characters plus the last one; length 5 keeps 2 and
                // length 10 keeps 4. A part of three characters or fewer is returned unmasked.
                int sub = len - 3;
                int maxkeep = 4;
                if (sub <= maxkeep) {
                    maxkeep = sub;
                }
                origin = spliTemp[0].substring(0, maxkeep) + Base64DecryptUtils.decrypt(new byte[]{ }, 250) + spliTemp[0].substring(spliTemp[0].length() - 1) + Base64DecryptUtils.decrypt(new byte[]{ }, 181) + spliTemp[1];
            }
            return origin;
        }
        boolean phoneMask = PatternValidator.matchesPattern(origin);
        if (phoneMask) {
            // Keeps indices 0–2 and from 7 on, replacing 3–6 with the decoded text; the input
            // needs at least 7 characters.
            origin = origin.substring(0, 3) + Base64DecryptUtils.decrypt(new byte[]{ }, 123) + origin.substring(7);
            return origin;
        }
        // Length 6 keeps the first 3 characters and the last; length 3 keeps the first and last;
        // length 2 keeps the first; length 1 is returned unchanged.
        int len = origin.length();
        if (len > 3) {
            int sub = len - 3;
            int maxkeep = 4;
            if (sub <= maxkeep) {
                maxkeep = sub;
            }
            origin = origin.substring(0, maxkeep) + HexDecryptUtils.decrypt(new byte[]{ }, 3) + origin.substring(origin.length() - 1);
        } else if (len == 3) {
            origin = origin.substring(0, 1) + HexDecryptUtils.decrypt(new byte[]{ 5 }, 47) + origin.substring(origin.length() - 1);
        } else if (len==2) {
            origin = origin.substring(0, 1) + Base64DecryptUtils.decrypt(new byte[]{ }, 216);
        }
        return origin;
    }
}
