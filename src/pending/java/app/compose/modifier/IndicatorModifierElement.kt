/*
 * Supplies a Compose modifier element that builds a TriStateToggleNode from a TriState and
 * interaction settings. On recomposition it pushes new values into the existing node instead of
 * making a new one. Compose calls create when the element is first applied and calls update when a
 * new element is not equal to the old one, so equals and hashCode decide when update runs.
 */
package app.compose.modifier

import app.coroutine3.ContentProvider2
import androidx.compose.ui.node.ModifierNodeElement as NodeElement
import app.dispatch17.NodeUtils
import androidx.compose.foundation.interaction.MutableInteractionSource as ProviderState
import app.util6.TriState
import ui.semantics.Options

/**
 * Element that creates a [TriStateToggleNode] and keeps it updated with its parameters.
 */
internal class IndicatorModifierElement(
    private val progress: TriState,
    private val interactionSource: ProviderState?,
    private val indication: ContentProvider2?,
    private val enabled: Boolean,
    private val border: Options,
    private val role: Function0<Unit>
) : NodeElement<TriStateToggleNode>() {
    override fun create(): TriStateToggleNode {
        return TriStateToggleNode(
            interactionSource,
            indication,
            false,
            enabled,
            null,
            border,
            role
        ).apply {
            // progress is not a constructor argument, so it is assigned right after construction.
            state = this@IndicatorModifierElement.progress
        }
    }

    override fun update(n: TriStateToggleNode) {
        // Semantics are invalidated only when the state actually changes, so reapplying the same
        // state causes no semantics refresh.
        if (n.state != progress) {
            n.state = progress
            // Node's value changed, refresh its semantics
            NodeUtils.layoutNodeOf(n).invalidateSemantics()
        }

        // Update parameters
        n.updateParameters(
            interactionSource,
            indication,
            false,
            enabled,
            null,
            border,
            role
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndicatorModifierElement) return false

        if (progress != other.progress) return false
        if (interactionSource != other.interactionSource) return false
        if (indication != other.indication) return false
        if (enabled != other.enabled) return false
        if (border != other.border) return false
        // role is compared by identity, so a new lambda instance with the same body makes the
        // elements unequal and triggers update.
        if (role !== other.role) return false
        return true
    }

    override fun hashCode(): Int {
        var result = progress.hashCode()
        result = 31 * result + (interactionSource?.hashCode() ?: 0)
        result = 31 * result + (indication?.hashCode() ?: 0)
        // A constant term for the parameter passed as false; it never varies, so equal elements
        // still hash alike.
        result = 31 * result + false.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + role.hashCode()
        return result
    }
}
