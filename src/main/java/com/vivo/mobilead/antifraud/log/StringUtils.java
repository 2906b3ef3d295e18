/*
 * Static string helpers used by this package: buildUniqueId joins the current time and a random
 * number through a format pattern from HexDecryptUtils, a group of null, empty and blank checks
 * wraps String and TextUtils, and a reversible encoding turns text bytes into inverted hex.
 * decodeText undoes that encoding by parsing each hex pair back into a byte and then flipping
 * every bit again. Each helper is stateless, so callers can use them in any order.
 */
package com.vivo.mobilead.antifraud.log;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;
import java.util.Random;

public final class StringUtils {
    /**
     * 获取唯一ID
     */
    public static String buildUniqueId() {
        // The pattern gets two arguments, the current milliseconds and then a random int from 0 to
        // 99999, in that order. Locale.CHINA keeps the digit formatting fixed whatever the device
        // locale is.
        return String.format(Locale.CHINA, HexDecryptUtils.decrypt(new byte[]{}, 76),
                System.currentTimeMillis(), new Random().nextInt(100000));
    }

    /**
     * 生成指定长度的随机小写字母字符串
     */
    private static String randomLetters(int length) {
        char[] chars = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // nextInt(26) gives 0 to 25, so each char falls between 'a' and 'z'. A length of 0
            // yields an empty string, and a negative length throws from new char[].
            chars[i] = (char) (random.nextInt(26) + 'a');
        }
        return new String(chars);
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 字节数组，此函数不会对参数进行null值判断
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 prints as "ff" and not
            // "-1".
            int intVal = b & 0xFF;
            // Integer.toString gives only one digit below 16 (10 gives "a"), so a string from
            // HexDecryptUtils is appended before it.
            if (intVal < 0x10) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 247));
            }
            sb.append(Integer.toString(intVal, 16));
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否为null或空字符串
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * 判断两个字符串是否相等（null == null）
     */
    public static boolean equalsText(String first, String second) {
        return TextUtils.equals(first, second);
    }

    /**
     * 解码字符串
     */
    public static String decodeText(String text) {
        // Steps run as hex to bytes, then invert, then the default charset, so "9e" becomes 0x9e,
        // then 0x61, then "a". Null input throws inside hexToBytes.
        return new String(invertBytes(hexToBytes(text)));
    }

    /**
     * 删除头和尾的空字符，若参数为null则返回null
     */
    private static String trim(String text) {
        if (text == null) {
            return null;
        }
        return text.trim();
    }

    /**
     * 判断字符串不为null且不为空字符串
     */
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 字节数组取反
     *
     * @param bytes 字节数组
     * @return 取反后的字节数组
     */
    private static byte[] invertBytes(byte[] bytes) {
        byte[] returnVal = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Flipping every bit twice restores the byte (0x61 to 0x9e and back), which is why the
            // same method both encodes and decodes.
            returnVal[i] = (byte) (~bytes[i]);
        }
        return returnVal;
    }

    /**
     * 删除头和尾的空字符后判断是否为null或空字符串
     */
    private static boolean isBlank(String text) {
        // A null stays null and "  " trims to "", so both count as blank.
        return isEmpty(text == null ? null : text.trim());
    }

    /**
     * 若参数为null则返回空字符串
     */
    private static String nullToEmpty(String text) {
        return (text == null ? "" : text);
    }

    /**
     * 16进制字符串转为字节数组
     *
     * @param text 16进制字符串，此函数不会对参数进行空值判断
     */
    private static byte[] hexToBytes(String text) {
        // Assumes ASCII hex text, so each character is one byte of the default charset.
        byte[] textBytes = text.getBytes();
        // 16进制字符串的长度
        int hexLength = textBytes.length;
        // 转换为保存16进制源数据的字节数组长度
        int sourceBytesLength = hexLength / 2;
        byte[] sourceBytes = new byte[sourceBytesLength];
        // 每次截取2个字符表示一个16进制数，再转成字节
        for (int i = 0; i < hexLength; i+= 2) {
            String oneByteHex = new String(textBytes, i, 2);
            // 一个字节是两个16进制，将2个16进制字符串转换成字节
            sourceBytes[i / 2] = (byte) Integer.parseInt(oneByteHex, 16);
        }
        return sourceBytes;
    }

    /**
     * 删除头和尾的空字符后判断是否不为null且不为空字符串
     */
    private static boolean isNotBlank(String text) {
        return !isEmpty(text == null ? null : text.trim());
    }

    /**
     * 获取取反的16进制字符串
     * @param text 普通字符串
     * @return 取反后的16进制字符串
     */
    private static String toInvertedHex(String text) {
        // Runs the encoding direction that decodeText reverses. The hex loop matches bytesToHex,
        // except that the string for values below 16 comes from Base64DecryptUtils.
        byte[] bytes = invertBytes(text.getBytes());

        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            int intVal = b & 0xFF;
            if (intVal < 0x10) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 143));
            }
            sb.append(Integer.toString(intVal, 16));
        }
        return sb.toString();
    }
}
