package app.util.toast;

import android.content.Context;

import app.widget.LinearTextHelper;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return LinearTextHelper.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
