/*
 * Hashing and hex helpers: computeFileHash streams a file through a MessageDigest and computeHash
 * digests a byte array, and both pass the digest to toHexString and return an empty string on
 * failure rather than throwing. getClassPathEntries pulls path entries out of this class's
 * loader's string form. Errors are logged through SecLog.
 */
package com.vivo.secboxsdk.utils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public HashUtils() {
    }

    /**
     * Returns null when the class has no loader or the loader's toString lacks the decoded marker.
     * Otherwise it takes the text from the marker onward, removes one literal substring and then
     * every match of a regular expression (replaceAll), and splits what remains into entries.
     */
    public static String[] getClassPathEntries() {
        ClassLoader appLoader = HashUtils.class.getClassLoader();
        if (appLoader == null) {
            return null;
        } else {
            String loaderString = appLoader.toString();
            String paths = "";
            int beginIndex = loaderString.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 252));
            if (beginIndex != -1) {
                paths = loaderString.substring(beginIndex);
                paths = paths.replace(Base64DecryptUtils.decrypt(new byte[]{}, 243), "");
                paths = paths.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 61), "");
                return paths.split(HexDecryptUtils.decrypt(new byte[]{}, 193));
            } else {
                return null;
            }
        }
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyBytes(byte[] b) {
        return b == null || b.length == 0;
    }

    public static String toHexString(byte[] b) {
        StringBuffer buf = new StringBuffer();

        for(int i = 0; i < b.length; ++i) {
            // Masking with 255 turns the signed byte into 0..255, so byte -1 becomes 255, prints
            // as ff, and ends as FF after upper-casing instead of a negative value.
            int value = b[i] & 255;
            String hex = Integer.toHexString(value);
            // Values below 16 give a single hex digit, for example 10 gives a, so the decoded
            // prefix is appended before the digit.
            if (hex.length() == 1) {
                buf.append(HexDecryptUtils.decrypt(new byte[]{}, 89));
            }

            buf.append(hex);
        }

        return buf.toString().toUpperCase();
    }

    public static String computeFileHash(File file) {
        // Directories and missing paths return an empty string without opening anything.
        if (!file.isFile()) {
            return "";
        } else {
            MessageDigest messageDigest = null;
            FileInputStream in = null;
            // The file is read in chunks of 20480 bytes, so memory use does not grow with file
            // size.
            byte[] buffer = new byte[20480];

            try {
                try {
                    messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                    in = new FileInputStream(file);

                    int len;
                    while((len = in.read(buffer)) != -1) {
                        messageDigest.update(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // Any Exception from the digest lookup, the open or a read is logged, the
                    // stream is closed if it was opened, and an empty string is returned.
                    SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 132) +
                            e.getMessage(), e);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException closeError) {
                            SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 177) + closeError.getMessage(), closeError);
                        }
                    }
                    return "";
                }
            } catch (Throwable t) {
                // Reached by Throwables the inner catch does not handle, such as Errors: the
                // stream is closed and the throwable is rethrown.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        SecLog.logErrorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 144) + closeError.getMessage(), closeError);
                    }
                }
                throw t;
            }

            try {
                in.close();
            } catch (IOException e) {
                SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 110) + e.getMessage(), e);
            }

            return toHexString(messageDigest.digest());
        }
    }

    /**
     * Digests the whole array in one update; a missing algorithm or any other exception is logged
     * and an empty string is returned.
     */
    public static String computeHash(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 100));
            messageDigest.update(data);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.logErrorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 250) + e.getMessage(), e);
        } catch (Exception e) {
            SecLog.logErrorWithCause(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 150) + e.getMessage(), e);
        }

        return "";
    }
}
