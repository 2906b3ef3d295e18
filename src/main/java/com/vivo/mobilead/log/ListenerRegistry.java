package com.vivo.mobilead.log;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.e.provider.DeviceIdProvider;

/** Reads the OAID from the vendor id provider on a worker thread and hands it to the callback. */
public final class ListenerRegistry {

    private ListenerRegistry() {
    }

    public static void register(final Context context, final IdentifierCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = DeviceIdProvider.queryOaid(context);
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onFailure(new IllegalStateException("no OAID"));
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }).start();
    }
}
