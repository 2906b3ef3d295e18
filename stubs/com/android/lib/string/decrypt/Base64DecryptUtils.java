/*
 * Stand-in for the string-decrypt runtime that the hidden strings call.
 * It decodes nothing: it gives back the bytes it is handed as a string and ignores the key.
 */
package com.android.lib.string.decrypt;

public final class Base64DecryptUtils {
    public static String decrypt(byte[] data, int key) {
        return new String(data);
    }
}
