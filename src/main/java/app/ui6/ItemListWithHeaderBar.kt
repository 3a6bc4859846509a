package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/**
 * Scrolling list under a top bar built from slots: [title], [navigationIcon] and [actions] fill a
 * standard bar, or [header] stands in its place. [secondColumnStickyHeader] stays under the bar
 * while the list scrolls, and [bottomBar] stays under the list. The bar casts a shadow once
 * [listState] has scrolled, as in the other form of this screen. [content] gets the list state and
 * the padding that the bars leave free.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemListWithHeader(
    listState: LazyListState,
    title: @Composable () -> Unit = {},
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    header: (@Composable () -> Unit)? = null,
    secondColumnStickyHeader: (@Composable () -> Unit)? = null,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (LazyListState, PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            Column(Modifier.shadow(if (listState.canScrollBackward) 4.dp else 0.dp)) {
                if (header != null) {
                    header()
                } else {
                    TopAppBar(title = title, navigationIcon = navigationIcon, actions = actions)
                }
                secondColumnStickyHeader?.invoke()
            }
        },
        bottomBar = bottomBar,
    ) { padding ->
        content(listState, padding)
    }
}
