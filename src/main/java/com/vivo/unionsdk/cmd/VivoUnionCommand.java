package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public void setCommandParams(String packageName, String action) {
        put("packageName", packageName);
        put("action", action);
    }
}
