package icons

import app.ui6.ThemeValueProvider

/**
 * Tints of the icons in the filter chips (the tint argument of ResourceImage): a composable colour
 * as the Function2 of the Composer and the changed flags.
 */
object IconStyle {

    /**
     * Icons drawn in their own colours, framed in their own artwork (geocache type icons): no tint
     * (the unspecified colour).
     */
    @JvmField
    val FRAMED: Function2<*, *, *> = ThemeValueProvider.DefaultColor

    /**
     * Plain single-colour icons (geocache size icons): tinted with the current content colour, as
     * ResourceImage tints by default.
     */
    @JvmField
    val PLAIN: Function2<*, *, *> = ThemeValueProvider.ErrorColor
}
