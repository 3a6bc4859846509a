package app.layout

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

/**
 * Scroll state of a screen's list of fields, kept across recompositions and configuration changes.
 */
@Composable
fun rememberListState(): ScrollState = rememberScrollState()
