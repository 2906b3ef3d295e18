package com.vivo.httpdns;

/**
 * The client's degradation rule: hosts it returns true for get no HTTP-DNS lookup
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
