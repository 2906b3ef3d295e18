/*
 * BaseAdView widget that builds an AdClickInfo field by field from the tap position, a clickable
 * flag of true, the extra key and the tapped view, and passes it to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class SimpleClickAdView extends BaseAdView implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{},
        64);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        57);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        10);

    public SimpleClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The raw screen coordinates go into x and y, and the local click coordinates go into the
        // width and height fields. The record is built before the listener check, so it is created
        // even when no one listens.
        AdClickInfo clickInfo = new AdClickInfo()
                .withX(clickRawX)
                .withY(clickRawY)
                .withWidth(clickX)
                .withHeight(clickY)
                .withClickable(true)
                .withExtraKey(AdConstants.AdExtraKey.value)
                .withView(view);
        // With no listener, the tap is dropped after the record is built.
        if (null != widgetClickListener) {
            widgetClickListener.onClick(view, clickInfo);
        }
    }
}
