package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public void setCommandParams(int x, int y, boolean fullScreen, String extra) {
        put("x", x);
        put("y", y);
        put("fullScreen", fullScreen);
        put("extra", extra);
    }
}
