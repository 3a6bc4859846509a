package design

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A list screen of a [header] bar with a [divider] under it and the [content] below, in the
 * project's list scaffold (app.ui6.ListScaffold, which lifts the bar while [listState] is scrolled
 * away from its start); the content is placed inside the padding the bar leaves free.
 */
@Composable
fun ListScaffold(
    header: @Composable () -> Unit,
    divider: @Composable () -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    app.ui6.ListScaffold(
        topBar = {
            Column {
                header()
                divider()
            }
        },
        listState = listState,
        modifier = modifier,
    ) { _, padding ->
        Box(Modifier.padding(padding)) { content() }
    }
}
