/*
 * A modifier element that creates a ToggleableNode from selected, false and config. On update it
 * copies both selected and config into the existing node. The value of selected also decides
 * mergeDescendants in the semantics configuration.
 */
package ui.semantics

import androidx.compose.ui.Modifier.Node as ModifierNode
import androidx.compose.ui.node.ModifierNodeElement as NodeElement

class ToggleableSemantics(
    val config: ContentHolder2.() -> Unit,
    val selected: Boolean
) : NodeElement<ModifierNode>(), SemanticsConfigProvider {
    override fun create(): ModifierNode {
        return ToggleableNode(selected, false, config)
    }

    override fun update(node: ModifierNode) {
        node as ToggleableNode
        node.selected = selected
        node.config = config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ToggleableSemantics) return false

        if (selected != other.selected) return false
        // The config is compared by identity, so a config lambda recreated with the same body
        // still makes the elements unequal. hashCode combines the same two values.
        if (config !== other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selected.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun createSemanticsConfiguration(): ContentHolder2 {
        val semantics = ContentHolder2()
        semantics.mergeDescendants = selected
        config(semantics)
        return semantics
    }
}
