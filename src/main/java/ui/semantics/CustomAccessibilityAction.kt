/*
 * Pairs a label with a Boolean-returning action. Equality requires an equal label and the very
 * same action instance, so two identical lambdas created separately compare unequal.
 */
package ui.semantics

class CustomAccessibilityAction(val label: String, val action: () -> Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomAccessibilityAction) return false

        return label == other.label && action === other.action
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomAccessibilityAction(label=$label, action=$action)"
    }
}
