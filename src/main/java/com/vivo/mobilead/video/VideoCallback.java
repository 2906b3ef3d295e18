package com.vivo.mobilead.video;

/**
 * What an interstitial dialog is handed about its video: the options it plays its video with.
 */
public interface VideoCallback {
}
