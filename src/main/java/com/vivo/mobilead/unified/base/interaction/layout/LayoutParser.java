/*
 * Parses a four-value rectangle string into an AdSizeInfo, converting each value to pixels
 * according to its unit suffix. Also reads a view's action parameter and computes a
 * template-dependent scale factor. parseRect uses toPixels for one suffix, and computeScale uses
 * getWidthRange for the lower width bound. All methods are static and keep no state. Malformed
 * input yields null, an empty string or 1.0f instead of an exception reaching the caller.
 */
package com.vivo.mobilead.unified.base.interaction.layout;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdSizeInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.ScreenUtils;

import org.json.JSONObject;

public final class LayoutParser {
    /**
     * Returns null for null input, missing delimiters, a value count other than four, or any
     * unparsable value. Otherwise it returns the values as width, height, x and y in that order.
     */
    public static AdSizeInfo parseRect(VafContext context, String rectStr) {
        boolean legalFormat;
        AdSizeInfo rect = null;
        if (rectStr != null) {
            int i;
            rectStr = rectStr.trim();
            String marker = Base64DecryptUtils.decrypt(new byte[]{}, 87);
            String suffix = Base64DecryptUtils.decrypt(new byte[]{}, 66);
            // The string needs both the start marker and the end suffix. If either is missing, the
            // method logs an error and returns null.
            if (!rectStr.startsWith(marker)) {
                legalFormat = false;
            } else if (rectStr.endsWith(suffix)) {
                legalFormat = true;
            } else {
                legalFormat = false;
            }
            if (legalFormat) {
                String separator = HexDecryptUtils.decrypt(new byte[]{}, 227);
                // Exactly one character is dropped from each end before splitting, whatever the
                // lengths of the marker and suffix.
                String[] raw = rectStr.substring(1, rectStr.length() - 1).split(separator);
                if (raw.length == 4) {
                    float[] formatted = new float[raw.length];
                    for (i = 0; i < raw.length; i++) {
                        try {
                            // marker is reused here as the per-value unit suffix and is
                            // re-decrypted for each element.
                            marker = HexDecryptUtils.decrypt(new byte[]{}, 74);
                            // A value with this suffix is taken as-is once the suffix is stripped.
                            // A value with the second suffix goes through toPixels. A value with
                            // neither suffix is treated as dp and converted by dp2px.
                            if (raw[i].endsWith(marker)) {
                                formatted[i] = Float.parseFloat(raw[i].substring(0, raw[i].length() - marker.length()));
                            } else {
                                marker = HexDecryptUtils.decrypt(new byte[]{}, 78);
                                if (raw[i].endsWith(marker)) {
                                    formatted[i] = toPixels(context, Float.parseFloat(raw[i].substring(0, raw[i].length() - marker.length())));
                                } else {
                                    formatted[i] = Utils.dp2px(Float.parseFloat(raw[i]));
                                }
                            }
                        } catch (Exception e) {
                            // break leaves i below raw.length, so the check after the loop fails
                            // and the method returns null.
                            break;
                        }
                    }
                    // i reaches 4 only when every value parsed.
                    if (i == raw.length) {
                        rect = new AdSizeInfo();
                        rect.setWidth(formatted[0]);
                        rect.setHeight(formatted[1]);
                        rect.setX(formatted[2]);
                        rect.setY(formatted[3]);
                        return rect;
                    }
                } else {
                    VVLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 146) + raw.length);
                }
            } else {
                VVLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 98));
            }
        }
        return rect;
    }

    /**
     * Without a context or view manager, dp is only truncated toward zero, with no density
     * scaling; for example, 12.7 becomes 12.
     */
    public static int toPixels(VafContext context, double dp) {
        if (context == null) {
            return (int) dp;
        }
        ViewManager viewManager = context.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(dp);
        }
        return (int) dp;
    }

    /**
     * Returns the string under a decrypted key in the view's action-parameter JSON. It returns ""
     * when view is null, when either TextUtils helper finds the parameter empty, or when the JSON
     * fails to parse.
     */
    public static String getActionString(ViewBase view) {
        if (view == null) {
            return "";
        }
        String actionParam = view.getActionParam();
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            JSONObject actionJson = new JSONObject(actionParam);
            return JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 241), actionJson);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only index 0 is read by computeScale, as the minimum width. Template ids not listed here,
     * and ids 5 and 6, get 240 and 210.
     */
    public static int[] getWidthRange(int tplId) {
        int[] range = new int[]{240, 210};
        switch (tplId) {
            case 1:
                range = new int[]{240, 173};
                break;
            case 2:
                range = new int[]{240, 125};
                break;
            case 3:
            case 4:
                range = new int[]{240, 100};
                break;
            case 5:
            case 6:
                range = new int[]{240, 210};
                break;
            case 7:
                range = new int[]{131, 292};
                break;
        }
        return range;
    }

    public static float computeScale(AdParams params, Context ctx, int tplId) {
        if (params == null || ctx == null) {
            return 1.0f;
        }
        // The pixel height is converted to dp so it compares with the dp-based expected width.
        int screenHeight = DeviceInfoUtils.getScreenHeight(ctx);
        screenHeight = ScreenUtils.px2dp(ctx, screenHeight);
        if (screenHeight == 0) {
            return 1.0f;
        }
        int[] range = getWidthRange(tplId);
        // params is already known to be non-null here, so only a width of -1 selects the default
        // of 360.
        int expectWidth = params == null || params.getNativeExpressWidth() == -1 ? 360 : params.getNativeExpressWidth();
        // Example: width 200 for template 1 on a 640-dp screen rises to the minimum 240, giving
        // 240 / 640 = 0.375. A width taller than the screen is capped at the screen height, giving
        // 1.0.
        if (expectWidth > screenHeight) {
            expectWidth = screenHeight;
        } else if (expectWidth < range[0]) {
            expectWidth = range[0];
        }
        return ((float) expectWidth) / screenHeight;
    }
}
