package com.vivo.mobilead.web;

import java.util.HashMap;

/**
 * The app package that handles each deep-link scheme, for the links whose scheme names no
 * installed package of its own. The SDK ships no entries; the map is filled by whoever knows them.
 */
public final class SchemeConfig {

    public static final HashMap<String, String> schemePackageMap = new HashMap<>();

    private SchemeConfig() {
    }
}
