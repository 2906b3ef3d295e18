package com.vivo.ic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the phone that the ad SDK asks for: whether it is its maker's own phone, the
 * product name and the IMEI.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** Whether the phone's manufacturer is the maker that this SDK's packages are named after. */
    public static boolean isVivoPhone() {
        String maker = SystemUtils.class.getPackage().getName().split("\\.")[1];
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    /** The IMEI, or "" where the phone has none or the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
