package com.vivo.mobilead.request;

import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * Receives the ads that {@link AdListTask} fetched, or why it failed.
 */
public interface AdRequestCallback {

    void onSuccess(List<AdModel> ads);

    void onError(int code, String message);
}
