package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told what becomes of a native express (banner/feed template) ad and its view.
 */
public interface UnifiedVivoNativeExpressAdListener extends AdListener {

    void onAdFailed(VivoAdError error);

    void onAdReady(VivoNativeExpressView view);

    void onAdShow(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);
}
