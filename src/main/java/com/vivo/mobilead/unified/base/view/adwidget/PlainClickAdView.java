/*
 * A BaseAdView widget whose clicks are reported as an AdClickInfo. The info combines the base
 * class's stored coordinates and the clicked view, and is forwarded to the inherited widget
 * listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class PlainClickAdView extends BaseAdView implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{109}, 94);

    private String hintText = HexDecryptUtils.decrypt(new byte[]{-72}, 140);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{-14}, 199);

    public PlainClickAdView(Context context) {
        // Only the Context constructor is offered, so XML inflation cannot build this view.
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The info is built before the listener check, with the flag false. No NativeManager
        // lookup is made, and exceptions from create are not caught.
        AdClickInfo create = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, false, AdConstants.AdExtraKey.key).setClickView(view);
        AdWidgetClickListener adWidgetClickListener = this.widgetClickListener;
        // If no listener is set, the built info is simply dropped.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, create);
        }
    }
}
