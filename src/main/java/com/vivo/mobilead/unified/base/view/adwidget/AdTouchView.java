/*
 * BaseAdView widget that, when a listener is set, first runs prepareClick with the stored
 * clickConfig. It then builds an AdClickInfo from the tap coordinates with a true flag, both
 * ratios at -1, click type 1, and the NativeManager area and jump for the view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class AdTouchView extends BaseAdView implements S1View {


    private String labelText = Base64DecryptUtils.decrypt(new byte[]{},
        190);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        108);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        245);

    public AdTouchView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (null != widgetClickListener) {
            // Runs before the record is built, so anything it changes in the base is done before
            // the coordinates are read.
            prepareClick(clickConfig);
            AdClickInfo clickInfo = new AdClickInfo();
            try {
                // If any call in this chain throws, the blank record from the line above is what
                // gets sent.
                clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.AdExtraKey.value)
                        .withUpRatio(-1)
                        .withDownRatio(-1).withClickType(1)
                        .withArea(NativeManager.getInstance().getArea(view))
                        .withJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable ignored) {

            }
            // Reached on both paths, so the listener is told of every tap while it is set.
            widgetClickListener.onClick(view, clickInfo);
        }
    }

}
