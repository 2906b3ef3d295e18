package com.vivo.secboxsdk.protocol;

public class CryptoHeader {
    private final String algorithm;
    private final int version;
    private final int flags;

    public CryptoHeader(String algorithm, int version, int flags) {
        this.algorithm = algorithm;
        this.version = version;
        this.flags = flags;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getVersion() {
        return version;
    }

    public int getFlags() {
        return flags;
    }
}
