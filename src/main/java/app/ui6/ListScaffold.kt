package app.ui6

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Layout of a list screen: [topBar] above, the optional [bottomBar] below and the [content]
 * between them, handed the [listState] its list scrolls with and the padding the bars leave free;
 * the top bar is lifted by a shadow while the list is scrolled away from its start (the list form
 * of [Scaffold]).
 */
@Composable
fun ListScaffold(
    topBar: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)? = null,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    content: @Composable (LazyListState, PaddingValues) -> Unit,
) {
    LiftedBarsScaffold(topBar, bottomBar, listState.canScrollBackward, modifier) { padding ->
        content(listState, padding)
    }
}
