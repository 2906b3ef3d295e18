/*
 * Encrypts and decrypts strings with a symmetric javax.crypto cipher and carries the ciphertext as
 * Base64 text. Both directions build an IvParameterSpec from the IV string's bytes and a key from
 * createKey, then look up the cipher transformation by name at runtime. Text from encrypt
 * therefore decrypts only with the same IV and key strings.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class CipherUtils {

    private static final String CIPHER_SUITE = null;
    private static final String DEFAULT_IV = null;
    public static final String DEFAULT_KEY = null;
    public static final String PUBLIC_KEY = null;
    public static final String SIGNING_KEY = null;

    /**
     * 解密操作
     * @param payLoad   被解密的数据
     * @param encryptIV 用于加解密的IV
     * @param key       用于加解密的key
     */
    public static String decrypt(String payLoad, String encryptIV, String key) throws Exception {
        // Reverses encrypt: Base64 text becomes bytes, the cipher yields plaintext bytes, and
        // those become a String in the platform charset. A wrong key, wrong IV or damaged payload
        // surfaces as an exception from init or doFinal, passed to the caller.
        byte[] payloadByte = Base64.decode(payLoad, Base64.DEFAULT);
        IvParameterSpec ivSpec = new IvParameterSpec(encryptIV.getBytes());
        SecretKey secretKey = createKey(key);

        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 108));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        byte[] decryptByte = cipher.doFinal(payloadByte);
        String decryptString = new String(decryptByte);
        return decryptString;
    }

    /**
     * 加密操作
     * @param data      被加密的数据
     * @param encryptIV 用于加解密的IV
     * @param key       用于加解密的key
     */
    public static String encrypt(String data, String encryptIV, String key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(encryptIV.getBytes());
        SecretKey secretKey = createKey(key);

        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 235));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // Base64.DEFAULT output may contain line breaks, which Base64.decode in decrypt accepts.
        String encryptByte =
                Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
        return encryptByte;
    }


    /**
     * Uses the key string's raw bytes as key material, so their length decides the key size the
     * cipher sees.
     */
    public static SecretKey createKey(String key) throws NoSuchAlgorithmException {
        String algorithm = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        return new SecretKeySpec(key.getBytes(), algorithm);
    }

}
