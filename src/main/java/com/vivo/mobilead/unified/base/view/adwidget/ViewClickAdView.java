/*
 * An image ad widget that, when clicked, reports an AdClickInfo built from the click coordinates
 * held by AdImageView and the clicked view. It passes that to the inherited widget listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class ViewClickAdView extends AdImageView implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[0], 112);

    private String hintText = HexDecryptUtils.decrypt(new byte[]{-75}, 129);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{-122}, 179);

    public ViewClickAdView(Context context, int i) {
        // The int argument is handed unchanged to AdImageView.
        super(context, i);
    }

    @Override
    public void onClick(View view) {
        // The flag is false, and setClickView attaches the view. No NativeManager lookup is made,
        // and exceptions from create propagate.
        AdClickInfo create = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, false, AdConstants.AdExtraKey.key).setClickView(view);
        AdWidgetClickListener adWidgetClickListener = this.widgetClickListener;
        // The info is built before this check, so without a listener it is simply discarded.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, create);
        }
    }
}
