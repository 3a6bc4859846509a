package app.ui6

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

/**
 * A list screen: [topBar] on top, the [header] (a status or summary that stays in view) below it,
 * and the [content] filling the rest. The content's list scrolls with [listState], which it reads
 * from [LocalScaffoldListState]; the top bar is lifted by a shadow while that list is scrolled away
 * from its start (see [ListScaffold]).
 */
@Composable
fun ListScreen(
    topBar: @Composable () -> Unit,
    header: @Composable () -> Unit,
    listState: LazyListState,
    content: @Composable () -> Unit,
) {
    ListScaffold(topBar = topBar, listState = listState) { state, padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Box(Modifier.fillMaxWidth()) { header() }
            Box(Modifier.fillMaxWidth().weight(1f)) {
                CompositionLocalProvider(LocalScaffoldListState provides state) { content() }
            }
        }
    }
}
