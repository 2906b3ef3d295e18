package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.AssetBitmapLoader;

/**
 * Loads the icons of the ad cards: a downloaded icon from the material cache, or a pressed/normal
 * pair from the SDK's assets.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    /** The icon cached for the URL, or null while it is not cached. */
    public static Drawable loadDrawable(Context context, int iconId, String url) {
        Bitmap bitmap = DiskCache.getInstance().getBitmap(url);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A drawable that shows the first asset, and the second while pressed. */
    public static Drawable loadDrawable(Context context, int iconId, String normalAsset, String pressedAsset) {
        return AssetBitmapLoader.createStateListDrawable(context,
                AssetBitmapLoader.loadDrawable(context, normalAsset), AssetBitmapLoader.loadDrawable(context, pressedAsset));
    }

    /** A rounded rectangle of the colour, its corners of the radius (dp). */
    public static Drawable getRoundedBackground(Context context, float radiusDp, String color) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(android.graphics.Color.parseColor(color));
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    /** A rounded rectangle that goes from the first colour to the second, left to right. */
    public static Drawable createGradientDrawable(Context context, float radiusDp, String startColor, String endColor) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{android.graphics.Color.parseColor(startColor), android.graphics.Color.parseColor(endColor)});
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
