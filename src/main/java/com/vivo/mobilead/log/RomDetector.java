/*
 * Device-family checks built on android.os.Build fields and on system properties read through
 * reflection. invokeStringMethod looks up a class by name, calls its public method that takes two
 * Strings with a key and a default, and turns any failure or null into an empty string. The
 * property checks therefore reduce to asking whether that value is non-empty. The brand checks
 * compare MANUFACTURER or BRAND, case-insensitively, against strings built at call time by the
 * decrypt helpers, and some also test DISPLAY or a property. No state is kept, so each call
 * re-reads Build and repeats the reflection.
 */
package com.vivo.mobilead.log;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public final class RomDetector {

    public static String invokeStringMethod(String key, String defValue) {
        String value = null;
        try {
            Class<?> reflectedClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 11));
            Method method = reflectedClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 194), String.class, String.class);
            // The Class object is passed as the receiver, and Method.invoke ignores the receiver
            // when the target method is static.
            value = (String) method.invoke(reflectedClass, key, defValue);

        } catch (Exception e) {
            // Any exception, such as a missing class or method, an access error or a failure
            // inside the call, is logged through DebugLog, which prints only when enabled, and
            // value stays null.
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 219) + e);
        }

        // Null is mapped to "" so callers can test the result with TextUtils.isEmpty alone, and a
        // property that is set to an empty value reads the same as one that is absent.
        return value == null ? "" : value;
    }

    public static boolean isVendorBrandA() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 231))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 5));
    }

    public static boolean hasPropertyA() {
        // The default passed is "", so an unset property, or any reflection failure, makes this
        // return false.
        return !TextUtils.isEmpty(invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 219), ""));
    }

    public static boolean isVendorBrandB() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 93)) ||
                Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 105)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 140));
    }

    public static boolean isVendorBrandC() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 41)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 80)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 25));
    }

    public static boolean isVendorBrandD() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 198)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 234)) ||
                Build.DISPLAY.toUpperCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 36));
    }

    public static boolean hasPropertyB() {
        return !TextUtils.isEmpty(invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 1), ""));
    }

    public static boolean isVendorBrandE() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 22)) ||
                Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 72));
    }

    public static boolean isVendorBrandF() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 199)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 126));
    }

    public static boolean isVendorBrandG() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 61)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 239));
    }

    public static boolean isVendorBrandHWithProperty() {
        return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 113)) ||
                Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 8)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 217)) ||
                !TextUtils.isEmpty(invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 248), ""));
    }

    public static boolean isVendorBrandI() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 104)) ||
                Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 0));
    }

    public static boolean isVendorNameMatch() {
        String vendorName = Build.MANUFACTURER;
        // An empty or null MANUFACTURER returns false before toLowerCase is called.
        if (TextUtils.isEmpty(vendorName)) return false;
        // Unlike the exact matches elsewhere, this accepts a lower-cased manufacturer that
        // contains one string or starts with another, so names with extra prefixes or suffixes
        // still match.
        return vendorName.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 226))
                || vendorName.toLowerCase().startsWith(HexDecryptUtils.decrypt(new byte[]{}, 84));
    }

    public static boolean isVendorBrandJ() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 250)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 113)) ||
                Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 98));
    }

    public static boolean isVendorBrandK() {
        return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 247)) ||
                Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 169));
    }
}
