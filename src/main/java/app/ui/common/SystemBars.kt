package app.ui.common

import app.context.ResourceUtils
import app.ui4.SystemBarsColors
import weltatra.android.locus.R

/**
 * System bars of a screen drawn on the app's background: every bar in the background colour, with
 * dark icons on the light theme and light icons on the dark one.
 */
fun defaultSystemBarsColors(): SystemBarsColors {
    val background = ResourceUtils.getColorRes(R.color.color_background)
    val darkIcons = !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)
    return SystemBarsColors(background, darkIcons, background, background, darkIcons, background, darkIcons)
}
