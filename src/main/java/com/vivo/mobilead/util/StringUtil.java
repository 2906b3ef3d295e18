package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringUtil {

    private static boolean isAscii(char ch) {
        return ch / 128 == 0;
    }

    public static double getStringWidth(String str) {
        if (str == null) {
            return 0;
        }
        double width = 0.0D;
        char[] strChs = str.toCharArray();
        for (char strCh : strChs) {
            width += isAscii(strCh) ? 0.5D : 1.0D;
        }
        return Math.ceil(width);
    }

    public static String substringByWidth(String str, int w) {
        try {
            if (TextUtils.isEmpty(str) || w < 1) {
                return "";
            }
            if (w > getStringWidth(str)) {
                return str;
            }
            StringBuffer sb = new StringBuffer();
            char[] strChs = str.toCharArray();
            double tempW = 0.0D;
            for (char strCh : strChs) {
                tempW += String.valueOf(strCh).getBytes(HexDecryptUtils.decrypt(new byte[]{}, 89)).length == 3 ? 1.0D : 0.5D;
                if (tempW > w) {
                    break;
                }
                sb.append(strCh);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return str.length() > w ? str.substring(0, w) : str;
        }
    }

}
