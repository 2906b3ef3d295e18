/*
 * Computes the part of an activity's visible window frame that is clear of display cutouts, and
 * reports whether a cutout exists. On API levels above 28 it reads the DisplayCutout from the
 * decor view's root window insets. On 26 through 28 it picks an inset provider by device brand and
 * uses that provider's insets only if its isAvailable check passes. Below 26 the insets are zero.
 */
package app.env.display.insets.strategy

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout

import androidx.annotation.RequiresApi

import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * 安全区域收集器。
 */
object SafeAreaHelper {

    /**
     * 获取可视安全矩形。
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getVisibleSafeRect(activity: Activity): Rect {
        val area = getWindowVisibleFrame(activity)
        val cut = if (Build.VERSION.SDK_INT > 28) {
            getCutoutSafeRect(activity)
        } else if (Build.VERSION.SDK_INT >= 26) {
            getProviderSafeRect(activity)
        } else {
            Rect(0, 0, 0, 0)
        }
        // Each inset shrinks the frame from its own side. For example, a frame of (0,0,1080,2340)
        // with a top inset of 80 becomes (0,80,1080,2340).
        area.left += cut.left
        area.top += cut.top
        area.right -= cut.right
        area.bottom -= cut.bottom
        return area
    }

    /**
     * 判断是否存在刘海区域。
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotch(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT > 28) {
            getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= 26) {
            createProvider().isAvailable(activity)
        } else {
            false
        }
    }

    fun getBrand(): String {
        return android.os.Build.BRAND
    }

    @RequiresApi(28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // rootWindowInsets is null until the decor view is attached to a window, so calling this
        // too early throws a NullPointerException rather than returning null.
        val rootWindowInsets = activity.window.decorView.rootWindowInsets
            ?: throw NullPointerException(HexDecryptUtils.decrypt(byteArrayOf(), 26))
        return rootWindowInsets.displayCutout
    }

    fun getWindowVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(26)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getProviderSafeRect(activity: Activity): Rect {
        val provider = createProvider()
        // An unavailable provider gives an empty Rect, which leaves the visible frame unchanged.
        return if (provider.isAvailable(activity)) {
            provider.getInsets(activity)
        } else {
            Rect()
        }
    }

    @RequiresApi(26)
    fun createProvider(): BaseInsetsProvider {
        // Locale.ROOT keeps the uppercased brand independent of the device language. Any brand
        // that matches no case falls back to BaseInsetsProvider.
        val brand = getBrand().uppercase(Locale.ROOT)
        return when (brand) {
            HexDecryptUtils.decrypt(byteArrayOf(), 0x84) -> ClassLoaderInsetsProvider()
            HexDecryptUtils.decrypt(byteArrayOf(), 0xa7) -> SystemFlagChecker()
            HexDecryptUtils.decrypt(byteArrayOf(), 0x8c) -> ReflectiveInsetsProvider()
            HexDecryptUtils.decrypt(byteArrayOf(), 0x66) -> PackageFeatureChecker()
            else -> BaseInsetsProvider()
        }
    }

    @RequiresApi(28)
    fun getCutoutSafeRect(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        // With no cutout, a zero Rect keeps the frame as is.
        return if (cutout == null) {
            Rect()
        } else {
            Rect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
        }
    }
}
