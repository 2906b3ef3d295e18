package app.env.display.insets.strategy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect

/** Height of the status bar, the band that a notch lies in on the brands below. */
@SuppressLint("DiscouragedApi", "InternalInsetResource")
internal fun statusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/** Asks the vendor's notch class, loaded through the app's class loader. */
class ClassLoaderInsetsProvider : BaseInsetsProvider() {
    private fun call(activity: Activity, method: String): Any? {
        val clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        return clazz.getMethod(method).invoke(clazz)
    }

    override fun isAvailable(activity: Activity): Boolean =
        try { call(activity, "hasNotchInScreen") as Boolean } catch (e: Exception) { false }

    override fun getInsets(activity: Activity): Rect =
        try { Rect(0, (call(activity, "getNotchSize") as IntArray)[1], 0, 0) } catch (e: Exception) { Rect() }
}

/** Reads the vendor's system property that flags a notch. */
class SystemFlagChecker : BaseInsetsProvider() {
    override fun isAvailable(activity: Activity): Boolean = try {
        val properties = Class.forName("android.os.SystemProperties")
        properties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            .invoke(null, "ro.miui.notch", 0) == 1
    } catch (e: Exception) {
        false
    }

    override fun getInsets(activity: Activity): Rect = Rect(0, statusBarHeight(activity), 0, 0)
}

/** Asks the vendor's feature class by reflection. */
class ReflectiveInsetsProvider : BaseInsetsProvider() {
    override fun isAvailable(activity: Activity): Boolean = try {
        val feature = activity.classLoader.loadClass("android.util.FtFeature")
        feature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType).invoke(feature, 0x20) as Boolean
    } catch (e: Exception) {
        false
    }

    override fun getInsets(activity: Activity): Rect = Rect(0, statusBarHeight(activity), 0, 0)
}

/** Looks the notch up as a system feature of the package manager. */
class PackageFeatureChecker : BaseInsetsProvider() {
    override fun isAvailable(activity: Activity): Boolean =
        activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")

    override fun getInsets(activity: Activity): Rect = Rect(0, statusBarHeight(activity), 0, 0)
}
