package app.compose.screens

import app.ui6.ThemeValueProvider

/**
 * Look of the mark on the selected entry of a selection list.
 */
object SelectedItemDefaults {

    /** Tint of the check icon: the theme's primary colour (ThemeValueProvider id 7). */
    @JvmField
    val iconStyle: Function2<*, *, *> = ThemeValueProvider(7)
}
