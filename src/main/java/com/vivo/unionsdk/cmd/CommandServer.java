package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.open.VivoConfigInfo;

// The command end in a process other than the host's: it knows no app's type but the default one.
public class CommandServer {
    private static CommandServer instance;

    private CommandServer(Context context) {
        SdkBootstrap.init(context);
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    public int getAppType(String packageName) {
        return new VivoConfigInfo().getAppType();
    }
}
