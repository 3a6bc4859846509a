package ui.semantics

/**
 * Accessibility action representation.
 *
 * @param label Optional accessibility label to describe the action
 */
data class AccessibilityAction(val label: String?, val action: Function<Boolean>?)
