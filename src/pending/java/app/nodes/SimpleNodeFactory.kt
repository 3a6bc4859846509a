/*
 * A modifier node element passes source to a new SimpleComposeNode in create and reassigns its
 * block in update. Equality and hashCode rely only on the identity of source, so passing the same
 * lambda instance again leaves the node untouched.
 */
package app.nodes

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

/**
 * Node element that creates a SimpleComposeNode with block already set.
 */
@PublishedApi
internal class SimpleNodeFactory(
    val source: (HierarchyDispatcher, DispatchAction) -> Unit
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node {
        return SimpleComposeNode(source)
    }

    override fun update(node: Modifier.Node) {
        with(node as SimpleComposeNode) {
            // No holder or action is wired here, so the block is the node's only state that
            // changes.
            block = source
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleNodeFactory) return false
        if (source !== other.source) return false
        return true
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}
