package app.ui6

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A screen with the [toolbar] on top, the [body] below it scrolling vertically with [scrollState],
 * and the [bottomBar] (its buttons) kept at the bottom, outside the scrolled part.
 */
@Composable
fun ScreenWithToolbar(
    toolbar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit = {},
    scrollState: ScrollState,
    body: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        toolbar()
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollState)) {
            body()
        }
        bottomBar()
    }
}
