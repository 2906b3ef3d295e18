package com.vivo.mobilead.unified.base.view.popup.listener;

import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.popup.model.PopupClickInfo;

/** Told which of a popup's actions was chosen (501 close, 502 go on, 503 the ad's action), and where. */
public interface PopupActionListener {

    void onAction(int action, PopupClickInfo clickInfo, AdConstants.AdExtraKey extraKey);
}
