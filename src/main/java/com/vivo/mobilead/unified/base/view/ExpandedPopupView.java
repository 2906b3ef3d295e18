package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Button;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdConstants;

/** The close popup with the ad's own action (503, the ad's title on it) under the two of {@link SimplePopupView}. */
public class ExpandedPopupView extends SimplePopupView {

    private final int bidType;
    private final Button adAction;
    private long showTime;

    public ExpandedPopupView(Context context, int bidType) {
        super(context);
        this.bidType = bidType;
        adAction = addAction("", 503, AdConstants.AdExtraKey.CLICK);
    }

    @Override
    public void setData(AdModel adModel) {
        super.setData(adModel);
        adAction.setText(adModel == null ? "" : adModel.getAppName());
    }

    /** When the ad was shown (its exposure's time). */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
