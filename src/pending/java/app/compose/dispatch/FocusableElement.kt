package app.compose.dispatch

import app.dispatch17.NodeElement

internal object FocusableElement :
    NodeElement<FocusableNode>() {

    /**
     * No fields to copy, so updating a node does nothing.
     */
    override fun FocusableNode.onUpdate() {}
    override fun createNode(): FocusableNode =
        FocusableNode()

    override fun equals(other: Any?): Boolean =
        other === this

    override fun hashCode(): Int =
        1019320052
}
