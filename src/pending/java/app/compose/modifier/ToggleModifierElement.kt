/*
 * Supplies a Compose modifier element for a checked/unchecked ToggleSemanticsNode: create builds
 * the node and sets checked, and update copies changed values into the existing node. equals
 * covers every constructor parameter, so an equal element lets Compose skip update.
 */
package app.compose.modifier

import app.coroutine3.ContentProvider2
import androidx.compose.ui.node.ModifierNodeElement as NodeElement
import app.dispatch17.NodeUtils
import androidx.compose.foundation.interaction.MutableInteractionSource as ProviderState
import ui.semantics.Options

/**
 * Element that creates a [ToggleSemanticsNode] and keeps it updated with its parameters.
 */
internal class ToggleModifierElement(
    private val checked: Boolean,
    private val interactionSource: ProviderState?,
    private val indication: ContentProvider2?,
    private val enabled: Boolean,
    private val focusable: Boolean,
    private val role: Options?,
    private val onCheckedChange: Function0<Unit>
) : NodeElement<ToggleSemanticsNode>() {

    override fun create(): ToggleSemanticsNode {
        val node = ToggleSemanticsNode(
            interactionSource,
            indication,
            enabled,
            focusable,
            null,
            role,
            onCheckedChange
        )
        // checked is set after construction because the node constructor does not take it.
        node.checked = checked
        return node
    }

    override fun update(n: ToggleSemanticsNode) {
        // Semantics are invalidated only on a real change of checked, e.g. true to false; the
        // other parameters go through updateParameters without that call.
        if (n.checked != checked) {
            n.checked = checked
            // Node's value changed, refresh its semantics
            NodeUtils.layoutNodeOf(n).invalidateSemantics()
        }
        // Update parameters
        n.updateParameters(
            interactionSource,
            indication,
            enabled,
            focusable,
            null,
            role,
            onCheckedChange
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToggleModifierElement) return false
        if (checked != other.checked) return false
        if (interactionSource != other.interactionSource) return false
        if (indication != other.indication) return false
        if (enabled != other.enabled) return false
        if (focusable != other.focusable) return false
        if (role != other.role) return false
        // The callback is matched by identity, so a fresh lambda on each recomposition makes the
        // elements unequal and runs update every time.
        return onCheckedChange === other.onCheckedChange
    }

    override fun hashCode(): Int {
        var result = checked.hashCode()
        result = 31 * result + (interactionSource?.hashCode() ?: 0)
        result = 31 * result + (indication?.hashCode() ?: 0)
        result = 31 * result + enabled.hashCode()
        result = 31 * result + focusable.hashCode()
        result = 31 * result + (role?.hashCode() ?: 0)
        // hashCode mixes the same fields that equals compares, so equal elements hash alike; null
        // fields count as 0.
        result = 31 * result + onCheckedChange.hashCode()
        return result
    }
}
