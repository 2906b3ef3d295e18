package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears the clicks on an ad card: on the card itself and on its action button, each with the
 * click's details and where on the card it was.
 */
public interface ClickListener {

    void onAdClick(AdModel adModel, AdClickInfo clickInfo, int position);

    void onButtonClick(AdModel adModel, AdClickInfo clickInfo, int position);
}
