package com.vivo.httpdns.chain;

import com.vivo.httpdns.http.Call;

import java.io.IOException;

/**
 * One step of a lookup or config chain
 */
public interface Interceptors<T> {

    String getName();

    T intercept(Chain<T> chain) throws IOException;

    /**
     * The rest of the chain as one step sees it: the steps after it and the call they serve
     */
    interface Chain<T> {

        /** Runs the next step and returns its result. */
        T proceed() throws IOException;

        /** The next step, null at the end of the chain. */
        Interceptors<T> next();

        Interceptors<T> getNextInterceptor();

        Call<T> context();

        Call<T> getContext();

        Call<T> getCall();
    }
}
