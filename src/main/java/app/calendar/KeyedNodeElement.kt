/*
 * Modifier element that creates a CalendarScreen node holding a ModelMapper as its presenter, and
 * moves a new key onto an existing node.
 */
package app.calendar

import app.altitude.ModelMapper
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateSemantics

class KeyedNodeElement(
    val key: ModelMapper
) : ModifierNodeElement<CalendarScreen>() {
    override fun create(): CalendarScreen =
        CalendarScreen().apply {
            presenter = key
        }

    override fun update(node: CalendarScreen) {
        (node as CalendarScreen).apply {
            presenter = key
            // Asks Compose to recompute the node's semantics after the presenter is swapped.
            invalidateSemantics()
        }
    }

    /**
     * Compares keys by identity, so an element holding the same ModelMapper instance counts as
     * unchanged.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is KeyedNodeElement && key === other.key)

    override fun hashCode(): Int =
        key.hashCode()
}
