/*
 * Hashes a string with a MessageDigest algorithm whose name is decrypted from a byte array, then
 * returns the digest as lowercase hex.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigestUtils {

  public static final String toHexDigest(String text) throws NoSuchAlgorithmException {
    char hexDigits[] = {'0', '1', '2', '3', '4',
      '5', '6', '7', '8', '9',
      'A', 'B', 'C', 'D', 'E',
      'F'
    };
    try {
      byte[] btInput = text.getBytes();
      byte[] nameBytes = {90, 105, 73, 88, 10};
      MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(nameBytes, 43));
      md.update(btInput);
      byte[] digest = md.digest();
      int j = digest.length;
      char hexChars[] = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte byte0 = digest[i];
        // The mask removes sign extension, so byte 0xAB (-85) gives digits 'A' and 'B', and
        // toLowerCase turns them into "ab".
        hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
        hexChars[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(hexChars).toLowerCase();
    } catch (Exception e) {
      throw e;
    }
  }
}
