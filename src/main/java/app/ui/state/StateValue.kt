package app.ui.state

import androidx.compose.runtime.MutableState

/**
 * Compose state handed to deferred row actions (a dialog's visible flag, a cleared result):
 * the action writes [MutableState.value] whatever the state's declared type.
 */
typealias StateValue = MutableState<Any?>
