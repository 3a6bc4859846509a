/*
 * Compose modifier element that builds a NodeImpl holding the given callback and, on update,
 * places the new callback into the existing node.
 */
package app.location.provider

import androidx.compose.ui.node.ModifierNodeElement as NodeElement

private class NodeFactory(
    val factory: () -> Unit
) : NodeElement<NodeImpl>() {
    override fun create() = NodeImpl(factory)

    /**
     * Equal only when both hold the same lambda instance, so a newly created lambda makes Compose
     * call update.
     */
    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is NodeFactory -> false
            else -> factory === other.factory
        }

    override fun update(node: NodeImpl) {
        node.factory = factory
    }

    override fun hashCode() = factory.hashCode()
}
