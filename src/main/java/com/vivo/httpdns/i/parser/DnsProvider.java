package com.vivo.httpdns.i.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;

/**
 * Turns the body of an HTTP-DNS answer into a record, one parser per provider type
 */
public interface DnsProvider {

    DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body);
}
