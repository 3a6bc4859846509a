@file:JvmName("ColorLocals")

package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color

/**
 * `local provides Color(color)` for Java callers, which hold a Compose color as its packed long
 * value and cannot box it themselves.
 */
fun provideColor(color: Long, local: ProvidableCompositionLocal<Color>): ProvidedValue<Color> =
    local provides Color(color.toULong())
