package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import components.ScreenScaffold

/**
 * A screen: [topBar] with the [actions] at its end, above the [content] shown in a list that
 * scrolls with [listState] (which also lifts the top bar once the list is scrolled).
 */
@Composable
fun ScreenContent(
    topBar: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    ScreenScaffold(
        topBar = {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { topBar() }
                actions()
            }
        },
        scrollState = listState,
        modifier = modifier,
    ) {
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            item { content() }
        }
    }
}
