/*
 * Converts between dp and pixel units and reports screen size, orientation and scale factors
 * measured against a fixed reference resolution. The conversions read DisplayMetrics from the
 * given Context through getDisplayMetrics2. When no metrics are available, they return the input
 * value unchanged. Screen width and height come first from the context held by the AdManager
 * singleton and only then from the caller's context, with -1 meaning neither gave a value. The
 * ratio methods divide those sizes by 1080 or 2160, chosen by orientation, and keep 1.0 when the
 * size is -1.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;

public class ScreenUtils {
    /**
     * Returns null when the context or its resources are null, which the conversion methods treat
     * as having no density.
     */
    private static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics metrics = null;
        if (context == null) {
            return null;
        } else {
            Resources resources = context.getResources();
            if (resources != null) {
                metrics = resources.getDisplayMetrics();
            }

            return metrics;
        }
    }

    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = getDisplayMetrics2(context);
        int pxValue;
        if (metrics == null) {
            // Without metrics the dp value is truncated and used as pixels, which amounts to
            // assuming a density of 1.
            pxValue = (int) (dipValue);
        } else {
            // applyDimension multiplies by density and the cast truncates, so 10dp at density 2.75
            // gives 27 here, while dp2px rounds the same input to 28.
            pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        }

        return pxValue;
    }

    public static int px2dp(Context context, float pxValue) {
        DisplayMetrics displayMetrics = getDisplayMetrics2(context);
        int dpValue;
        if (displayMetrics == null) {
            dpValue = (int) (pxValue);
        } else {
            // Adding 0.5 before truncating rounds positive values to the nearest integer: 100px at
            // density 3 gives 33.33 + 0.5, which becomes 33.
            dpValue = (int) ((pxValue / displayMetrics.density) + 0.5F);
        }

        return dpValue;
    }

    public static int dp2px(Context context, float dipValue) {
        DisplayMetrics displayMetrics = getDisplayMetrics2(context);
        int pxValue;
        if (displayMetrics == null) {
            pxValue = (int) (dipValue);
        } else {
            // Rounded like px2dp: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
            pxValue = (int) ((dipValue * displayMetrics.density) + 0.5F);
        }

        return pxValue;
    }

    public static float getScreenWidthRatio(Context context) {
        float ratio = 1.0F;
        if (context == null) {
            return ratio;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return ratio;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return ratio;
                } else {
                    int screenWidth = getScreenWidth(context);
                    // Orientation 1 is Configuration.ORIENTATION_PORTRAIT and uses 1080 as the
                    // reference width; any other orientation uses 2160. A portrait screen 1440
                    // pixels wide gives 1440 / 1080 ≈ 1.33.
                    float baseWidth = configuration.orientation == 1 ? 1080.0F : 2160.0F;
                    // A width of -1 means neither context yielded a width, so the neutral ratio
                    // 1.0 is kept.
                    if (screenWidth != -1) {
                        ratio = ((float) screenWidth * 1.0F) / baseWidth;
                    }

                    return ratio;
                }
            }
        }
    }

    public static float getScreenHeightRatio(Context context) {
        float ratio = 1.0F;
        if (context == null) {
            return ratio;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return ratio;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return ratio;
                } else {
                    int screenHeight = getScreenHeight(context);
                    // The references are swapped compared with width: 2160 in portrait, 1080
                    // otherwise. A portrait screen 3200 pixels high gives about 1.48.
                    float baseHeight = configuration.orientation == 1 ? 2160.0F : 1080.0F;
                    if (screenHeight != -1) {
                        ratio = ((float) screenHeight * 1.0F) / baseHeight;
                    }

                    return ratio;
                }
            }
        }
    }

    /**
     * Computes the same value as getScreenWidthRatio; the only difference is that the width is
     * read before resources are checked.
     */
    public static float getWidthScale(Context context) {
        float scale = 1.0F;
        if (context == null) {
            return scale;
        } else {
            int screenWidth = getScreenWidth(context);
            Resources resources = context.getResources();
            if (resources == null) {
                return scale;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return scale;
                } else {
                    float baseWidth = configuration.orientation == 1 ? 1080.0F : 2160.0F;
                    if (screenWidth != -1) {
                        scale = (1.0F * (float) screenWidth) / baseWidth;
                    }

                    return scale;
                }
            }
        }
    }

    public static int getOrientation(Context context) {
        // Defaults to 1, portrait, when no configuration can be read.
        int orientation = 1;
        if (context == null) {
            return orientation;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return orientation;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return orientation;
                } else {
                    orientation = configuration.orientation;
                    return orientation;
                }
            }
        }
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context ctx) {
        // -1 marks an unknown height. The AdManager singleton's context is tried first, so ctx is
        // consulted only if that context is null or reading from it throws.
        int screenHeight = -1;

        if (AdManager.getInstance().getContext() != null) {
            try {
                screenHeight = AdManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
                screenHeight = -1;
            }
        }

        // Falls back to the caller's context; an exception here leaves the result at -1.
        if (screenHeight == -1 && ctx != null) {
            try {
                screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
            } catch (Exception ignored) {
            }
        }

        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context ctx) {
        // Follows the same order and -1 convention as getScreenHeight, but reads widthPixels.
        int screenWidth = -1;
        if (AdManager.getInstance().getContext() != null) {
            try {
                screenWidth = AdManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                screenWidth = -1;
            }
        }

        if (screenWidth == -1 && ctx != null) {
            try {
                screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception ignored) {
            }
        }

        return screenWidth;
    }

    public static int getDimensionPixelSizeByName(Context context) {
        int size = 0;
        if (context == null) {
            return size;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return size;
            } else {
                // The resource name, type and package are decrypted at runtime. getIdentifier
                // returns 0 when no such resource exists, in which case size stays 0.
                int identifier = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 215));
                if (identifier > 0) {
                    size = context.getResources().getDimensionPixelSize(identifier);
                }

                return size;
            }
        }
    }
}
