package com.vivo.unionsdk.net;

import java.io.InputStream;

// A download gets the answer's stream rather than parsed data.
public interface DownloadCallback extends DataLoadCallback {
    void onStreamReceived(InputStream stream);

    @Override
    default void onDataLoadSucceeded(ResponseData data) {
    }
}
