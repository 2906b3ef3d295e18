package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public void setCommandParams(String account, String token, String srcUrl, String extra) {
        put("account", account);
        put("token", token);
        put("srcUrl", srcUrl);
        put("extra", extra);
    }
}
