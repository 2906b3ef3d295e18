package com.vivo.httpdns.manager;

public interface DnsResultListener<T> {

    void onResult(T result);
}
