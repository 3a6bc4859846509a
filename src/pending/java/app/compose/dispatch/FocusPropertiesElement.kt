/*
 * A stateless singleton element that creates a fresh FocusPropertiesNode and leaves existing nodes
 * untouched on update. Equality is identity, with a fixed hash.
 */
package app.compose.dispatch

import androidx.compose.ui.node.ModifierNodeElement as NodeElement

internal object FocusPropertiesElement :
    NodeElement<FocusPropertiesNode>() {

    override fun update(node: FocusPropertiesNode) {}
    override fun create(): FocusPropertiesNode =
        FocusPropertiesNode()

    override fun equals(other: Any?): Boolean =
        other === this

    override fun hashCode(): Int =
        -659549572
}
