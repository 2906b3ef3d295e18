package com.vivo.mobilead.util.action;

/** An action taken on an ad (a click on its page's download control), handed to an {@link ActionListener}. */
public class ActionEvent {
}
