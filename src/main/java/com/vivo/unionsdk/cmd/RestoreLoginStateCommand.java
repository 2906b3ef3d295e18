package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.model.AdInfoExt;

public class RestoreLoginStateCommand extends BaseCommand {
    public void setCommandPrams(AdInfoExt info) {
        putAll(info.toMap());
    }

    public void addParentParam(AdInfoExt parent) {
        put("parent", new org.json.JSONObject(parent.toMap()).toString());
    }
}
