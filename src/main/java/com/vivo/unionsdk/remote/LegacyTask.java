package com.vivo.unionsdk.remote;

import android.content.Context;

// The connection to a service app older than the command protocol: this SDK can't talk to it,
// so it reports the app as too old (status 4).
public class LegacyTask extends ServiceClientBase {
    public LegacyTask(Context context, String source, int mode, Listener listener) {
        super(context, source, mode, listener);
    }

    @Override
    public void connect() {
        if (listener != null) {
            listener.onStatusChanged(4);
        }
    }
}
