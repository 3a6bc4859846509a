package app.ui

import androidx.compose.ui.Modifier

/**
 * Modifier values for callers that start a modifier chain by name: [EMPTY] is the empty
 * modifier (Compose's Modifier companion), the start that verticalScroll, padding and the other
 * modifier factories are chained onto.
 */
object UiModifiers {
    @JvmField
    val EMPTY: Modifier = Modifier
}
