package uicomponents

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Layout of a full screen whose content scrolls with [scrollState]: [topBar] above, and the
 * [content] below it. The content gets the scroll state, the padding the top bar leaves free, and
 * the padding of the navigation bar at the bottom, so that it places and scrolls itself. The top
 * bar is lifted by a shadow while the content is scrolled away from its start.
 */
@Composable
fun ScreenScaffold(
    topBar: @Composable () -> Unit,
    scrollState: ScrollState,
    content: @Composable (scroll: ScrollState, padding: PaddingValues, bottomPadding: PaddingValues) -> Unit,
) {
    val lifted = scrollState.value > 0
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues()
    Scaffold(
        topBar = { Surface(shadowElevation = if (lifted) 4.dp else 0.dp) { topBar() } },
    ) { padding ->
        content(scrollState, padding, bottomPadding)
    }
}
