/*
 * Fetches a configuration over HTTP using the request, TLS socket factory and hostname verifier
 * held by an interceptor chain's context, and writes the parsed JSON reply into the Config object
 * taken from that same context. fetchConfig returns that Config in every case it returns normally,
 * and leaves it untouched when the request throws an HttpException, the response carries an
 * exception, the status is not successful, or the body is empty or not valid JSON. A parsed body
 * goes to ConfigParseTask through run(). Its applyResponse checks the status code, reads the first
 * entry of a data array and an optional nested params object, and copies those values into Config
 * through chained setters before calling success().
 */
package com.vivo.httpdns.config.fetch;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.AbstractTask;
import com.vivo.httpdns.util.CipherUtils;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interceptor in the chain whose result type is Config; the name given to BaseInterceptor comes
 * from a decrypted constant.
 */
public class ConfigFetchTask extends BaseInterceptor<Config> {

    private static final String logTag = null;

    public ConfigFetchTask() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 133));
    }

    /**
     * The Config read from the context is both the target of parsing and the return value, so the
     * caller gets the same reference on success and on every failure path; failures are only
     * logged, and only when debug logging is on.
     */
    @Override
    public Config fetchConfig(Interceptors.Chain chain) throws IOException {
        Config config = chain.context().getConfig();
        DnsRequest dnsRequest = chain.context().getDnsRequest();
        SSLSocketFactory socketFactory = chain.context().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.context().getHostnameVerifier();
        // A new HttpClient is built on each call from the context's current request, config and
        // TLS settings, so changes to the context take effect on the next fetch.
        HttpClient client = new HttpClient(dnsRequest, config, socketFactory, hostnameVerifier);

        HttpResponse response;
        try {
            // Only HttpException is caught here; any other IOException passes to the caller
            // through the method's throws clause.
            response = client.execute();
        } catch (HttpException e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 162) + e);
            }
            return config;
        }

        // A response can hold an exception without execute() throwing, so this is checked before
        // the status code.
        if (response.hasException()) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 101), response.exception);
            }
            return config;
        }

        if (!response.isSuccessful()) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 149) + response.code);
            }
            return config;
        }

        if (Logger.sEnableDebugLog) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 218) + response.body);
        }

        JSONObject jsonObject = null;
        // TextUtils.isEmpty treats a null body as empty, so a missing body skips parsing. A
        // JSONException is logged and leaves jsonObject null.
        if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
                jsonObject = new JSONObject(response.body);
            } catch (JSONException e) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 35), e);
                }
            }
        }

        // Without a parsed object the Config is neither changed nor marked successful here.
        if (jsonObject != null) {
            new ConfigParseTask(jsonObject, config).run();
        }
        return config;
    }


    /**
     * Holds one parsed reply and the Config it writes into; both are fixed at construction and
     * exposed as public final fields.
     */
    public static class ConfigParseTask extends AbstractTask {
        private static final String STR_A = null;
        private static final String STR_B = null;
        private static final String STR_C = null;
        private static final String STR_D = null;
        private static final String STR_E = null;
        private static final String STR_F = null;
        private static final String STR_G = null;
        private static final int DEFAULT_CODE = 0;
        private static final int SUCCESS_CODE = 30000;
        /**
         * FLAG_ONE widens the random jitter range by one, and FLAG_TWO is the integer value that
         * turns a boolean switch on.
         */
        private static final int FLAG_ONE = 1;
        private static final int FLAG_TWO = 1;
        private static final String STR_H = null;
        private static final String STR_I = null;
        private static final String STR_J = null;
        private static final String STR_K = null;
        private static final String STR_L = null;
        private static final String STR_M = null;
        private static final String STR_N = null;
        private static final String STR_O = null;
        private static final String STR_P = null;
        private static final String STR_Q = null;
        private static final String STR_R = null;
        private static final String STR_S = null;
        private static final String STR_T = null;
        private static final String STR_U = null;
        private static final String STR_V = null;
        private static final String STR_W = null;
        private static final String STR_X = null;
        private static final String STR_Y = null;
        private static final String STR_Z = null;
        public final JSONObject responseJson;
        public final Config config;

        public ConfigParseTask(JSONObject jsonObject, Config config) {
            super(Base64DecryptUtils.decrypt(new byte[]{}, 126));
            this.responseJson = jsonObject;
            this.config = config;
        }

        @Override
        public void applyResponse() {

            // A null or empty JSON object does nothing at all, not even success(), unlike the
            // empty-data paths below.
            if (responseJson != null && responseJson.length() > 0) {
                String dataVersion;
                int cacheTime;
                int expireTime;
                int lookUpTime;
                int delayTime;
                int provider;
                int strategy;
                int scheme;
                int forbiden;
                String errorIpsStr;
                boolean isMonitorOn;
                boolean isPreParseOn;
                boolean isGuarOn;
                String sampleRatio;

                int code = responseJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                // optInt returns 0 when the key is missing, so a reply with no code is accepted
                // like the success code 30000, while any other value such as 40001 is logged and
                // ends parsing with Config unchanged.
                if (code != SUCCESS_CODE && code != DEFAULT_CODE) {
                    if (Logger.sEnableDebugLog) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 62) + code);
                    }
                    return;
                }

                dataVersion = responseJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 51));
                JSONArray dataArray = responseJson.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 216));
                // An empty or missing data array still counts as success but updates no field and
                // no update time.
                if (dataArray == null || dataArray.length() == 0) {
                    if (Logger.sEnableDebugLog) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 239) + code);
                    }
                    config.success();
                    return;
                }
                // Only the first array element is read; optJSONObject gives null when that element
                // is not a JSON object.
                JSONObject dataObject = dataArray.optJSONObject(0);
                if (dataObject == null) {
                    if (Logger.sEnableDebugLog) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 220) + code);
                    }
                    config.success();
                    return;
                }

                //back domains
                JSONArray backDomainsArray = dataObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                // Lists are stored as their JSON text; an absent key leaves the earlier stored
                // value in place.
                if (backDomainsArray != null) {
                    config.setBackDomains(backDomainsArray.toString());
                }

                //white list.
                JSONArray whiteListArray = dataObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 150));
                if (whiteListArray != null) {
                    config.setWhiteList(whiteListArray.toString());
                }

                // pre-parse domains.
                JSONArray preParseArray = dataObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 77));
                if (preParseArray != null) {
                    config.setPreParseDomains(preParseArray.toString());
                }

                // guaranteed.
                JSONArray guaranteedDomainArray = dataObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 124));
                if (guaranteedDomainArray != null) {
                    config.setGuaranteedDomainIps(guaranteedDomainArray.toString());
                }

                // delayTime
                lookUpTime = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 1));
                boolean debugLog = Logger.sEnableDebugLog;
                if (debugLog) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 185) + lookUpTime);
                }
                // random offset of roughly -lookUpTime..lookUpTime
                int randTime = (int) ((lookUpTime + lookUpTime + FLAG_ONE) * Math.random() - lookUpTime);
                // delayTime therefore lies in 0..lookUpTime; with r = 0.2 above it is 5.
                delayTime = Math.abs(randTime);
                // expireTime
                expireTime = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                if (debugLog) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 226) + delayTime);
                }
                // The signed jitter is added only when expireTime exceeds lookUpTime, so for a
                // non-negative lookUpTime the result stays positive: expireTime 60 with randTime
                // -5 becomes 55. A shorter expireTime is kept without jitter.
                if (expireTime > lookUpTime) {
                    expireTime += randTime;
                }


                // provider
                provider = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 111));
                // strategy
                strategy = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 110));
                // cacheTime
                cacheTime = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 73));
                // scheme
                scheme = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 90));
                //forbidden
                forbiden = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 110));
                //monitor switch
                isMonitorOn = (dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 236)) == FLAG_TWO);
                //pre parse switch
                isPreParseOn = (dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 198)) == FLAG_TWO);
                //ipGuaranteedEnable
                isGuarOn = (dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 205)) == FLAG_TWO);
                //allowHttpOnly
                boolean isAllowHttpOnly = (dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 2)) == FLAG_TWO);
                //sampleRatio
                sampleRatio = dataObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                //errorIps
                errorIpsStr = dataObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 216));

                // Every scalar is written even when its key was absent, so missing fields
                // overwrite earlier values with the library defaults, 0 for integers and an empty
                // string for strings.
                config.setDataVersion(dataVersion)
                        .setDelayTime(delayTime)
                        .setExpireTime(expireTime)
                        .setProvider(provider)
                        .setStrategy(strategy)
                        .setCacheTime(cacheTime)
                        .setScheme(scheme)
                        .setForbiden(forbiden)
                        .setErrorIpsStr(errorIpsStr)
                        .setMonitorSwitch(isMonitorOn)
                        .setPreParseSwitch(isPreParseOn)
                        .setIpGuaranteedEnable(isGuarOn)
                        .setAllowHttpOnly(isAllowHttpOnly)
                        .setSampleRatio(sampleRatio);
                // param
                JSONObject params = dataObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 251));
                // Without a params object, the server IPs and credentials keep their earlier
                // values.
                if (params != null) {
                    String accountId = params.optString(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                    String secret = params.optString(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                    String token = params.optString(Base64DecryptUtils.decrypt(new byte[]{}, 70));

                    if (debugLog) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 222) + accountId + HexDecryptUtils.decrypt(new byte[]{}, 191) + secret + Base64DecryptUtils.decrypt(new byte[]{}, 34) + token);
                    }

                    String trimHttp = params.optString(Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    String trimHttps = params.optString(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                    config.setHttpServerIps(DnsUtils.trimOrEmpty(trimHttp))
                            .setHttpsServerIps(DnsUtils.trimOrEmpty(trimHttps));
                    // The three credential setters are chained inside one try, so an exception on
                    // accountId also skips secret and token. The exception is printed, and parsing
                    // still goes on to set the update time and call success().
                    try {
                        config.setAccountId(CipherUtils.decrypt(accountId, Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 23))).setSecret(CipherUtils.decrypt(secret, HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 218))).setToken(CipherUtils.decrypt(token, HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 220)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The update time is set only on this full-parse path, never on the empty-data
                // returns above.
                config.setUpdateTime(System.currentTimeMillis());
                config.success();

                if (Logger.sEnableDebugLog) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 114));
                }
            }
        }
    }
}
