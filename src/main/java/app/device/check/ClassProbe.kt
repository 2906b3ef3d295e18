package app.device.check

/** Whether a hook framework's classes can be loaded. */
object ClassProbe {
    private val classNames = listOf("de.robv.android.xposed.XposedBridge", "de.robv.android.xposed.XposedHelpers")

    fun isPresent(): Boolean =
        classNames.any { name ->
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader())
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }
}
