package app.device.check

import android.content.Context
import android.os.Build
import android.provider.Settings

/** Emulator signs in the build properties, and the device settings the checks read. */
object EmulatorDetector {
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
            Build.MODEL.contains("Android SDK built for")

    fun queryValue(context: Context, name: String): String? =
        Settings.Global.getString(context.contentResolver, name)
}
