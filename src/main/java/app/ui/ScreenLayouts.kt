package app.ui

import androidx.compose.runtime.Composable

/**
 * A screen with [topBar] above its [content], the content given last so that it can be written
 * as a trailing lambda (see layouts.ScreenLayout).
 */
@Composable
fun ScreenLayout(topBar: @Composable () -> Unit, content: @Composable () -> Unit) {
    layouts.ScreenLayout(topBar = topBar, content = content)
}
