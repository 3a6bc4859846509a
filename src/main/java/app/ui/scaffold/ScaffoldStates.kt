package app.ui.scaffold

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

/**
 * The scroll state of a screen scaffold's content column (components.ScreenScaffold scrolls its
 * content with it and lifts the top bar while the content is scrolled), kept across
 * recompositions and restored after a configuration change.
 */
@Composable
fun rememberScaffoldState(): ScrollState = rememberScrollState()
