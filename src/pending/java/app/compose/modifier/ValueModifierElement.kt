/*
 * Supplies a Compose modifier element for a SwitchSemanticsNode, which takes checked in its
 * constructor. update refreshes semantics only when checked changes, then passes the remaining
 * parameters to the node with no indication and a fixed false flag.
 */
package app.compose.modifier

import androidx.compose.ui.node.ModifierNodeElement as NodeElement
import app.dispatch17.NodeUtils
import androidx.compose.foundation.interaction.MutableInteractionSource as ProviderState
import ui.semantics.Options

/**
 * Element that creates a [SwitchSemanticsNode] and keeps it updated with its parameters.
 */
internal class ValueModifierElement(
    private val checked: Boolean,
    private val interactionSource: ProviderState?,
    private val enabled: Boolean,
    private val role: Options,
    private val onValueChange: Function1<Any?, Any?>
) : NodeElement<SwitchSemanticsNode>() {

    override fun create(): SwitchSemanticsNode {
        return SwitchSemanticsNode(
            checked,
            interactionSource,
            enabled,
            role,
            onValueChange
        )
    }

    override fun update(n: SwitchSemanticsNode) {
        // Only a change of checked invalidates semantics; e.g. an element with the same checked
        // but a new onValueChange reaches update without that call.
        if (n.checked != checked) {
            n.checked = checked
            // Node's value changed, refresh its semantics
            NodeUtils.layoutNodeOf(n).invalidateSemantics()
        }
        n.colors = onValueChange
        // The node's own semanticsAction is passed back as the last parameter, rather than a value
        // taken from this element.
        n.updateParameters(
            interactionSource,
            null,
            false,
            enabled,
            null,
            role,
            n.semanticsAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueModifierElement) return false
        if (checked != other.checked) return false
        if (interactionSource != other.interactionSource) return false
        if (enabled != other.enabled) return false
        if (role != other.role) return false
        return onValueChange === other.onValueChange
    }

    override fun hashCode(): Int {
        var result = checked.hashCode()
        result = 31 * result + (interactionSource?.hashCode() ?: 0)
        // no indication
        result = 31 * result + 0
        result = 31 * result + false.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + onValueChange.hashCode()
        return result
    }
}
