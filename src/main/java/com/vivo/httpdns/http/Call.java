package com.vivo.httpdns.http;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.ResultCallback;
import com.vivo.httpdns.listener.ResultListener;
import com.vivo.httpdns.manager.AbstractTask;
import com.vivo.httpdns.manager.DnsEnvironment;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * One request run through a chain of steps; the steps see it as their context
 */
public class Call<T> {

    private final DnsEnvironment environment;
    private final List<Interceptors<T>> interceptors;
    private final BaseHttpDnsRequest request;
    private final Config config;
    private final ResultCallback<T> callback;
    private final long startTime = System.currentTimeMillis();

    public Call(DnsEnvironment environment, List<Interceptors<T>> interceptors, BaseHttpDnsRequest request,
                Config config, ResultCallback<T> callback) {
        this.environment = environment;
        this.interceptors = interceptors;
        this.request = request;
        this.config = config;
        this.callback = callback;
    }

    public T executeSync() throws IOException {
        return new RealChain(0).proceed();
    }

    /**
     * Runs the chain on the client's task queue and hands the result to the listener.
     */
    public void enqueue(final ResultListener<T> listener) {
        environment.enqueue(new AbstractTask("call") {
            @Override
            public void runTask() {
                try {
                    listener.succeed(executeSync());
                } catch (IOException e) {
                    listener.failed(-1, e.toString());
                } finally {
                    environment.dequeueNext(this);
                }
            }
        });
    }

    public BaseHttpDnsRequest getRequest() {
        return request;
    }

    public DnsRequest getDnsRequest() {
        return request;
    }

    public Config getConfig() {
        return config;
    }

    public DnsCacheManager getCacheManager() {
        return environment.getResolver();
    }

    public SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public ResultCallback<T> getCallback() {
        return callback;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The chain as the step before index sees it.
     */
    private class RealChain implements Interceptors.Chain<T> {

        private final int index;

        RealChain(int index) {
            this.index = index;
        }

        @Override
        public T proceed() throws IOException {
            Interceptors<T> interceptor = next();
            if (interceptor == null) {
                throw new IOException("no step left for " + request.getHost());
            }
            RealChain rest = new RealChain(index + 1);
            if (callback != null) {
                callback.onStart(rest, interceptor);
            }
            try {
                return interceptor.intercept(rest);
            } finally {
                if (callback != null) {
                    callback.onFinish(rest, interceptor);
                }
            }
        }

        @Override
        public Interceptors<T> next() {
            return index < interceptors.size() ? interceptors.get(index) : null;
        }

        @Override
        public Interceptors<T> getNextInterceptor() {
            return next();
        }

        @Override
        public Call<T> context() {
            return Call.this;
        }

        @Override
        public Call<T> getContext() {
            return Call.this;
        }

        @Override
        public Call<T> getCall() {
            return Call.this;
        }
    }
}
