package uiutils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * UI helpers of the compose screens.
 */
object UiUtils {

    /**
     * Size of [px] pixels in dp, at the density of the current composition.
     */
    @Composable
    @JvmStatic
    fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }

    /**
     * The activity that [context] is or wraps (following the [ContextWrapper] chain), or null when
     * there is none; with [required] a missing activity throws instead.
     */
    @JvmStatic
    fun findActivity(context: Context, required: Boolean): Activity? {
        var current: Context? = context
        while (current != null) {
            if (current is Activity) {
                return current
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        if (required) {
            throw IllegalStateException("findActivity($context), no activity found")
        }
        return null
    }
}

/** Same as [UiUtils.findActivity]. */
fun findActivity(context: Context, required: Boolean): Activity? = UiUtils.findActivity(context, required)
