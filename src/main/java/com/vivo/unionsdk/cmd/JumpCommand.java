package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

// Opens a page of the service app: login (2), pay (3, 27, 39), recharge (40), withhold (45), sign (49), ...
// Its data is a parameter map, or none.
public class JumpCommand extends BaseCommand {
    @SuppressWarnings("unchecked")
    public JumpCommand(Activity activity, int type, Object data) {
        put("type", type);
        if (data instanceof Map) {
            putAll((Map<String, String>) data);
        } else if (data != null) {
            put("data", data);
        }
    }
}
