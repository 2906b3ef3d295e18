/*
 * Decrypts Base64 text using a cipher transformation, a key derivation and a fixed IV held in this
 * class. decryptString derives key bytes from a seed, then decryptBase64String decodes the Base64,
 * runs the shared cipher in decrypt mode and turns the bytes into a string in a fixed charset. The
 * single Cipher object is created once in the private constructor and reinitialised on every call.
 * Exceptions during decoding or decryption give an empty string.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureCipher {
   private static final String logTag;
   private static byte[] iv;
   /**
    * Stays null if the constructor's lookup failed; cipherBytes then throws and
    * decryptBase64String returns an empty string.
    */
   private Cipher cipher;

   public static SecureCipher getInstance() {
      return SecureCipher.InstanceHolder.getInstance();
   }

   // Hashes the input and returns the digest as lower-case hex.
   private final String hashHex(String input) {
      // The table is upper-case and the result is lowered afterwards. Example: byte 0xAB maps to A
      // then B, giving ab.
      char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
      String result;

      try {
         // getBytes uses the platform default charset, so non-ASCII input is hashed in that
         // encoding.
         byte[] inputBytes = input.getBytes();
         byte[] algorithmBytes = new byte[]{(byte)105, (byte)56, (byte)47, (byte)54, (byte)10};
         MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(algorithmBytes, 198));
         digest.update(inputBytes);
         byte[] hash = digest.digest();
         int length = hash.length;
         char[] hexChars = new char[length * 2];
         int outIndex = 0;

         for (int i = 0; i < length; ++i) {
            byte value = hash[i];
            // value >>> 4 sign-extends the byte first, but masking with 15 still keeps the high
            // nibble: byte 0xF0, which is -16, gives 15, printed as F.
            hexChars[outIndex++] = digits[value >>> 4 & 15];
            hexChars[outIndex++] = digits[value & 15];
         }

         result = new String(hexChars);
         result = result.toLowerCase();
      } catch (Exception e) {
         result = "";
      }

      return result;
   }

   private SecureCipher() {
      try {
         this.cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[0], 168));
      } catch (NoSuchAlgorithmException e) {
         LogUtils.logWarn(logTag, "" + e.getMessage());
      } catch (NoSuchPaddingException e) {
         LogUtils.logWarn(logTag, "" + e.getMessage());
      } catch (Exception e) {
         LogUtils.logWarn(logTag, "" + e.getMessage());
      }

   }

   public String decryptString(String data, String seed) {
      // Key bytes come from the seed through deriveKeyBytes.
      return this.decryptBase64String(data, this.deriveKeyBytes(seed));
   }

   public String decryptBase64String(String data, byte[] key) {
      String result;
      try {
         // Base64 flag 0 is DEFAULT decoding; malformed input throws and lands in the catch.
         byte[] plain = this.decryptBytes(Base64.decode(data, 0), key);
         result = new String(plain, Base64DecryptUtils.decrypt(new byte[0], 96));
      } catch (Exception e) {
         result = "";
      }

      return result;
   }

   private byte[] decryptBytes(byte[] data, byte[] key) throws Exception {
      // Mode 2 is Cipher.DECRYPT_MODE.
      return this.cipherBytes(data, key, 2);
   }

   private byte[] cipherBytes(byte[] data, byte[] key, int mode) throws Exception {
      SecretKeySpec keySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[0], 154));
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      // init runs before every doFinal because one cipher instance is shared by all callers of the
      // singleton.
      this.cipher.init(mode, keySpec, ivSpec);
      return this.cipher.doFinal(data);
   }

   public byte[] deriveKeyBytes(String seed) {
      // A fixed suffix is appended to the seed before hashing; when hashing succeeds, the key is
      // the bytes of the hex text rather than the raw digest, so it is twice the digest length.
      String hash = seed + Base64DecryptUtils.decrypt(new byte[0], 167);
      hash = this.hashHex(hash);
      if (TextUtils.isEmpty(hash)) {
         // If hashing failed, a fixed fallback string is used so that a key is still produced.
         hash = Base64DecryptUtils.decrypt(new byte[0], 174);
      }

      return hash.getBytes();
   }

   static {
      // The IV is the 16 bytes 0 to 15, shared by every call.
      byte[] ivBytes = new byte[]{(byte)0, (byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)6, (byte)7, (byte)8, (byte)9, (byte)10, (byte)11, (byte)12, (byte)13, (byte)14, (byte)15};
      iv = ivBytes;
      logTag = HexDecryptUtils.decrypt(new byte[0], 120);
   }

   public static class InstanceHolder {
      private static final SecureCipher instance = new SecureCipher();

      public static SecureCipher getInstance() {
         return instance;
      }
   }
}
