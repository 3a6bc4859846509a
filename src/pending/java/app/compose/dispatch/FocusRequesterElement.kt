/*
 * A stateless singleton element that creates a fresh FocusRequesterNode and leaves existing nodes
 * untouched on update. Equality is identity, with a fixed hash.
 */
package app.compose.dispatch

import androidx.compose.ui.node.ModifierNodeElement as NodeElement

internal object FocusRequesterElement : NodeElement<FocusRequesterNode>() {

    override fun update(node: FocusRequesterNode) {}
    override fun create(): FocusRequesterNode =
        FocusRequesterNode()

    override fun equals(other: Any?): Boolean =
        other === this

    override fun hashCode(): Int =
        -1929324230
}
