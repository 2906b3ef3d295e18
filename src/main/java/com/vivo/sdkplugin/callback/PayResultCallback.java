package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayResultCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
