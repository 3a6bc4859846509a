package ui.semantics

/**
 * The accessibility role of a clickable or toggleable element (button, checkbox, switch, tab, …),
 * as the modifier elements hand it to their nodes: Compose's [androidx.compose.ui.semantics.Role].
 */
typealias Options = androidx.compose.ui.semantics.Role
