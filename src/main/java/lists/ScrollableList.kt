package lists

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Vertically scrolling list of a screen: the rows that [content] adds to the list scope (a lambda
 * or a content function object), scrolled by [state], with
 * [padding] (usually the screen scaffold's insets) inside the scrolled content, so the first and
 * last rows can scroll clear of the bars.
 */
@Composable
fun ScrollableList(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    padding: PaddingValues = PaddingValues(0.dp),
    content: (LazyListScope) -> Any?
) {
    LazyColumn(modifier = modifier, state = state, contentPadding = padding) { content(this) }
}
