package x7

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color

/**
 * Composition-local values for the providers of the compiled code
 * (`ProvidedValues.providesColor(color, local)`).
 */
object ProvidedValues {

    /** [local] provided with the colour whose packed value is [color]. */
    @JvmStatic
    fun providesColor(color: Long, local: ProvidableCompositionLocal<Color>): ProvidedValue<Color> =
        local provides Color(color.toULong())
}
