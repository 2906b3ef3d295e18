package com.vivo.httpdns.manager;

public enum IpVersion {
    IPV4,
    IPV6,
    UNKNOWN
}
