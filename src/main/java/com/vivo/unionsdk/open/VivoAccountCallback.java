package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String uid, String openId);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
