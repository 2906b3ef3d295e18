package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdConfig;

/**
 * Receives the media config that {@link ConfigTask} fetched, or why it failed.
 */
public interface ConfigCallback {

    void onSuccess(AdConfig config);

    void onError(int code, String message);
}
