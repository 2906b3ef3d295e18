package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

// The anti-addiction page's verdict: the player must stop. The SDK ends the game itself
// unless the game said it handles the stop (gameCallBack).
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void handleAntiAddiction(Context context, String token, boolean gameCallBack) {
        LOG.i("AntiAddiction", "stop required, game handles it: " + gameCallBack);
        if (!gameCallBack) {
            Helpers.killCurrentProcess();
        }
    }
}
