// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here).
package com.vivo.advv;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
