package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/**
 * Puts one of an ad's texts into its view; a view whose text the ad lacks is hidden.
 */
public final class AdClickReporter {

    private AdClickReporter() {
    }

    public static void bindText(Context context, AdModel adModel, TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
