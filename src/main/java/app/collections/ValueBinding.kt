/*
 * Compose modifier element that sets the ActionDispatcher as a BlockFlow node's block on creation
 * and on every update; equality by dispatcher identity lets Compose skip unchanged elements.
 */
package app.collections

import app.action.ActionDispatcher
import androidx.compose.ui.node.ModifierNodeElement as NodeElement

internal class ValueBinding(
    private val source: ActionDispatcher,
) : NodeElement<BlockFlow>() {
    override fun create(): BlockFlow =
        BlockFlow().also { node ->
            node.block = source
        }

    override fun update(node: BlockFlow) {
        node.block = source
    }

    override fun equals(other: Any?): Boolean =
        this === other || (other is ValueBinding && source === other.source)

    override fun hashCode(): Int = false.hashCode() * 31 + source.hashCode()
}
