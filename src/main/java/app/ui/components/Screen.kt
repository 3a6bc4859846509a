package app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Layout of a full screen: [topBar] above, the optional [floatingButtons] floating over the end of
 * the bottom edge and the [content] between, handed the [scrollState] it scrolls with and the
 * padding the bar leaves free; the top bar is lifted by a shadow while the content is scrolled
 * away from its start.
 */
@Composable
fun Screen(
    topBar: @Composable () -> Unit,
    floatingButtons: (@Composable () -> Unit)? = null,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable (ScrollState, PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            Surface(shadowElevation = if (scrollState.canScrollBackward) 4.dp else 0.dp) { topBar() }
        },
        floatingActionButton = { floatingButtons?.invoke() },
    ) { padding ->
        content(scrollState, padding)
    }
}
