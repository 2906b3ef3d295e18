package com.vivo.mobilead.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colours given as text by the ad data.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour that a "#RRGGBB" or "#AARRGGBB" text names; transparent when the text names none. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** A filter that paints an image in the named colour. */
    public static ColorFilter createColorFilter(String color) {
        return new PorterDuffColorFilter(parseColor(color), PorterDuff.Mode.SRC_IN);
    }
}
