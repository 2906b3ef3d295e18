package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

// Records the SDK's caught failures (in the log, with whether they ended a call of the game).
public class StabilityReporter {
    private static final StabilityReporter INSTANCE = new StabilityReporter();
    private Context context;

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable t, boolean fromGameCall) {
        LOG.e("Stability", (context == null ? "" : context.getPackageName()) + " game call " + fromGameCall, t);
    }

    public void reportException(Exception e, boolean fromGameCall) {
        report(e, fromGameCall);
    }

    public void reportThrowable(Throwable t, boolean fromGameCall) {
        report(t, fromGameCall);
    }
}
