package app.folder

import androidx.compose.runtime.Composable
import flows.EditableState
import flows.rememberEditableState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This flow as a state the composition reads (redrawn on every change) and writes (the new value
 * goes into the flow).
 */
@Composable
fun <T> MutableStateFlow<T>.collectAsEditableState(): EditableState<T> = rememberEditableState(this)
