package com.vivo.ad.appcard.parser;

import android.view.View;

/** The ad view that hosts float layers: the container they are added to, told of each one added. */
public interface ConfigParser {
    View getView();

    void onFloatLayerAdded();
}
