package app.util;

import android.content.Context;

public final class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return new com.vivo.httpdns.util.ProcessUtils(context).isMainProcess();
    }
}
