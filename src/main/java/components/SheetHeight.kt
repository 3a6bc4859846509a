package components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The height a bottom sheet shows itself at while it is not dragged: its peek height.
 */
@Immutable
class SheetHeight(val height: Dp) {

    override fun equals(other: Any?): Boolean = other is SheetHeight && other.height == height

    override fun hashCode(): Int = height.hashCode()

    override fun toString(): String = "SheetHeight($height)"
}
