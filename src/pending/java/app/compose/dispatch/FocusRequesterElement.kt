package app.compose.dispatch

import app.dispatch17.NodeElement

internal object FocusRequesterElement : NodeElement<FocusRequesterNode>() {

    override fun FocusRequesterNode.onUpdate() {}
    override fun createNode(): FocusRequesterNode =
        FocusRequesterNode()

    /**
     * A stateless singleton, so identity equality and a fixed hash suffice.
     */
    override fun equals(other: Any?): Boolean =
        other === this

    /**
     * A fixed hash matches identity equality, since only one instance exists.
     */
    override fun hashCode(): Int =
        -1929324230
}
