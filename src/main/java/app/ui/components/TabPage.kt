package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

/**
 * One page of a tabbed screen: the [actions] shown while the page is selected (none when null),
 * the [listState] its list scrolls with (kept per page), and the [content], drawn with that state
 * and two paddings (the content padding and the inner padding the screen's bars leave free).
 */
class TabPage(
    val actions: (@Composable () -> Unit)? = null,
    val listState: LazyListState,
    val content: @Composable (LazyListState, PaddingValues, PaddingValues) -> Unit,
)
