/*
 * Holds the shared state of one typed request task: a fixed type code and URL, started and
 * canceled flags that other threads can read and set, and a listener that receives the result.
 * Subclasses supply the headers and turn a RawResponse into T through parseResponse, and
 * deliverResult then hands that T to the listener.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseTask {

    /**
     * Volatile so a flag set on one thread is seen by another without locking.
     */
    private volatile boolean started = false;
    private volatile boolean canceled = false;

    private final int type;
    private final String url;
    public RequestBody2 listener;

    public BaseRequest(int type, String url, RequestBody2 listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    // 最终请求返回的时候，分发状态数据
    public void deliverResult(T result) {
        // Read once into a local so a concurrent change of the public field between the null check
        // and the call cannot make the call hit null.
        RequestBody2 listener = this.listener;
        if (listener != null) {
            listener.onResult(result);
        }

    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public boolean isStarted() {
        return this.started;
    }
    public int getType() {
        return this.type;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public abstract Map<String, String> getHeaders();

    public abstract T parseResponse(RawResponse response) throws RequestException;

    public String getContentType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 202);
    }
}
