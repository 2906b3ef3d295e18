/*
 * Hex-encodes message digests of strings in two ways. digestHex formats each byte with
 * Integer.toHexString, while digestString goes through toHexString and byteToHex, which index the
 * HEX_DIGITS table. The two methods name their algorithms with separately decoded strings. They
 * also differ on failure: digestHex returns "", while digestString returns the copied input, or
 * null when the input itself is null.
 */
package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class HashUtils {

    /**
     * Sixteen entries indexed by nibble value 0 to 15; byteToHex depends on this length and order.
     */
    public static final String[] HEX_DIGITS = {Base64DecryptUtils.decrypt(new byte[]{}, 12),
            HexDecryptUtils.decrypt(new byte[]{110}, 95), HexDecryptUtils.decrypt(new byte[]{93}, 111),
            Base64DecryptUtils.decrypt(new byte[]{}, 72),
            Base64DecryptUtils.decrypt(new byte[]{}, 57),
            HexDecryptUtils.decrypt(new byte[]{-110}, 167),
            Base64DecryptUtils.decrypt(new byte[]{}, 84),
            HexDecryptUtils.decrypt(new byte[]{103}, 80),
            Base64DecryptUtils.decrypt(new byte[]{}, 123),
            HexDecryptUtils.decrypt(new byte[]{9}, 48),
            Base64DecryptUtils.decrypt(new byte[]{}, 135),
            Base64DecryptUtils.decrypt(new byte[]{}, 78),
            Base64DecryptUtils.decrypt(new byte[]{}, 117),
            HexDecryptUtils.decrypt(new byte[]{-119}, 237),
            Base64DecryptUtils.decrypt(new byte[]{}, 188),
            Base64DecryptUtils.decrypt(new byte[]{}, 138)};

    public static String digestHex(String input) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance
                    (Base64DecryptUtils.decrypt(new byte[]{107, 78, 84, 104, 10}, 221));
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            byte[] hashedInput = digest.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();

            int i = 0;
            // ORing with 0xffffff00 forces an eight-digit hex string, so substring(6) keeps the
            // last two digits: byte 0x0a gives ffffff0a, then 0a.
            while (i < hashedInput.length) {
                // Two lowercase hex digits per byte
                sb.append(Integer.toHexString(hashedInput[i] & 0xff | 0xffffff00)
                        .substring(6));
                i++;
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
    }

    public static String digestString(String toDigestString) {
        String digestResult = null;

        try {
            digestResult = new String(toDigestString);
            MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt
                    (new byte[]{}, 243));
            digestResult = toHexString(md.digest(digestResult.getBytes()));
        } catch (Exception e) {
        }

        return digestResult;
    }

    public static String byteToHex(byte b) {
        // Lifts the signed byte into 0 to 255 so both indexes stay in range: -1 becomes 255, which
        // gives indexes 15 and 15.
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * A null array throws; an empty array gives "".
     */
    public static String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }

        return resultSb.toString();
    }
}
