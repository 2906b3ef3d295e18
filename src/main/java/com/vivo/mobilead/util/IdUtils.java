/*
 * Builds string identifiers: hex digests of bytes or strings, a digest of a random UUID, a
 * 16-character prefix of that digest, a UUID with a decrypted pattern removed, and a
 * timestamp-prefixed unique id. The digest path runs from generateShortId to generateDigestUuid to
 * digestHexOfString to digestHex, whose algorithm name is decrypted at run time. Nothing is
 * cached, and each call to a generate method produces a fresh random value.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * ID 生成工具类
 * 用于生成摘要、UUID、短ID 等标识符
 */
public class IdUtils {

    /**
     * 计算字节数组的摘要并转成十六进制字符串
     */
    public static String digestHex(byte[] data) {
        StringBuffer hexValue = new StringBuffer();
        try {
            // Any exception is printed, and whatever was appended so far is returned. A failure in
            // getInstance therefore gives an empty string.
            MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            md.update(data);
            byte[] digest = md.digest();
            int digestLen = digest.length;
            for (int i = 0; i < digestLen; i++) {
                // Masking turns signed bytes into 0 to 255; for example, byte -1 becomes 255 and
                // prints as ff. Values below 16 print as a single hex digit and get the decrypted
                // prefix.
                int val = digest[i] & 0xff;
                String value = Integer.toHexString(val);
                if (value.length() < 2) {
                    value = HexDecryptUtils.decrypt(new byte[]{10}, 58) + value;
                }
                hexValue.append(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }

    /**
     * 生成随机 UUID 的摘要字符串
     */
    public static String generateDigestUuid() {
        return digestHexOfString(UUID.randomUUID().toString());
    }

    /**
     * 生成短ID（随机 UUID 摘要的前16位）
     */
    public static String generateShortId() {
        String id = generateDigestUuid();
        // A digest shorter than 16 characters, including an empty one from a failed digest, is
        // returned whole.
        if (!TextUtils.isEmpty(id) && id.length() >= 16) {
            return id.substring(0, 16);
        }
        return id;
    }

    /**
     * 生成去掉指定字符的 UUID
     */
    public static String generateStrippedUuid() {
        // The decrypted pattern is treated as a regular expression, because replaceAll interprets
        // its first argument that way.
        return UUID.randomUUID().toString().replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 121), "");
    }

    /**
     * 生成字符串的摘要
     */
    public static String digestHexOfString(String text) {
        // The bytes come from the platform default charset, so the same text can digest
        // differently under another charset.
        return digestHex(text.getBytes());
    }

    /**
     * 生成唯一标识符
     * 由时间戳、固定字符串和处理后的 UUID 拼接而成
     */
    public static String generateUniqueId() {
        // Joins milliseconds since the epoch, a decrypted separator and the stripped UUID, in that
        // order.
        return System.currentTimeMillis()
                + Base64DecryptUtils.decrypt(new byte[]{}, 195) + generateStrippedUuid();
    }
}
