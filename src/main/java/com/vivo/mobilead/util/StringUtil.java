/*
 * Measures and cuts strings by a display width in which narrow characters count half a unit and
 * others one unit.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringUtil {

    private static boolean isAscii(char ch) {
        // Integer division by 128 is 0 only for code points 0 to 127.
        return ch / 128 == 0;
    }

    public static double getStringWidth(String text) {
        if (text == null) {
            return 0;
        }
        double width = 0.0D;
        char[] strChs = text.toCharArray();
        for (char strCh : strChs) {
            width += isAscii(strCh) ? 0.5D : 1.0D;
        }
        // Rounded up: "ab" plus one CJK character is 0.5 + 0.5 + 1 = 2; "abc" is 1.5, which
        // becomes 2.
        return Math.ceil(width);
    }

    public static String substringByWidth(String text, int w) {
        try {
            if (TextUtils.isEmpty(text) || w < 1) {
                return "";
            }
            if (w > getStringWidth(text)) {
                return text;
            }
            StringBuffer sb = new StringBuffer();
            char[] strChs = text.toCharArray();
            double tempW = 0.0D;
            for (char strCh : strChs) {
                // Here a character counts 1 only if it encodes to three bytes in the named
                // charset; on any exception the first w characters are returned.
                tempW += String.valueOf(strCh).getBytes(HexDecryptUtils.decrypt(new byte[]{}, 89)).length == 3 ? 1.0D : 0.5D;
                if (tempW > w) {
                    break;
                }
                sb.append(strCh);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return text.length() > w ? text.substring(0, w) : text;
        }
    }

}
