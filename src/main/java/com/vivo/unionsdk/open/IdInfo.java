package com.vivo.unionsdk.open;

public class IdInfo {
    protected String vaid;

    public String getVaid() {
        return vaid;
    }
}
