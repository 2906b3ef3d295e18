package com.vivo.sdkplugin.callback;

public interface ResultListener {
    void onResult(int code);
}
