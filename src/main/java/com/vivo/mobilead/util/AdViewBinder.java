package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * The ad's info label over its media: the ad's tag in the media's lower corner; a click on it goes
 * to the ad's click listener as a click on that label.
 */
public final class AdViewBinder {

    private AdViewBinder() {
    }

    public static TextView bindInfoView(Context context, ViewGroup container, AdModel adModel, TextView infoView,
                                        final AdWidgetClickListener listener) {
        if (container == null || adModel == null || TextUtils.isEmpty(adModel.getTag())) {
            return infoView;
        }
        if (infoView == null) {
            infoView = new TextView(context);
            infoView.setTextColor(Color.WHITE);
            infoView.setBackgroundColor(0x66000000);
            infoView.setTextSize(10f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
            container.addView(infoView, lp);
        }
        infoView.setText(adModel.getTag());
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, AdClickInfo.create(0, 0, 0, 0, true, null));
                }
            }
        });
        return infoView;
    }
}
