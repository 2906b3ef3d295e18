package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Told what becomes of a self-render native ad: the ads loaded (or none), an ad shown or clicked.
 */
public interface NativeAdListener {

    void onADLoaded(List<NativeResponse> ads);

    void onNoAD(AdError error);

    void onAdShow(NativeResponse ad);

    void onClick(NativeResponse ad);
}
