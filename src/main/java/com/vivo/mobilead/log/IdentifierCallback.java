package com.vivo.mobilead.log;

/** Gets the OAID that {@link ListenerRegistry} reads. */
public interface IdentifierCallback {
    void onSuccess(String id);

    void onFailure(Exception e);
}
