package com.vivo.unionsdk.utils;


public class MiitHelper {
    // The outward (overseas) build is one set to a region outside the mainland.
    public static boolean isOutward() {
        return !"CN".equals(java.util.Locale.getDefault().getCountry());
    }
}
