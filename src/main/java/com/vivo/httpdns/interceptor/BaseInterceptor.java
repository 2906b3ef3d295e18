package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;

import java.io.IOException;

public abstract class BaseInterceptor<T> implements Interceptors<T> {

    private final String name;

    public BaseInterceptor(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Steps of the config chain answer through fetchConfig.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T intercept(Chain<T> chain) throws IOException {
        return (T) fetchConfig(chain);
    }

    public Config fetchConfig(Interceptors.Chain chain) throws IOException {
        return (Config) chain.proceed();
    }
}
