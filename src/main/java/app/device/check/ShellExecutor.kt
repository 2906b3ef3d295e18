package app.device.check

import java.io.IOException

/** Runs a shell command line and gives back what it printed. */
object ShellExecutor {
    class CommandException(message: String, cause: Throwable) : Exception(message, cause)

    @Throws(IOException::class, CommandException::class)
    fun execute(command: String): String {
        val process = ProcessBuilder("sh", "-c", command).start()
        try {
            val output = process.inputStream.bufferedReader().use { it.readText() }.trim()
            process.waitFor()
            return output
        } catch (e: InterruptedException) {
            throw CommandException("interrupted: $command", e)
        } finally {
            process.destroy()
        }
    }
}
