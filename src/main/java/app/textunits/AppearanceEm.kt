package app.textunits

/**
 * A text size relative to the surrounding font size ([em] times the current size), packed the way
 * Compose packs a `TextUnit` of type Em: the unit type in the high 32 bits and the float bits of
 * the value in the low 32 bits. This is the `long fontSize` that the Java text builders
 * (app.ui6.TextBuilder.appendStyled) take; 0.75 gives a span drawn at three quarters of the body
 * size.
 */
fun appearanceEm(em: Double): Long {
    return TEXT_UNIT_TYPE_EM or (java.lang.Float.floatToIntBits(em.toFloat()).toLong() and 0xFFFFFFFFL)
}

/** Compose's TextUnitType.Em in its packed form (androidx.compose.ui.unit.TextUnitType.Em). */
private const val TEXT_UNIT_TYPE_EM = 0x2_0000_0000L
