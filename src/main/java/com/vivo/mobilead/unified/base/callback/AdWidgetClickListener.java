package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Hears a click on one of the SDK's ad widgets, with where and how it was made. */
public interface AdWidgetClickListener {
    void onClick(View view, AdClickInfo clickInfo);
}
