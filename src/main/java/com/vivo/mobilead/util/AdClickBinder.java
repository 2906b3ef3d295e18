package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Makes a click on a part of an ad's view the ad's widget click: the click's area and whether it
 * jumps go to the listener. The handler is made once and bound again to each new part.
 */
public final class AdClickBinder {

    private AdClickBinder() {
    }

    public static View.OnClickListener bind(Context context, View view, AdModel adModel,
                                            View.OnClickListener tracker, final AdWidgetClickListener listener) {
        View.OnClickListener click = tracker != null ? tracker : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, AdClickInfo.create(0, 0, 0, 0, true, AdConstants.AdExtraKey.CLICK)
                            .setClickArea(NativeManager.getInstance().getArea(v))
                            .setJumpResult(NativeManager.getInstance().handlerJump(v)));
                }
            }
        };
        view.setOnClickListener(click);
        return click;
    }
}
