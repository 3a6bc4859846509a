package x7

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color

/**
 * Composition-local values under the name that their providers use (`x7.d_2.m(color, local)`).
 */
object d_2 {

    /** [local] provided with the colour whose packed value is [color]. */
    @JvmStatic
    fun m(color: Long, local: ProvidableCompositionLocal<Color>): ProvidedValue<Color> =
        local provides Color(color.toULong())
}
