/*
 * Reads a dimension resource by name, type and package and returns its pixel size, or 0 when
 * getIdentifier doesn't find it.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resId = context.getResources()
                .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 51),
                        HexDecryptUtils.decrypt(new byte[]{}, 87),
                        Base64DecryptUtils.decrypt(new byte[]{}, 149));
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }
}
