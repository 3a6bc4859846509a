package tabs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import app.ui.components.PagerPage

/**
 * Screen of pages that one swipes between: the [header] (which holds the tab row) on top, the
 * page of [tabs] at [selectedTab] below it and the [footer] at the bottom. A tab chosen in the
 * header turns the pager to it; a swipe to another page reports that page to [onTabSelected].
 */
@Composable
fun TabbedScreen(
    header: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    tabs: List<PagerPage<*>>,
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
) {
    val pagerState = rememberPagerState(initialPage = selectedTab) { tabs.size }
    val currentSelected by rememberUpdatedState(selectedTab)
    val currentOnSelected by rememberUpdatedState(onTabSelected)

    LaunchedEffect(selectedTab) {
        if (pagerState.currentPage != selectedTab) {
            pagerState.animateScrollToPage(selectedTab)
        }
    }
    // only a page the pager came to rest on counts, so a page passed while scrolling is not
    // reported
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collect { page ->
            if (page != currentSelected) {
                currentOnSelected(page)
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        header()
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            tabs[page].Content(PaddingValues())
        }
        footer()
    }
}
