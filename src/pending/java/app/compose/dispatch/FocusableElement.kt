package app.compose.dispatch

import androidx.compose.ui.node.ModifierNodeElement as NodeElement

internal object FocusableElement :
    NodeElement<FocusableNode>() {

    /**
     * No fields to copy, so updating a node does nothing.
     */
    override fun update(node: FocusableNode) {}
    override fun create(): FocusableNode =
        FocusableNode()

    override fun equals(other: Any?): Boolean =
        other === this

    override fun hashCode(): Int =
        1019320052
}
