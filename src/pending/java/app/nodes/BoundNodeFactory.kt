package app.nodes

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import app.firebase.DispatchHolder

/**
 * Node element that creates a BoundComposeNode backed by a persistent [DispatchHolder].
 *
 * On [create], a new BoundComposeNode is created with the given holder and all blocks.
 * On [update], the holder is released from the node's previous holder reference,
 * bound to the existing node together with its attach state, and the three block
 * references on the node are replaced (first, optional second, third).
 *
 * Equality compares the holder and all blocks by reference.
 */
@PublishedApi
internal class BoundNodeFactory(
    val holder: DispatchHolder,
    val first: (Any) -> Any,
    val second: (Any.() -> Unit)?,
    val third: (Any) -> Any
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node {
        return BoundComposeNode(holder, first, second, third)
    }

    /**
     * Order matters: the old holder's payload is cleared before switching, so it no longer points
     * at this node; if both holders are the same object, payload is simply set back to this node.
     */
    override fun update(node: Modifier.Node) {
        (node as BoundComposeNode).run {
            // release the holder the node was bound to so far
            this.holder.payload = null
            val holder = this@BoundNodeFactory.holder
            this.holder = holder
            holder.payload = this
            // The new holder takes the node's current attach state, because it may be bound while
            // the node is already attached.
            holder.state = if (isAttached) AttachState.Attached else AttachState.Detached

            // Update the three block references
            this.first = this@BoundNodeFactory.first
            this.second = this@BoundNodeFactory.second
            this.third = this@BoundNodeFactory.third
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundNodeFactory) return false
        // Every field is compared by reference; two null second blocks count as equal.
        val keysEqual = holder === other.holder
            && first === other.first
            && second === other.second
            && third === other.third
        if (!keysEqual) return false
        return true
    }

    override fun hashCode(): Int {
        var result = holder.hashCode()
        result = 31 * result + first.hashCode()
        // A null second block hashes as 0, matching equals() treating two nulls as equal.
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + third.hashCode()
        return result
    }
}
