package com.vivo.httpdns;

/**
 * Asynchronous lookup that answers with a result object
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
