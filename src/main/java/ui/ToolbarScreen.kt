package ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.ui6.ItemListWithHeader

/**
 * Screen of a scrolling list under a top bar with [title] and [actions] (the project's
 * [ItemListWithHeader]: the bar casts a shadow once [listState] has scrolled). [content] gets the
 * padding that the bar leaves free.
 */
@Composable
fun ToolbarScreen(
    title: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    listState: LazyListState,
    content: @Composable (PaddingValues) -> Unit,
) {
    ItemListWithHeader(
        listState = listState,
        title = title,
        actions = actions,
    ) { _, padding ->
        content(padding)
    }
}
