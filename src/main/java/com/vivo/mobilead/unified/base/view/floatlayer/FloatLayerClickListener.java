package com.vivo.mobilead.unified.base.view.floatlayer;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** The ad view that float layers are added to: hears a click on a layer, and one on its feedback. */
public interface FloatLayerClickListener {
    void onWidgetClick(View view, AdClickInfo clickInfo);

    void handleFeedbackClick(AdClickInfo clickInfo);
}
