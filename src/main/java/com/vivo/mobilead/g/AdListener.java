package com.vivo.mobilead.g;

/**
 * The listener of a full-screen or banner ad; its callbacks come with the ad types that call them.
 */
public interface AdListener {
}
