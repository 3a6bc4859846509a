package app.ui.components

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * One page of a pager (tabbed) screen: the [title] and [actions] its top bar shows while the
 * page is selected, the [scrollState] its content scrolls with (kept per page, so each page keeps
 * its position), and the [content], drawn with that state and the padding the screen's bars
 * leave free.
 */
class PagerPage<S : ScrollableState>(
    val title: (@Composable () -> Unit)? = null,
    val actions: (@Composable RowScope.() -> Unit)? = null,
    val scrollState: S,
    val content: @Composable (S, PaddingValues) -> Unit,
) {
    /** Draws the page's content with its own scroll state inside [padding]. */
    @Composable
    fun Content(padding: PaddingValues) {
        content(scrollState, padding)
    }
}
