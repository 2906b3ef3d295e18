package com.vivo.httpdns;

/**
 * Result of an asynchronous lookup: the IPs, or an error code and reason
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
