package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

// Asks the service app to start a paid-licence check for the client, app, order and token.
public class PayRequestParams extends BaseCommand {
    public void setParams(Map<String, String> map) {
        putAll(map);
    }
}
