package com.vivo.mobilead.util;

/**
 * Numbers read from the ad data's text.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The number the text holds, or 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
