package app.ui8

import androidx.compose.material3.DrawerState

/**
 * State of a drawer sheet (restored as `ChartAnimationState(mode, confirmChange)`): Material3's
 * [DrawerState] with the change check kept where the callers ask it before closing.
 *
 * @param initialValue position the drawer starts in
 * @param confirmChange asked before each change of position; false keeps the drawer where it is
 */
class ChartAnimationState @JvmOverloads constructor(
    initialValue: ChartMode,
    @JvmField val confirmChange: (ChartMode) -> Boolean = { true },
) {

    /** The Material3 state that moves the sheet. */
    val drawerState: DrawerState = DrawerState(initialValue.toDrawerValue()) { value ->
        confirmChange(ChartMode.of(value))
    }

    /** The position the drawer rests in now. */
    fun currentValue(): ChartMode = ChartMode.of(drawerState.currentValue)

    /** The position the drawer is in or moving to (the key of effects that follow its mode). */
    fun currentMode(): ChartMode = ChartMode.of(drawerState.targetValue)

    val isOpen: Boolean
        get() = drawerState.isOpen

    val isClosed: Boolean
        get() = drawerState.isClosed

    /** Opens the drawer with animation. */
    suspend fun open() = drawerState.open()

    /** Closes the drawer with animation. */
    suspend fun close() = drawerState.close()

    /**
     * Moves the drawer to the other position: a closed drawer opens, an open one closes.
     */
    suspend fun run() {
        if (currentMode() == ChartMode.Closed) {
            open()
        } else {
            close()
        }
    }
}
