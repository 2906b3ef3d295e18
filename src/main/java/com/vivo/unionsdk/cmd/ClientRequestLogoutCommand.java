package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public void setCommandParams(int logoutType) {
        put("logoutType", logoutType);
    }
}
