/*
 * Creates and updates a PaddingValuesNode from padding insets and an alignment. Compose calls
 * create once, then calls update whenever an element that is not equal replaces this one. When
 * nothing changed, update returns early. Otherwise it copies both values, rebuilds the combined
 * insets from the node's parentInsets, and asks the layout node to measure again.
 */
package app.layout.compose

import androidx.compose.ui.node.ModifierNodeElement as NodeElement
import nodes.NodeHelpers
import uicore.ModifierNode

internal class PaddingValuesElement(
    @JvmField val paddingValues: InsetsProvider,
    @JvmField val alignment: ErrorReporter
) : NodeElement() {
    override fun create(): ModifierNode {
        return PaddingValuesNode().apply {
            paddingValues = this@PaddingValuesElement.paddingValues
            alignment = this@PaddingValuesElement.alignment
            // A new node starts with emptyInsets rather than a CombinedInsets. The combination is
            // only built in update.
            enforceIncomingConstraints = CrossAxisAlignment.emptyInsets
        }
    }

    override fun update(node: ModifierNode) {
        val paddingNode = node as PaddingValuesNode
        // This test uses the same rule as equals: paddingValues by equality, alignment by
        // identity.
        if (paddingNode.paddingValues == this@PaddingValuesElement.paddingValues &&
            this@PaddingValuesElement.alignment === paddingNode.alignment
        ) {
            return
        }
        paddingNode.paddingValues = this@PaddingValuesElement.paddingValues
        paddingNode.alignment = this@PaddingValuesElement.alignment
        // The new padding is combined with the node's current parentInsets, so the result reflects
        // both.
        paddingNode.enforceIncomingConstraints =
            CombinedInsets(this@PaddingValuesElement.paddingValues, paddingNode.parentInsets)
        // Without this call, the node would keep its old measurement after the insets change.
        NodeHelpers.requireLayoutNode(paddingNode).invalidateMeasurement()
    }

    override fun equals(other: Any?): Boolean {
        return (other as? PaddingValuesElement)?.let {
            // Comparing alignment by identity makes equal elements share one alignment instance,
            // so their hash codes also match.
            paddingValues == it.paddingValues && alignment === it.alignment
        } ?: false
    }

    override fun hashCode(): Int {
        var result = paddingValues.hashCode()
        result = 31 * result + alignment.hashCode()
        return result
    }
}
