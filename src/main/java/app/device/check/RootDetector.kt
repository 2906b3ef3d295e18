/*
 * Exposes static entry points that each run one check, mostly by handing off to another detector,
 * then return the result as a Boolean. Most checks log a hit or a miss message through
 * ThreatReporter. hasSuspiciousDeviceAdmin and checkQueriedValues log only on a hit, and
 * checkInstalledPackages logs nothing.
 */
package app.device.check

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils
import java.io.IOException

object RootDetector {
    @JvmStatic
    fun hasSuspiciousDeviceAdmin(context: Context): Boolean {
        val manager = context.getSystemService(HexDecryptUtils.decrypt(ByteArray(0), 234)) as? DevicePolicyManager
        // A missing service, a failed cast or a null admin list all end the check with false.
        val admins = manager?.activeAdmins ?: return false
        // An empty admin list is treated the same as no list at all
        val activeAdmins = admins.ifEmpty { null }
        if (activeAdmins == null) {
            return false
        }
        // The first admin whose package name contains the decoded text is reported and ends the
        // loop.
        for (component in activeAdmins) {
            val packageName = component.packageName
            if (packageName.contains(Base64DecryptUtils.decrypt(ByteArray(0), 39))) {
                ThreatReporter.report(Base64DecryptUtils.decrypt(ByteArray(0), 153))
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun checkRootStatus(): Boolean {
        // Returns EmulatorDetector's verdict rather than a separate root test, and reports it
        // either way.
        val emulator = EmulatorDetector.isEmulator()
        ThreatReporter.report(
            if (emulator) Base64DecryptUtils.decrypt(ByteArray(0), 252) else Base64DecryptUtils.decrypt(ByteArray(0), 46),
        )
        return emulator
    }

    @JvmStatic
    fun checkQueriedValues(context: Context): Boolean {
        val probe = EmulatorDetector.queryValue(context, HexDecryptUtils.decrypt(ByteArray(0), 240))
        // The second query runs only when the first returns exactly the decoded string that was
        // used as its own key.
        if (probe != HexDecryptUtils.decrypt(ByteArray(0), 240)) {
            return false
        }
        val queriedValue = EmulatorDetector.queryValue(context, Base64DecryptUtils.decrypt(ByteArray(0), 81))
        if (queriedValue == null) {
            return false
        }
        // A match on any one of the three substrings is enough.
        if (queriedValue.contains(Base64DecryptUtils.decrypt(ByteArray(0), 118)) ||
            queriedValue.contains(Base64DecryptUtils.decrypt(ByteArray(0), 77)) ||
            queriedValue.contains(HexDecryptUtils.decrypt(ByteArray(0), 31))
        ) {
            ThreatReporter.report(HexDecryptUtils.decrypt(ByteArray(0), 249))
            return true
        }
        return false
    }

    @JvmStatic
    fun checkHookFramework(): Boolean {
        val supported = SupportChecker.isSupported()
        ThreatReporter.report(
            if (supported) Base64DecryptUtils.decrypt(ByteArray(0), 136) else HexDecryptUtils.decrypt(ByteArray(0), 76),
        )
        return supported
    }

    @JvmStatic
    @Throws(IOException::class, ShellExecutor.CommandException::class)
    fun checkFilesAndCommands(): Boolean {
        // If detectAll throws, the exception propagates and no message is reported.
        val detected = FileCommandChecker.detectAll()
        ThreatReporter.report(
            if (detected) Base64DecryptUtils.decrypt(ByteArray(0), 72) else Base64DecryptUtils.decrypt(ByteArray(0), 187),
        )
        return detected
    }

    @JvmStatic
    fun checkInstalledPackages(context: Context): Boolean {
        // Hands off directly to DebugChecker and reports nothing itself.
        return DebugChecker.isDebuggable(context)
    }

    @JvmStatic
    fun checkEmulator(): Boolean {
        val emulator = ClassProbe.isPresent()
        ThreatReporter.report(
            if (emulator) HexDecryptUtils.decrypt(ByteArray(0), 59) else Base64DecryptUtils.decrypt(ByteArray(0), 232),
        )
        return emulator
    }
}
