package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdModel;

/**
 * One ad of the exit float's list.
 */
public class ExitFloatItem {

    private final AdModel adModel;

    public ExitFloatItem(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
