package app.device.check

import android.content.Context
import android.content.pm.ApplicationInfo

/** Whether the app runs as a debuggable build. */
object DebugChecker {
    fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
