package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.Interceptors;

/**
 * Follows a call through its chain: each step's start and end, and each response a step builds
 */
public interface ResultCallback<T> {

    void onStart(Interceptors.Chain<T> chain, Interceptors<T> interceptor);

    void onFinish(Interceptors.Chain<T> chain, Interceptors<T> interceptor);

    void onResponse(Interceptors.Chain<T> chain, Interceptors<T> interceptor, T result);
}
