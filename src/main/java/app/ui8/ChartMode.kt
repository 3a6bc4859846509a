package app.ui8

import androidx.compose.material3.DrawerValue

/**
 * Position of a drawer sheet held by [ChartAnimationState]: the values of Material3's
 * [DrawerValue], in its order.
 */
enum class ChartMode {
    Closed,
    Open;

    /** The same position as Material3's drawer value. */
    fun toDrawerValue(): DrawerValue = when (this) {
        Closed -> DrawerValue.Closed
        Open -> DrawerValue.Open
    }

    companion object {

        /** The position for Material3's drawer value. */
        @JvmStatic
        fun of(value: DrawerValue): ChartMode = when (value) {
            DrawerValue.Closed -> Closed
            DrawerValue.Open -> Open
        }
    }
}
