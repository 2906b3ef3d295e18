package app.util.toast;

import android.content.Context;

import app.widget.LinearTextHelper;

/**
 * Converts density-independent sizes to pixels, and pixels to scaled text sizes.
 */
public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return LinearTextHelper.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
