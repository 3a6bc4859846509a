/*
 * A modifier element that creates a ToggleableNode with false, true and the given config, and on
 * update replaces only the config. Its semantics configuration never merges descendants and sets
 * clearSemantics before applying config. Equality and hashCode depend only on the config, which is
 * compared by identity, so a newly created lambda counts as a different element.
 */
package ui.semantics

import androidx.compose.ui.Modifier.Node as ModifierNode
import androidx.compose.ui.node.ModifierNodeElement as NodeElement

class SelectableSemantics(
    val config: ContentHolder2.() -> Unit
) : NodeElement<ModifierNode>(), SemanticsConfigProvider {
    override fun create(): ModifierNode {
        return ToggleableNode(
            false,
            true,
            config
        )
    }

    override fun update(node: ModifierNode) {
        (node as ToggleableNode).config = config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The node's second flag is always true for this modifier, so only the config is compared.
        if (other !is SelectableSemantics) return false

        if (config !== other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = config.hashCode()
        return result
    }

    override fun createSemanticsConfiguration(): ContentHolder2 {
        val semantics = ContentHolder2()
        semantics.mergeDescendants = false
        semantics.clearSemantics = true
        config(semantics)
        return semantics
    }
}
