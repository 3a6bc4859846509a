package fabstyle

import app.graphics.ThemeColors

/**
 * Icon colours of a floating action button, set as the style's color (the IconBuilder tint).
 */
object FabColor {

    /** The theme's icon colour on a FAB (onPrimary), as LoadingSwitcher.setFabAction tints it. */
    val DEFAULT: Int
        get() = ThemeColors.FAB_ICON
}
