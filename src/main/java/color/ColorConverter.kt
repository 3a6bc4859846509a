package color

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** Conversion of Compose colors to the ARGB color ints that Android views take. */
object ColorConverter {

    /** ARGB color int of the Compose [color] (Compose's Color.toArgb). */
    @JvmStatic
    fun toArgb(color: Color): Int = color.toArgb()
}
