/*
 * Holds one host's resolution result: the address list, its IP version, a TTL and a creation time
 * in whole seconds, plus a cache signature and request status. The static factories stamp the
 * current second and take the signature from buildCacheKey for IPv4, so the signature reflects the
 * network detail at creation time. Callers then adjust fields through setters. The is-methods
 * compare the stored time with the clock against the TTL or a configured cache lifetime.
 * updateStatus also gathers certain status bits into flags.
 */
package com.vivo.httpdns.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.manager.IpVersion;
import com.vivo.httpdns.util.DnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * dns解析结果数据记录
 *
 */
public class DnsRecord {
    // 记录所对应的域名
    private String host;
    // 解析的ips的ip类型
    private int type;
    // 缓存dns解析结果，也就是具体的一些ip实体
    private String[] ips;

    // 解释的ip过期时长
    private int ttl = 0;

    // 记录的时间戳（秒）
    private long time = 0;

    // 记录所对应的缓存标识
    private String signature;

    // 记录的过期时间
    private long expiry = -1;

    // 是否是强制更新的记录
    private boolean forced = false;

    // 解析请求的状态
    private int status = 0;

    // DNS解析结果的源
    private String origin;

    // 只累积状态2和4
    private int flags = 0x00;

    private int limit = 200;

    public void setTime(long time) {
        this.time = time;
    }

    public String getHost() {
        return host;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String[] getIps() {
        return ips;
    }

    /**
     * Equality covers expiry, type, ttl, time, host, ips and signature; forced, status, origin and
     * flags are ignored, so records differing only in status compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DnsRecord.class != o.getClass()) {
            return false;
        }

        DnsRecord record = (DnsRecord) o;

        return expiry == record.expiry &&
                type == record.type &&
                ttl == record.ttl &&
                time == record.time &&
                equalsNullable(host, record.host) &&
                Arrays.equals(ips, record.ips) &&
                equalsNullable(signature, record.signature);
    }

    public String getOrigin() {
        return origin;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    /**
     * Hashes exactly the fields equals compares, with ips hashed by content, so equal records
     * always share a hash code.
     */
    @Override public int hashCode() {
        int result = Arrays.hashCode(new Object[]{expiry, host, type, ttl, time, signature});
        return 31 * result + Arrays.hashCode(ips);
    }

    public int getTtl() {
        return ttl;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Only the first entry is checked with isIpAddress, so later entries are not examined here.
     */
    public boolean isInvalid(){
        if (this.ips == null) {
            return true;
        }

        if (this.ips.length == 0) {
            return true;
        }

        return !DnsUtils.isIpAddress(this.ips[0]);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /**
     * The IP version as a bit (1 IPv4, 2 IPv6), as requests give it.
     */
    public int getIpType() {
        // Shifts by the stored type: type 0 yields 1 and type 1 yields 2.
        return 1 << type;
    }

    /**
     * With time 100 and ttl 60 the record is fresh at second 160 and stale at 161; with ttl 0 it
     * turns stale one second after creation.
     */
    public boolean isStale() {
        return (currentSeconds() - time) > ttl;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isFailed() {
        return status == 8;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 165) + expiry +
                HexDecryptUtils.decrypt(new byte[]{}, 52) + host + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 239) + Arrays.toString(ips) +
                HexDecryptUtils.decrypt(new byte[]{}, 217) + type +
                Base64DecryptUtils.decrypt(new byte[]{}, 190) + ttl +
                Base64DecryptUtils.decrypt(new byte[]{}, 52) + time +
                Base64DecryptUtils.decrypt(new byte[]{}, 58) + signature + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 58) + forced +
                "}";
    }

    /**
     * Placeholder with no addresses and ttl 0, so it reports both isEmpty and isInvalid.
     */
    public static DnsRecord fromHost(String host) {
        return create(host, new String[0], 0, currentSeconds());
    }

    public static DnsRecord fromHostAndIps(String host, String[] ips) {
        return fromHostIpsTtl(host, ips, 0);
    }

    public String getSignature() {
        return signature;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static DnsRecord fromHostIpsTtl(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentSeconds());
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Every factory ends here: type is fixed to IPv4 and the signature is built for IPv4 whatever
     * the addresses are, while expiry stays -1, forced false and status 0 until set. The ips array
     * is stored by reference.
     */
    public static DnsRecord create(String itemHost,
                                   String[] ips,
                                   int itemTtl,
                                   long time) {
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = itemHost;

        // 默认假定都是ipv4类型的ip
        dnsRecord.type = IpVersion.IPV4.ordinal();

        dnsRecord.ips = ips;
        dnsRecord.ttl = itemTtl;
        dnsRecord.time = time;
        dnsRecord.signature = DnsUtils.buildCacheKey(itemHost, IpVersion.IPV4);
        return dnsRecord;
    }

    private boolean equalsNullable(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Integer division truncates, so all calls within the same wall-clock second return the same
     * value.
     */
    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * status keeps only the latest value while flags accumulate: updateStatus(2) then
     * updateStatus(8) leaves status 8 and flags 2.
     */
    public void updateStatus(int status) {
        setStatus(status);
        addFlag(status);
    }

    /**
     * A cache time of zero or less makes every record expired; otherwise this follows the isStale
     * rule with the configured seconds in place of ttl.
     */
    public boolean isCacheExpired(Config config) {
        long expiryTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        return expiryTime <= 0 || (currentSeconds() - time) > expiryTime;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setIps(String[] lookupIps) {
        this.ips = lookupIps;
    }

    /**
     * Other statuses are ignored, so flags can only hold 0, 2, 4 or 6.
     */
    public void addFlag(int status) {
        if (status == 2 || status == 4) {
            flags |= status;
        }
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
