package com.vivo.mobilead.splash.trace;

import com.vivo.mobilead.util.AdStatsReporter;

/**
 * Reports each step that a splash ad's load passes, under the load's trace id.
 */
public class SplashTraceReporter {

    private static final SplashTraceReporter INSTANCE = new SplashTraceReporter();

    public static SplashTraceReporter getInstance() {
        return INSTANCE;
    }

    public void reportTrace(String traceId, String step) {
        AdStatsReporter.reportTrace(traceId, step);
    }
}
