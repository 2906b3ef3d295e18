// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). Swaps the left (1) and right (2) gravity bits for right-to-left layouts.
package com.vivo.advv.vaf.virtualview.Helper;

public final class RtlHelper {

    private RtlHelper() {
    }

    public static int resolveRtlGravity(int gravity) {
        int swapped = gravity & ~3;
        if ((gravity & 1) != 0) {
            swapped |= 2;
        }
        if ((gravity & 2) != 0) {
            swapped |= 1;
        }
        return swapped;
    }
}
