package com.vivo.mobilead.video;

/**
 * The video options an interstitial dialog is created with.
 */
public class VideoAdParams implements VideoCallback {
}
