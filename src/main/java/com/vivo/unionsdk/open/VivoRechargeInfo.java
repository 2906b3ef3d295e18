package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

// A top-up of the account's balance; the SDK numbers it with a trans number.
public class VivoRechargeInfo {
    private final String appId;
    private final String amount;
    private String transNo;

    public VivoRechargeInfo(String appId, String amount) {
        this.appId = appId;
        this.amount = amount;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("amount", amount);
        map.put("transNo", transNo);
        return map;
    }
}
