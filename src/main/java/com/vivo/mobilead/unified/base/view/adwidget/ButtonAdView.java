/*
 * BaseAdView widget that reports a tap to the widget click listener only when one is set. The
 * report is an AdClickInfo with the tap coordinates, a true flag, down and up ratios of -1, and
 * the jump and area NativeManager gives for the view. Unlike AdTouchView, it runs no prepareClick
 * step first.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ButtonAdView extends BaseAdView implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{10},
        56);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        95);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        24);


    public ButtonAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (null != widgetClickListener) {
            // Blank fallback, kept if the chain below throws.
            AdClickInfo clickInfo = new AdClickInfo();
            try {
                // Any Throwable from create or the NativeManager lookups is swallowed.
                clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.AdExtraKey.value)
                                       .withDownRatio(-1).withUpRatio(-1)
                                       .withJump(NativeManager.getInstance().handlerJump(view))
                                       .withArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable ignored) {
            }
            // Always called once the listener check has passed, with the full or the blank record.
            widgetClickListener.onClick(view, clickInfo);
        }
    }
}
