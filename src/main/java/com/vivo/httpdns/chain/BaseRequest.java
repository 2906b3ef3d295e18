package com.vivo.httpdns.chain;

/**
 * A request event handed to DnsEnvironment.onEvent
 */
public interface BaseRequest {
}
