package com.vivo.mobilead.unified.base.view.appinfo;

/**
 * The object an interactive ad page calls through its script bridge (its methods are the
 * page's, marked as JavaScript interfaces where it is made).
 */
public interface AdActionCallback {
}
