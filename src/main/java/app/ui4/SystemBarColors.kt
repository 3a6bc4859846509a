package app.ui4

/**
 * Colors (ARGB) and light/dark icon flags of the system bars: the status bar, the navigation bar
 * in gesture mode (bottom), the navigation bar in button mode and the navigation bar standing at
 * a side (landscape). ViewHelper.applySystemBarColors paints them into a window.
 */
data class SystemBarColors(
    val statusBarColor: Int,
    val lightStatusBars: Boolean,
    val gestureNavBarColor: Int,
    val navBarColor: Int,
    val lightNavBars: Boolean,
    val sideNavBarColor: Int,
    val lightSideNavBars: Boolean
)
