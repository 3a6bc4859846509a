package layouts

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import components.ScreenScaffold

/**
 * Layout of a full screen ([ScreenScaffold]): [topBar] above, the optional [bottomBar] below and
 * the [content] between them; with [listState] (the state of the screen's scrolled list) the top
 * bar is lifted by a shadow while the list is scrolled away from its start.
 */
@Composable
fun ScreenLayout(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
    listState: ScrollableState? = null,
    bottomBar: (@Composable () -> Unit)? = null,
) {
    ScreenScaffold(topBar = topBar, bottomBar = bottomBar, scrollState = listState, content = content)
}
