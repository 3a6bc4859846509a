package z2

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

/**
 * The composition local of the content colour under the name that its readers use (`z2.k1_2.a`):
 * material3's [LocalContentColor].
 */
object k1_2 {

    @JvmField
    val a: ProvidableCompositionLocal<Color> = LocalContentColor
}
