/*
 * Static Android helpers: a label for the active network type, immersive system-UI flags,
 * BigDecimal division, manifest metadata and resource-id lookups, and a screen-size check. The
 * class holds no state. getStatusBarResId goes through getResourceId, and the other methods call
 * platform APIs directly, each with its own null and error handling.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class DeviceUtils {

    /**
     * Returns "" for a null context or when no network is connected or connecting; otherwise a
     * matching type name gives one fixed label, and anything else is labelled by its subtype
     * number.
     */
    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.
                    getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 221)))
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // Lowercasing first makes the type-name comparison case-insensitive against the
                // given label.
                if (networkInfo.getTypeName().toLowerCase().
                        equals(HexDecryptUtils.decrypt(new byte[]{}, 185))) {
                    return HexDecryptUtils.decrypt(new byte[]{}, 75);
                }
                // Default label kept for subtypes the switch doesn't list, such as 1, 2, 4 or 11.
                String networkType = HexDecryptUtils.decrypt(new byte[]{}, 220);
                switch (networkInfo.getSubtype()) {
                    case 3:
                        networkType = HexDecryptUtils.decrypt(new byte[]{}, 79);
                        break;
                    case 5:
                        networkType = HexDecryptUtils.decrypt(new byte[]{}, 251);
                        break;
                    case 6:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 220);
                        break;
                    case 7:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 122);
                        break;
                    case 8:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                        break;
                    case 9:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                        break;
                    case 10:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 50);
                        break;
                    case 12:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                        break;
                    case 13:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 105);
                        break;
                    case 14:
                        networkType = HexDecryptUtils.decrypt(new byte[]{}, 47);
                        break;
                    case 15:
                        networkType = Base64DecryptUtils.decrypt(new byte[]{}, 178);
                        break;
                    default:
                        break;
                }
                return networkType;
            }
        }
        return "";
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // 5894 is 0x1706, the bitwise OR of the View flags IMMERSIVE_STICKY,
            // LAYOUT_FULLSCREEN, LAYOUT_HIDE_NAVIGATION, LAYOUT_STABLE, FULLSCREEN and
            // HIDE_NAVIGATION; on API levels below 19 the call is skipped.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894); //ImmersiveMode
        }
    }

    public static double divide2(double value, double divisor, int scale) {
        // Going through Double.toString keeps the short decimal form: 0.1 stays 0.1, whereas new
        // BigDecimal(0.1) would give its full binary expansion.
        BigDecimal dividend = new BigDecimal(Double.toString(value));
        BigDecimal divisorBd = new BigDecimal(Double.toString(divisor));
        // Rounding mode 4 is ROUND_HALF_UP, so divide2(1, 3, 2) gives 0.33 and divide2(2, 3, 2)
        // gives 0.67; a zero divisor throws ArithmeticException.
        return dividend.divide(divisorBd, scale, 4).doubleValue();

    }

    /**
     * Returns "" for a missing key or on any exception, including a manifest without metadata; a
     * non-null value of any type is turned into text by string concatenation.
     */
    public static String getMetaDataString(Context context, String key) {
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData.get(key) != null) {
                result += appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 for a null context, an unknown package, or a name getIdentifier cannot find.
     */
    public static int getResourceId(Context context, String resourceName, String resourceType) {
        int resourceId = 0;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                Resources resources = pm.getResourcesForApplication
                        (context.getPackageName());
                resourceId = resources.getIdentifier
                        (resourceName, resourceType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resourceId;
    }

    /**
     * Delegates to getResourceId with fixed name and type strings, so 0 means not found.
     */
    public static int getStatusBarResId(Context context) {
        int statusBarId = 0;
        if (context != null) {
            statusBarId = getResourceId(context, HexDecryptUtils.decrypt(new byte[]{}, 164),
                    Base64DecryptUtils.decrypt(new byte[]{}, 42));
        }
        return statusBarId;
    }

    /**
     * Masking screenLayout yields the size class: large (3) and xlarge (4) pass, while small,
     * normal and undefined don't.
     */
    public static boolean isLargeScreen(Context context) {
        int screenType = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenType >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
