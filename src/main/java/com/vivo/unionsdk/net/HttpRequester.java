package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

// Runs the SDK's HTTP requests on a worker thread: request (method 0), send (method 1), download.
public class HttpRequester {
    public static void request(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, 0, url, callback, parser));
    }

    public static void send(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, 1, url, callback, parser));
    }

    public static void download(String url, int requestMethod, HashMap<String, String> params, DownloadCallback callback,
                                DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, requestMethod, url, callback, parser));
    }
}
