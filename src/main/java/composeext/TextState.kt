package composeext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.state.collectAsCallbackState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The text of this flow as a Compose state: reading it follows the flow, and setting it sets the
 * flow's value.
 */
@Composable
fun MutableStateFlow<String>.collectAsTextState(): MutableState<String> = collectAsCallbackState()
