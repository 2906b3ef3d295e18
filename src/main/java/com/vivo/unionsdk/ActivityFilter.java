package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.PageActivity;

// Tells the game's own activities from the SDK's page host.
public class ActivityFilter {
    private static final String PAGE_HOST = PageActivity.class.getCanonicalName();

    public static boolean isLoginActivity(String className) {
        return PAGE_HOST.equals(className);
    }

    public static boolean accept(String className) {
        return className != null && !isLoginActivity(className);
    }
}
