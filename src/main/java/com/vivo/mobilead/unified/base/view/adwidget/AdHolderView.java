/*
 * BaseAdView widget whose taps reach the widget click listener as an AdClickInfo carrying the tap
 * coordinates, a true flag and the tapped view itself, with no NativeManager jump or area data.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class AdHolderView extends BaseAdView implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{},
        139);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        187);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        190);

    public AdHolderView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The record is built only when a listener is set. There is no try block, so a failure in
        // create or withView propagates out of onClick.
        if (null != widgetClickListener) {
            AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.AdExtraKey.value)
                                               .withView(view);
            widgetClickListener.onClick(view, clickInfo);
        }
    }
}
