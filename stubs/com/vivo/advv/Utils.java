// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). Unit and expression helpers.
package com.vivo.advv;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** Whether a template value is an expression (${...}) to be filled from data. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
