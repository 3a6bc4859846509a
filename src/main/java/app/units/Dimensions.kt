@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.units

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalDensity

/**
 * Pixel and dp conversions of the composition in progress, for the merged composables that run
 * with an explicit [Composer] (app.compose.ComposeLambda kind 17: a window inset in pixels as a dp
 * padding).
 */
object Dimensions {

    /** [px] pixels in dp, at the density of the composition that [composer] runs. */
    @JvmStatic
    fun toDp(composer: Composer, px: Int): Float = px / composer.consume(LocalDensity).density
}
