package com.vivo.httpdns.http;

import com.vivo.httpdns.manager.IpVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * One request through a chain: the host, the lookup types still allowed (flags: 2 system
 * resolver, 4 HTTP-DNS query) and the servers to ask, one after the other.
 */
public abstract class DnsRequest {

    private final String host;
    // the types allowed by setFlags, and those of them not yet run
    private int allowedFlags;
    private int flags;
    private boolean requestOnce;
    private boolean useSources;
    private String[] sources = new String[0];
    private boolean notWhitelisted;
    private boolean httpOnly;
    private boolean dnsHit;
    private final Map<String, String> headers = new HashMap<>();
    protected int index;

    public DnsRequest(String host) {
        this.host = host;
    }

    public abstract String getUrl();

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return host;
    }

    /**
     * Limits the request to these lookup types, each run once per server.
     */
    public void setFlags(int flags) {
        this.allowedFlags = flags;
        this.flags = flags;
        this.requestOnce = true;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isRequestOnce() {
        return requestOnce;
    }

    public boolean canRequest(int type) {
        return (flags & type) != 0;
    }

    public void markRequested(int type) {
        flags &= ~type;
    }

    public boolean isRequestAllowed() {
        return !requestOnce || flags != 0;
    }

    /**
     * IPs known not to answer; nothing in the program marks any.
     */
    public String[] getBadIps() {
        return new String[0];
    }

    public IpVersion getIpVersion() {
        return IpVersion.IPV4;
    }

    public int getQueryType() {
        return getIpVersion().ordinal();
    }

    public boolean needsExtraParam() {
        return false;
    }

    /**
     * The server answered with data.
     */
    public void prepare() {
        dnsHit = true;
    }

    public boolean isDnsHit() {
        return dnsHit;
    }

    /**
     * The servers to ask: the caller's (setSources) or the config's.
     */
    protected String[] getTargets() {
        return useSources ? sources : new String[0];
    }

    public String getCurrentTarget() {
        String[] targets = getTargets();
        return index < targets.length ? targets[index] : null;
    }

    /**
     * Moves to the next server; the lookup types run again for it.
     */
    public boolean moveToNext() {
        if (index + 1 >= getTargets().length) {
            return false;
        }
        index++;
        flags = allowedFlags;
        return true;
    }

    public boolean isUseSources() {
        return useSources;
    }

    public void setUseSources(boolean useSources) {
        this.useSources = useSources;
    }

    public void setSources(String[] sources) {
        this.sources = sources != null ? sources : new String[0];
    }

    public void setNotWhitelisted(boolean notWhitelisted) {
        this.notWhitelisted = notWhitelisted;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
