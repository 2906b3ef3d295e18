/*
 * A layout-based ad widget that, when clicked, packs the coordinates held by AdLayout and the
 * clicked view into an AdClickInfo. It forwards that info to the inherited widget click listener
 * if one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.ad.view.AdLayout;

public class InterstitialClickView extends AdLayout implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-28}, 213);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 39);

    private String tagText = Base64DecryptUtils.decrypt(new byte[0], 218);

    public InterstitialClickView(Context context) {
        // Only a Context constructor exists, so layout inflation from XML, which needs a Context
        // and AttributeSet constructor, cannot create this view.
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The flag passed is false, and the view is attached with setClickView. No NativeManager
        // lookup takes place, and nothing is caught.
        AdClickInfo create = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, false, AdConstants.AdExtraKey.key).setClickView(view);
        AdWidgetClickListener adWidgetClickListener = this.widgetClickListener;
        // If no listener is registered, the click ends here and the built info is discarded.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, create);
        }
    }
}
