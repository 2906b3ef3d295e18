/*
 * BaseAdView widget that shows an ad's action text and reports taps. On a tap with a listener set,
 * it runs prepareClick with the stored clickConfig. It then sends an AdClickInfo with the tap
 * coordinates, a true flag, ratios of -1, and the NativeManager jump and area. reset clears the
 * text and clickConfig so the view can be bound to another ad through bindAd.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.BaseAdView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ExpandAdView extends BaseAdView implements S1View {
    private String labelText = HexDecryptUtils.decrypt(new byte[]{-111},
        163);
    private String hintText = HexDecryptUtils.decrypt(new byte[]{56},
        12);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        92);

    public ExpandAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (null != widgetClickListener) {
            // Must come before the record is built, so any base state it sets is in place first.
            prepareClick(clickConfig);
            AdClickInfo clickInfo = new AdClickInfo();
            try {
                // Any Throwable here leaves the blank record, which is still sent below.
                clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.AdExtraKey.value)
                                       .withDownRatio(-1).withUpRatio(-1)
                                       .withJump(NativeManager.getInstance().handlerJump(view))
                                       .withArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable ignored) {
            }
            widgetClickListener.onClick(view, clickInfo);
        }
    }

    /** Clears the text and how the last click came before another ad is shown. */
    public void reset() {
        // Clears the shown text and zeroes clickConfig, so the next prepareClick starts from 0 and
        // not from the previous ad's value.
        setText("");
        clickConfig = 0;
    }

    /** Shows the ad's action; the position does not change it. */
    public void bindAd(com.vivo.ad.model.AdModel adModel, int position) {
        // Delegates to the base setText overload that takes the whole model.
        setText(adModel);
    }
}
