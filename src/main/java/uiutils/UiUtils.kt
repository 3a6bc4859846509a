package uiutils

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import zc.getActivity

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

    /** The activity that [context] is or wraps ([getActivity]). */
    @JvmStatic
    fun findActivity(context: Context, required: Boolean): Activity? = context.getActivity(required)
}

/** Same as [UiUtils.findActivity]. */
fun findActivity(context: Context, required: Boolean): Activity? = UiUtils.findActivity(context, required)
