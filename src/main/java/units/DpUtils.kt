@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package units

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Pixel to dp conversion for the compiled composables that pass their composer: at the density of
 * that composition.
 */
object DpUtils {

    /** [px] pixels in dp. */
    @JvmStatic
    fun toDp(composer: Composer, px: Int): Dp = with(composer.consume(LocalDensity)) { px.toDp() }

    /** [px] pixels in dp. */
    @JvmStatic
    fun toDp(composer: Composer, px: Float): Dp = with(composer.consume(LocalDensity)) { px.toDp() }
}
