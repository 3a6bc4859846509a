package app.styles

import app.graphics.ThemeColors

/**
 * Packed Compose colors (as the `long color` of the Java text builders) for styled value texts.
 */
object ColorFormat {

    /**
     * Color of a unit written after a value (UnitFormatter.populate): the theme's secondary text
     * color, so "12.5 km" shows its "km" subdued next to the number. Read on every use, so a
     * theme change applies to the next text built.
     */
    @JvmStatic
    val UNIT: Long
        get() = d4.ColorFormat.fromArgb(ThemeColors.secondaryText())
}
