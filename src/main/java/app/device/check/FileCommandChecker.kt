/*
 * Runs three kinds of device probes: a name match among one directory's entries, two shell
 * commands whose output is checked for content, and a list of file paths. detectAll joins them
 * with non-short-circuit or, so every probe runs and logs through report even after an earlier
 * hit. An exception from either shell command stops the chain.
 */
package app.device.check

import app.util.Logger
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils
import java.io.File
import java.io.IOException

object FileCommandChecker {
    fun findSuspiciousFile(): Boolean {
        val directory = File(Base64DecryptUtils.decrypt(ByteArray(0), 100))
        if (directory.exists() and directory.isDirectory) {
            // listFiles can return null for a directory it cannot read, which is why both null and
            // empty are checked.
            val entries = directory.listFiles()
            if (entries != null && entries.isNotEmpty()) {
                for (item in entries) {
                    val name = item.name
                    // Only the first matching entry is reported, because the loop returns at once.
                    if (name.contains(HexDecryptUtils.decrypt(ByteArray(0), 90))) {
                        report("${HexDecryptUtils.decrypt(ByteArray(0), 6)}${item.path}")
                        return true
                    }
                }
            }
        }
        return false
    }

    @Throws(IOException::class, ShellExecutor.CommandException::class)
    fun checkPrimaryCommand(): Boolean {
        val commandOutput = ShellExecutor.execute(Base64DecryptUtils.decrypt(ByteArray(0), 240))
        report("${HexDecryptUtils.decrypt(ByteArray(0), 216)}$commandOutput")
        // Any output at all counts as a hit, whatever it says, while command failures surface as
        // exceptions.
        return commandOutput.isNotEmpty()
    }

    @Throws(IOException::class, ShellExecutor.CommandException::class)
    fun checkSecondaryCommand(): Boolean {
        val commandOutput = ShellExecutor.execute(HexDecryptUtils.decrypt(ByteArray(0), 195))
        report("${HexDecryptUtils.decrypt(ByteArray(0), 229)}$commandOutput")
        return commandOutput.isNotEmpty()
    }

    fun checkKnownPaths(): Boolean {
        val paths = knownPaths()
        for (path in paths) {
            if (!File(path).exists()) {
                continue
            }
            report("${HexDecryptUtils.decrypt(ByteArray(0), 116)}$path")
            return true
        }
        return false
    }

    @Throws(IOException::class, ShellExecutor.CommandException::class)
    fun detectAll(): Boolean {
        // The probes run in this order: file search, secondary command, known paths, then primary
        // command.
        return checkFileAndCommands() or checkKnownPaths() or checkPrimaryCommand()
    }

    @Throws(IOException::class, ShellExecutor.CommandException::class)
    fun checkFileAndCommands(): Boolean {
        return findSuspiciousFile() or checkSecondaryCommand()
    }

    fun report(message: String) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(ByteArray(0), 238), message)
    }

    /**
     * Each call returns a new empty list, so checkKnownPaths has no path to test.
     */
    fun knownPaths(): List<String> = arrayListOf()
}
