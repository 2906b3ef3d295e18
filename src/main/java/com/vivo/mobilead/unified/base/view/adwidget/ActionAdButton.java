/*
 * Ad image widget that turns a tap into an AdClickInfo and hands it to the widget click listener.
 * onClick starts from the tap coordinates kept by the AdImageView base. It then adds the jump and
 * area that the NativeManager singleton reports for the tapped view. If any step of that chain
 * throws an Exception, the listener still gets a blank AdClickInfo.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ActionAdButton extends AdImageView implements S1View {
    private String labelText = Base64DecryptUtils.decrypt(new byte[]{},
        11);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        61);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        126);

    public ActionAdButton(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            // The fifth argument is false here, as in ActionAdView and ClickAdView, while the
            // BaseAdView widgets that check the listener first pass true.
            clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdConstants.AdExtraKey.value)
                                    .withJump(NativeManager.getInstance().handlerJump(view))
                                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {
        }
        // With no listener set, the record built above is simply dropped.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, clickInfo);
        }
    }
}
