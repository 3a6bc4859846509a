package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.Flow

/**
 * The latest value of this flow as compose state: null until the flow emits its first value.
 */
@Composable
fun <T> Flow<T>.collectAsUiState(): State<T?> = collectAsState(initial = null)
