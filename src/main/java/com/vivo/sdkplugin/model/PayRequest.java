package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

// Asks the service app for the pay information of the paid-licence order.
public class PayRequest extends BaseCommand {
    public void setParams(Map<String, String> map) {
        putAll(map);
    }
}
