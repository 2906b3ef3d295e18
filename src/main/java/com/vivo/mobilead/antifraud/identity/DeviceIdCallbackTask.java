package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Hands the device id to the caller's callback, first asking the server again where asked to. */
public final class DeviceIdCallbackTask implements Runnable {

    private final DeviceIdManager manager;
    private final boolean refresh;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdCallbackTask(DeviceIdManager manager, boolean refresh, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (refresh) {
            manager.refreshDeviceId();
        }
        if (callback != null) {
            callback.onResult(manager.getDeviceId());
        }
    }
}
