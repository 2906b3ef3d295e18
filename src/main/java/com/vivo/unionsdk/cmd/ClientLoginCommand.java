package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public void setCommandParams(String userId, boolean silent) {
        put("userId", userId);
        put("silent", silent);
    }
}
