package com.vivo.unionsdk.plugin;

import android.content.Context;

// A module that the config names; it reports once the SDK has started.
public interface AdStatisticsReporter {
    void report(Context context);
}
