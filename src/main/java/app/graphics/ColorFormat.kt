package app.graphics

import androidx.compose.ui.graphics.Color

/** Packed Compose color values for callers that pass colors as longs. */
object ColorFormat {

    /** "No color given": the default color applies (Compose's unspecified color). */
    @JvmField
    val DEFAULT: Long = Color.Unspecified.value.toLong()
}
