package com.vivo.httpdns.listener;

public interface ResultListener<T> {

    void succeed(T result);

    void failed(int code, String msg);
}
