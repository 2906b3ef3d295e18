package com.vivo.mobilead.video;

/**
 * The video player views' log tag holder (their logs are tagged with its name).
 */
final class ConfigParser {

    private ConfigParser() {
    }
}
