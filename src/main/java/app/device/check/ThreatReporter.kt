/*
 * Writes every message from the device checks through Logger.logDebugWithTrace under one decoded
 * tag.
 */
package app.device.check

import app.util.Logger
import com.android.lib.string.decrypt.Base64DecryptUtils

object ThreatReporter {
    @JvmStatic
    fun report(message: String) {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(ByteArray(0), 223), message)
    }
}
