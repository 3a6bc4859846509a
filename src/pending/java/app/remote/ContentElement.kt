/*
 * Singleton modifier element creating a ContentNode; every instance compares equal with hash 0,
 * and update only casts the node without changing it.
 */
package app.remote

import app.modifier.ModifierNode
import androidx.compose.ui.node.ModifierNodeElement as NodeElement

internal object ContentElement : NodeElement<ModifierNode>() {
    override fun create(): ModifierNode {
        return ContentNode()
    }

    override fun equals(other: Any?): Boolean {
        return other is ContentElement
    }

    override fun update(modifierNode: ModifierNode) {
        modifierNode as ContentNode
    }

    override fun hashCode(): Int {
        return 0
    }
}
