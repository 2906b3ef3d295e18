package app.env.display.insets.strategy

import android.app.Activity
import android.graphics.Rect

/**
 * 刘海区域提供者：默认无刘海。
 */
open class BaseInsetsProvider {
    open fun isAvailable(activity: Activity): Boolean = false

    open fun getInsets(activity: Activity): Rect = Rect()
}
