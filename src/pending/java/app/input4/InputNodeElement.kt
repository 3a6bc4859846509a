/*
 * Compose modifier element that puts two key-event handlers onto a KeyHandler node, both on
 * creation and again on each update.
 */
package app.input4

import androidx.compose.ui.node.ModifierNodeElement as NodeElement

private class InputNodeElement(
    val startValue: ((KeyEventWrapper) -> Boolean)?,
    val endValue: ((KeyEventWrapper) -> Boolean)?
) : NodeElement<KeyHandler>() {
    /**
     * startValue goes to onKeyUpHandler and endValue to onKeyDownHandler, the same mapping update
     * applies.
     */
    override fun create() = KeyHandler().apply {
        onKeyUpHandler = startValue
        onKeyDownHandler = endValue
    }

    override fun update(node: KeyHandler) {
        node.onKeyUpHandler = startValue
        node.onKeyDownHandler = endValue
    }

    /**
     * A null handler hashes to 0.
     */
    override fun hashCode(): Int {
        var result = startValue.hashCode()
        result = 31 * result + endValue.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputNodeElement) return false

        // handlers are compared by reference
        if (startValue !== other.startValue) return false
        if (endValue !== other.endValue) return false

        return true
    }
}
