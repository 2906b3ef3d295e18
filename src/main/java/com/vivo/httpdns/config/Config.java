package com.vivo.httpdns.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The HTTP-DNS config: filled by ConfigFetchTask from the config server's answer. Until the first
 * answer it holds the defaults below; the config servers come from ConfigManager's setting.
 */
public class Config {

    // lists arrive as JSON array text
    private String backDomains;
    private String whiteList;
    private String preParseDomains;
    // [{"<host>": "<ips>"}, ...]
    private String guaranteedDomainIps;
    private String errorIpsStr;
    private String dataVersion;
    private String sampleRatio;
    private int delayTime;
    private int expireTime;
    private int provider;
    private int strategy;
    // seconds a cached record stays usable
    private int cacheTime = (int) TimeUnit.HOURS.toSeconds(1);
    // 1: https
    private int scheme;
    // 1: lookups forbidden
    private int forbiden;
    private boolean monitorSwitch;
    private boolean preParseSwitch;
    private boolean ipGuaranteedEnable;
    private boolean allowHttpOnly;
    // HTTP-DNS servers ("host:port", comma separated)
    private String httpServerIps;
    private String httpsServerIps;
    private String accountId;
    private String secret;
    private String token;
    long updateTime;
    // whether the last fetch got an answer
    boolean success;

    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public void success() {
        success = true;
    }

    /**
     * The fetch got no answer from the current config server: try the next one.
     */
    public boolean shouldShiftServer() {
        return !success;
    }

    public List<String> getBackDomains() {
        return toList(backDomains);
    }

    public List<String> getWhiteList() {
        return toList(whiteList);
    }

    public String[] getErrorIpsOrRegexs() {
        return toList(errorIpsStr).toArray(new String[0]);
    }

    /**
     * The guaranteed IPs of a host, null when it has none.
     */
    public String getGuaranteedIps(String host) {
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.has(host)) {
                    return item.optString(host);
                }
            }
        } catch (Exception ignored) {
            // no list, or not one of objects
        }
        return null;
    }

    public String getServerIps() {
        return isHttps() ? httpsServerIps : httpServerIps;
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    public List<String> getPreParseDomains() {
        return toList(preParseDomains);
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public int getProvider() {
        return provider;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    private static List<String> toList(String json) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            } catch (Exception ignored) {
                // not a list
            }
        }
        return list;
    }
}
