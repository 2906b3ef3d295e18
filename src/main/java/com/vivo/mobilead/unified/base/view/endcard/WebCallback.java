package com.vivo.mobilead.unified.base.view.endcard;

import com.vivo.mobilead.model.AdConstants;

/**
 * What an end card's web page tells its ad view: the page failed or loaded, the user went back,
 * or clicked the page's download control.
 */
public interface WebCallback {

    void onLoadError(String url);

    void onLoadSuccess();

    void onBack();

    void onClick(int result, boolean downloadable, AdConstants.AdExtraKey extraKey);
}
