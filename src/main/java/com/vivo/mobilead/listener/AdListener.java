package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdErrorBuilder;

/**
 * Receives one platform's answer to an ad request: {@code onResult} for each answer that the
 * selection gathers, {@code onError} for a platform's failure alone.
 */
public interface AdListener {

    default void onResult(AdErrorBuilder result) {
    }

    default void onError(AdErrorBuilder error) {
    }
}
