package com.vivo.mobilead.antifraud.deviceinfo;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A reader of the vendor's device id. Readers override {@link #readId()} or
 * {@link #readDeviceId()}; {@link #getId(long)} runs the read on its own thread and waits at
 * most the given time, as the readers may block on a vendor service.
 */
public abstract class IdReader {

    public String readDeviceId() {
        return "";
    }

    public String readId() {
        return readDeviceId();
    }

    public final String getId(long timeoutMillis) {
        FutureTask<String> task = new FutureTask<>(this::readId);
        Thread thread = new Thread(task, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
        try {
            String id = task.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }
}
