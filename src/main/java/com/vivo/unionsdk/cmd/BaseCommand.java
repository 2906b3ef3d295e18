package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// A command to the service app: its key (the command's class name) and its parameters as JSON.
public abstract class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    public String getParam(String key) {
        return params.get(key);
    }

    protected void put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    protected void putAll(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
