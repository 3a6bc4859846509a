package app.bottombar

import androidx.compose.ui.graphics.Color
import app.graphics.ThemeColors

/**
 * Values shared by the composables of the bottom bar.
 */
object BarComposables {

    /**
     * Tint of the main menu icon: the theme's icon colour (colorControlNormal), which the map's
     * panels use for their icons (RadarThreatsPanel outside tracking). As a ResourceImage tint it is
     * the compiled composable form, a Function2 of the Composer and the changed flags giving the
     * Color.
     */
    @JvmField
    val menuIconTint: Function2<Any?, Any?, Color> =
        { _: Any?, _: Any? -> Color(ThemeColors.defaultIconColor()) }
}
