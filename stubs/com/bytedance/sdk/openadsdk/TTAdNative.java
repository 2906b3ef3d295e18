// Stand-in for a third-party ad SDK's ad loader (not served as a jar): loads no ad and answers
// each request with its error callback.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    /** The stand-in's error code: no ad. */
    public static final int NO_AD = 20001;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "stand-in: no ad for " + slot.getCodeId());
    }
}
