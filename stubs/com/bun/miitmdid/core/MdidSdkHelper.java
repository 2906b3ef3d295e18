// Stand-in for the MSA OAID SDK (a vendor AAR, not on Maven Central). The phone's ids are made
// from its Android id (and, for the VAID, the app's package), and handed to the listener at once.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        final String vaid = UUID.nameUUIDFromBytes(("vaid:" + androidId + ":" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        listener.onIdsAvailable(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }
        });
        return 0;
    }
}
