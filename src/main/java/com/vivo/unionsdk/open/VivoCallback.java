package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String cmd, String code, String data);
}
