package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public void setCommandParams(long duration, String extra) {
        put("duration", duration);
        put("extra", extra);
    }
}
