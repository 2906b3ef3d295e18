/*
 * Fetches a Config through the rest of the chain and, while the result asks for a server shift,
 * moves the request to its next server and fetches again. Fetch failures are logged and swallowed,
 * so the method returns the last config obtained, or the context's starting config if every
 * attempt failed.
 */
package com.vivo.httpdns.config.fetch;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Interceptors.Chain;
import com.vivo.httpdns.http.BaseHttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

/**
 * @Description 配置拉取拦截器
 */
public class ServerShiftInterceptor extends BaseInterceptor<Config> {

    private static final String logTag = null;

    public ServerShiftInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[] {}, 245));
    }

    @Override
    public Config intercept(Chain<Config> chain) {
        // Fallback value: if the first fetch throws, the shift loop tests this config and may
        // return it.
        Config originConfig = chain.context().getConfig();
        // The context's request must be an HttpRequest, or this cast throws ClassCastException.
        BaseHttpDnsRequest request = (HttpRequest) chain.context().getRequest();

        if (Logger.sEnableDebugLog) {
            String log = HexDecryptUtils.decrypt(new byte[] {}, 155) + request.getUrl();
            Logger.info(HexDecryptUtils.decrypt(new byte[] {}, 19), log);
        }

        try {
            originConfig = chain.proceed();
        } catch (IOException e) {
            if (Logger.sEnableDebugLog) {
                String error = Base64DecryptUtils.decrypt(new byte[] {}, 63) + request.getServerInfo();
                Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 255), error, e);
            }
        }

        // 需要切换服务器时，依次尝试下一个服务器
        while(originConfig.shouldShiftServer() && request.shiftServer()) {
            // Runs only after shiftServer() returned true, so the loop ends once it returns false
            // or a fetched config stops asking for a shift. A failed fetch leaves originConfig
            // unchanged, so the previous config still decides whether to try another server.
            try{
                if (Logger.sEnableDebugLog) {
                    String logI = Base64DecryptUtils.decrypt(new byte[] {}, 135);
                    String logII = HexDecryptUtils.decrypt(new byte[] {}, 230) + request.getUrl();
                    Logger.info(logI, logII);
                }
                // Unlike the first attempt, any Exception is caught here, so a runtime failure on
                // one server does not stop the loop from trying the next.
                originConfig = chain.proceed();
            } catch (Exception e) {
                if (Logger.sEnableDebugLog) {
                    String error = Base64DecryptUtils.decrypt(new byte[] {}, 68) + request.getServerInfo();
                    Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 126), error, e);
                }
            }
        }

        return originConfig;

    }
}
