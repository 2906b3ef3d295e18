package com.vivo.httpdns.http;

import com.vivo.httpdns.util.DnsUtils;

/**
 * A request sent over HTTP to a list of servers
 */
public abstract class BaseHttpDnsRequest extends DnsRequest {

    public BaseHttpDnsRequest(String host) {
        super(host);
    }

    /**
     * The cache key of the host's record (as DnsRecord.create signs it).
     */
    public String getCacheKey() {
        return DnsUtils.buildCacheKey(getHost(), getIpVersion());
    }

    /**
     * The IP version as a bit, as DnsRecord.getIpType gives it.
     */
    public int getIpType() {
        return 1 << getIpVersion().ordinal();
    }

    public String getServerInfo() {
        return getCurrentTarget();
    }

    public boolean shiftServer() {
        return moveToNext();
    }
}
