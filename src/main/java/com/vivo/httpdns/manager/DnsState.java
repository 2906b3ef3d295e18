package com.vivo.httpdns.manager;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * The HTTP-DNS entry: one client per package name
 */
public interface DnsState {

    boolean initialize(Context context, ConfigOptions configOptions);

    DnsResult resolve(String packageName, String host);

    void setCollector(String packageName, BaseCollector collector);

    String[] lookupIps(String packageName, String host);

    void resolveAsync(String packageName, String host, Callback callback);

    void resolveWithCallback(String packageName, String host, DnsCallback<DnsResult> dnsCallback);

    String[] lookupIpsByType(String packageName, String host, int queryType);

    void resolveAsyncByType(String packageName, String host, int queryType, Callback callback);

    DnsResult resolveWithIps(String packageName, String host, String[] ips);

    void resolveWithIpsAsync(String packageName, String host, String[] ips, DnsCallback<DnsResult> dnsCallback);

    void setDegradationFilter(String packageName, DegradationFilter degradationFilter);

    void setConfigOptions(String packageName, ConfigOptions configOptions);

    void setApiInterface(String packageName, ApiInterface apiInterface);
}
