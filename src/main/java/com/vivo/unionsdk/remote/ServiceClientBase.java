package com.vivo.unionsdk.remote;

import android.content.Context;

// A connection to the service app; its listener hears the connection's status
// (0 connected, 3 bind failed, 4 service app too old).
public abstract class ServiceClientBase {

    public interface Listener {
        void onStatusChanged(int status);
    }

    protected final Context context;
    protected final String source;
    protected final int clientId;
    protected int orientation;
    protected Listener listener;

    public ServiceClientBase(Context context, String source, int clientId, Listener listener) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.clientId = clientId;
        this.orientation = context.getResources().getConfiguration().orientation;
        this.listener = listener;
    }

    public abstract void connect();

    // The old connection's status no longer reaches the listener.
    public void disconnect() {
        listener = null;
    }
}
