package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int messageCount);

    void onMessageCountChanged(int messageCount);
}
