/*
 * A Compose modifier node element builds a ComposeNode that runs the source block and keeps that
 * block current on recomposition. create wires the node to a TaggedDispatcher inside a
 * ComposeAction, while update only swaps the block. Equality depends on the identity of source.
 */
package app.nodes

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import app.poi.folder.TaggedDispatcher

/**
 * Node element that creates a [ComposeNode] holding [source] and sets its block again in update().
 *
 * Equality compares [source] by reference.
 */
@PublishedApi
internal class NodeFactory(
    val source: (HierarchyDispatcher, DispatchAction) -> Unit
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node {
        val node = ComposeNode()
        node.block = source
        // This holder and action wiring happens only in create, so it survives every update.
        val holder = TaggedDispatcher(node, dispatchHolderId = 14)
        val action = ComposeAction()
        action.dispatcher = holder
        node.attachHolder(action)
        return node
    }

    override fun update(node: Modifier.Node) {
        with(node as ComposeNode) {
            // Only the block is replaced, so the node keeps its attached holder and its state.
            block = source
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeFactory) return false
        // Lambdas compare by reference, so a new lambda instance makes the elements unequal and
        // triggers update.
        if (source !== other.source) return false
        return true
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}
