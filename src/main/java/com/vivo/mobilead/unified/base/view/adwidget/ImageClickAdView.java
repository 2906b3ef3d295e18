/*
 * An image ad widget that reports each click as an AdClickInfo. The info is built from the click
 * coordinates held by the AdImageView base, tagged with the clicked view, and handed to the
 * inherited widget listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class ImageClickAdView extends AdImageView implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[0], 167);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 109);

    private String tagText = Base64DecryptUtils.decrypt(new byte[0], 49);

    public ImageClickAdView(Context context, int i) {
        // The int is passed unchanged to AdImageView.
        super(context, i);
    }

    @Override
    public void onClick(View view) {
        // The info is created before the listener check, with the flag set to false. There is no
        // try here, so an exception from create reaches the caller. Unlike the Native widgets,
        // this attaches the view itself rather than a NativeManager area and jump result.
        AdClickInfo create = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, false, AdConstants.AdExtraKey.key).setClickView(view);
        AdWidgetClickListener adWidgetClickListener = this.widgetClickListener;
        // Without a listener, the info built above is dropped.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, create);
        }
    }
}
