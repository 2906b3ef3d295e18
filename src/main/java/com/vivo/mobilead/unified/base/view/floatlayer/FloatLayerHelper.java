package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.ShakeSensorView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Puts an ad's float layers over an ad view: a {@link FloatLayerView} in the container, showing
 * the ad's first layer of the scene; a click on it goes to the listener.
 */
public final class FloatLayerHelper {

    private FloatLayerHelper() {
    }

    /** Adds the layer view at the index (-1: on top) and gives its id; -1 when the ad has no layer. */
    public static int addFloatLayer(final FloatLayerClickListener listener, int index, AdModel adModel,
                                    Context context, ViewGroup container, ShakeSensorView shakeHelper) {
        if (adModel == null || container == null || adModel.getGroupMap() == null) {
            return -1;
        }
        FloatLayerView layerView = new FloatLayerView(context);
        layerView.bind(adModel, null, new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                listener.onWidgetClick(view, clickInfo);
            }
        }, null);
        View layer = layerView.obtainView(0, 0, null);
        if (layer == null) {
            return -1;
        }
        layerView.addView(layer);
        layerView.setId(View.generateViewId());
        container.addView(layerView, index);
        return layerView.getId();
    }
}
