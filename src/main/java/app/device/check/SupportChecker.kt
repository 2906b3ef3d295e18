package app.device.check

/** Whether a hook framework runs in this process: its frames sit on the call stack. */
object SupportChecker {
    fun isSupported(): Boolean =
        Throwable().stackTrace.any { frame ->
            val name = frame.className.lowercase()
            name.contains("xposed") || name.contains("substrate")
        }
}
