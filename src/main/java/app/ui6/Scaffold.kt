package app.ui6

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Layout of a form screen: [topBar] above, the optional [bottomBar] below and the [content]
 * between them, handed the [scrollState] it scrolls with and the padding the bars leave free; the
 * top bar is lifted by a shadow while the content is scrolled away from its start.
 */
@Composable
fun Scaffold(
    topBar: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)? = null,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable (ScrollState, PaddingValues) -> Unit,
) {
    LiftedBarsScaffold(topBar, bottomBar, scrollState.canScrollBackward, modifier) { padding ->
        content(scrollState, padding)
    }
}

/**
 * [topBar] above, the optional [bottomBar] below and the [content] between them, handed the padding
 * the bars leave free; the top bar is lifted by a shadow while [lifted] (its content is scrolled
 * away from its start).
 */
@Composable
internal fun LiftedBarsScaffold(
    topBar: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)?,
    lifted: Boolean,
    modifier: Modifier,
    content: @Composable (PaddingValues) -> Unit,
) {
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = {
            Surface(shadowElevation = if (lifted) 4.dp else 0.dp) { topBar() }
        },
        bottomBar = { bottomBar?.invoke() },
        content = content,
    )
}
