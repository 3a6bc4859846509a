package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import tabs.TabbedScreen as PagerScreen

/**
 * Screen of [pages] that one swipes between, under the [topBar]: the page at [selectedPage] is
 * shown (a swipe to another page reports it to [onPageSelected]), and the actions of the selected
 * page, when it has any, are shown below it. Each page draws its list with its own list state.
 */
@Composable
fun TabbedScreen(
    topBar: @Composable () -> Unit,
    pages: List<TabPage>,
    selectedPage: Int,
    onPageSelected: (Int) -> Unit,
) {
    val pagerPages = pages.map { page ->
        PagerPage<LazyListState>(
            scrollState = page.listState,
            content = { state, padding -> page.content(state, PaddingValues(), padding) },
        )
    }
    PagerScreen(
        header = topBar,
        footer = {
            val actions = pages.getOrNull(selectedPage)?.actions
            if (actions != null) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    actions()
                }
            }
        },
        tabs = pagerPages,
        selectedTab = selectedPage,
        onTabSelected = onPageSelected,
    )
}
