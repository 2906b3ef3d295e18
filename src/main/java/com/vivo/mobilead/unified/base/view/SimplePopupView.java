package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.popup.PopupView;

/** The reward video's close popup: close the ad (501) or go on watching (502). */
public class SimplePopupView extends PopupView<AdModel> {

    protected AdModel adModel;

    public SimplePopupView(Context context) {
        super(context);
        addAction("Close", 501, AdConstants.AdExtraKey.CLICK);
        addAction("Continue", 502, AdConstants.AdExtraKey.CLICK);
    }

    @Override
    public void setData(AdModel adModel) {
        this.adModel = adModel;
    }
}
