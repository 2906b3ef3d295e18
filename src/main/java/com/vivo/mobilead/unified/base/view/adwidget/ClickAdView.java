/*
 * BaseAdView widget that wraps each tap as an AdClickInfo holding the tap coordinates, a false
 * flag and the tapped view, and passes it to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickAdView extends BaseAdView implements S1View {
    private String labelText = HexDecryptUtils.decrypt(new byte[]{62},
        15);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        149);
    private String tagText = HexDecryptUtils.decrypt(new byte[]{102},
        82);

    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built before the listener check and outside any try, so it is created even when no one
        // listens, and a failure here escapes onClick.
        AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdConstants.AdExtraKey.value).withView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, clickInfo);
        }
    }
}
