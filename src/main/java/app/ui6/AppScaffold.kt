package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A list screen whose rows the [content] emits one after another: [topBar] above, the rows below it
 * in one column that scrolls with [listState] (the top bar is lifted while it is scrolled, see
 * [ListScaffold]).
 */
@Composable
fun AppScaffold(
    topBar: @Composable () -> Unit,
    listState: LazyListState,
    content: @Composable () -> Unit,
) {
    ListScaffold(topBar = topBar, listState = listState) { state, padding ->
        LazyColumn(Modifier.fillMaxSize(), state = state, contentPadding = padding) {
            item {
                Column(Modifier.fillMaxWidth()) { content() }
            }
        }
    }
}
