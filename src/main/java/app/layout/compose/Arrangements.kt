package app.layout.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/**
 * Java access to Compose arrangements whose factories take a Dp (a value class, so their JVM
 * names are mangled and cannot be called from Java).
 */
object Arrangements {

    /** Places children [space] dp apart (mirrored for right-to-left layouts), as Arrangement.spacedBy. */
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
