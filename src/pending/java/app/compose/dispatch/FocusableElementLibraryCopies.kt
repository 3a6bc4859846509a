package app.compose.dispatch

/*
 * Library copy, out of the build (moved here unchanged from FocusableElement.kt): the modifier
 * element of Compose foundation's internal focusable node (FocusableNodeLibraryCopies.kt). No file
 * uses it; the library's public Modifier.focusable() is its public form.
 */

import androidx.compose.ui.node.ModifierNodeElement as NodeElement

internal object FocusableElement :
    NodeElement<FocusableNode>() {

    /**
     * No fields to copy, so updating a node does nothing.
     */
    override fun update(node: FocusableNode) {}
    override fun create(): FocusableNode =
        FocusableNode()

    override fun equals(other: Any?): Boolean =
        other === this

    override fun hashCode(): Int =
        1019320052
}
