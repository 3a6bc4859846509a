package app.lists

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The screens' vertically scrolling list: the rows that [content] adds, scrolled by [state], with
 * [contentPadding] (usually the scaffold's padding) inside the scrolled content, so the first and
 * last rows can scroll clear of the bars.
 */
@Composable
fun AppLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: LazyListScope.() -> Unit
) {
    LazyColumn(modifier = modifier, state = state, contentPadding = contentPadding, content = content)
}

/**
 * The same list with window [insets] (for example the scaffold's insets plus extra space) as the
 * padding inside the scrolled content.
 */
@Composable
fun AppLazyColumn(
    insets: WindowInsets,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit
) {
    AppLazyColumn(modifier, state, insets.asPaddingValues(), content)
}
