package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isAdult, int age);

    void onGetRealNameInfoFailed();
}
