package com.vivo.mobilead.unified.base.view.loader;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdInteractInfo;

/** Makes the content view of one float layer (an interaction item of the ad). */
public interface FloatLayerLoader {
    View load(Context context, AdInteractInfo info);
}
