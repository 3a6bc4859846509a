package components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Layout of a full screen: [topBar] above, the optional [bottomBar] below and the [content]
 * column between them, inside the padding the bars leave free. When [scrollState] is a
 * ScrollState the content column scrolls with it; with any scroll state (a list's too) the top
 * bar is lifted by a shadow while the content is scrolled away from its start.
 */
@Composable
fun ScreenScaffold(
    topBar: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)? = null,
    scrollState: ScrollableState? = null,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val lifted = scrollState?.canScrollBackward == true
    Scaffold(
        modifier = modifier,
        topBar = { Surface(shadowElevation = if (lifted) 4.dp else 0.dp) { topBar() } },
        bottomBar = { bottomBar?.invoke() },
    ) { padding ->
        val scroll = if (scrollState is ScrollState) Modifier.verticalScroll(scrollState) else Modifier
        Column(Modifier.fillMaxSize().padding(padding).then(scroll)) {
            content()
        }
    }
}
