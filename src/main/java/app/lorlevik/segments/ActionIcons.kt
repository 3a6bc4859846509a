package app.lorlevik.segments

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.ColorScheme
import theme.ThemeSelector

/**
 * Tints of the action icons in the segment selection map's summary row: segments to download or
 * update in the theme's primary colour, segments to delete in its error colour. Each is a
 * composable colour function, compiled the Function2 (composer, changed flags) that
 * [app.ui6.ResourceImage] keeps as its tint.
 */
@Suppress("UNCHECKED_CAST")
object ActionIcons {

    private val downloadTint: @Composable () -> Color =
        { Color((ThemeSelector.primaryStyle.current as ColorScheme).primary.toULong()) }

    private val deleteTint: @Composable () -> Color =
        { Color((ThemeSelector.primaryStyle.current as ColorScheme).state.error.toULong()) }

    @JvmField
    val download: Function2<*, *, *> = downloadTint as Function2<*, *, *>

    @JvmField
    val delete: Function2<*, *, *> = deleteTint as Function2<*, *, *>
}
