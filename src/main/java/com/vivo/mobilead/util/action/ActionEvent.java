package com.vivo.mobilead.util.action;

import com.vivo.ad.model.AdModel;

/** An action taken on an ad (a click on its page's download control), handed to an {@link ActionListener}. */
public class ActionEvent {

    private final AdModel adModel;

    public ActionEvent(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
