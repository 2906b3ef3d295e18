package com.vivo.mobilead.unified.base.callback;

/** Hears the messages that an ad's web page sends through its script bridge. */
public interface LightComponentsListener {
    void onMessage(String name, String data);
}
