package app.ui6

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/**
 * Screen of a scrolling list under a header: a top app bar of [title], [navigationIcon] and
 * [actions] (none when all three are absent), the optional [bottomBar], and the [content] drawn
 * with the caller's [listState] (the list or scroll state it scrolls with) and the padding the
 * bars leave free. The top bar is lifted by a shadow while the content is scrolled away from its
 * start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <S : ScrollableState> ItemListWithHeader(
    title: (@Composable () -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    listState: S,
    modifier: Modifier = Modifier,
    bottomBar: (@Composable () -> Unit)? = null,
    content: @Composable (S, PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            if (title != null || navigationIcon != null || actions != null) {
                TopAppBar(
                    title = { title?.invoke() },
                    modifier = Modifier.shadow(if (listState.canScrollBackward) 4.dp else 0.dp),
                    navigationIcon = { navigationIcon?.invoke() },
                    actions = { actions?.invoke(this) },
                )
            }
        },
        bottomBar = { bottomBar?.invoke() },
    ) { padding ->
        content(listState, padding)
    }
}
