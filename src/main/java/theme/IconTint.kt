package theme

/**
 * Tint values of an [IconStyler] (IconBuilder.tint, an ARGB colour).
 */
object IconTint {

    /**
     * No tint of its own: the icon keeps its colours unless the styler's colour (e.g. a bar's
     * content colour) is set, which IconBuilder then uses as the tint.
     */
    const val DEFAULT: Int = 0
}
