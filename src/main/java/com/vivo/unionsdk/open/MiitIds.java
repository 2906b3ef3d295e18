package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.OaidIdInfo;

// The device's advertising ids (OAID/VAID). They come from the phone's id service, which
// the SDK asks once; here no such service answers, so both ids stay empty.
public class MiitIds {
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null) {
            ids = new OaidIdInfo("", "");
        }
        return ids;
    }
}
