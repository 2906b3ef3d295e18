package com.vivo.mobilead.util.action;

/** Told of an action taken on an ad. */
public interface ActionListener {

    void onAction(ActionEvent event);
}
