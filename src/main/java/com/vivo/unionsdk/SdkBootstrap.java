package com.vivo.unionsdk;

import android.content.Context;

// Holds the application context for the SDK's parts that have none at hand.
public class SdkBootstrap {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
