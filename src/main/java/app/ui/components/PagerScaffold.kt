package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

/**
 * Screen of [pages] under a [topBar] and the optional [tabs] row: the page at [selectedPage] is
 * shown, drawn inside the padding the bars leave free. The page follows [selectedPage] only (the
 * caller's state picks it), so the pager turns to it when it changes and does not swipe by itself.
 */
@Composable
fun PagerScaffold(
    topBar: @Composable () -> Unit,
    tabs: (@Composable () -> Unit)? = null,
    pages: List<PagerPage<*>>,
    selectedPage: Int,
    modifier: Modifier = Modifier,
) {
    val target = selectedPage.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
    val pagerState = rememberPagerState(initialPage = target) { pages.size }
    LaunchedEffect(target) {
        if (pagerState.currentPage != target) {
            pagerState.animateScrollToPage(target)
        }
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            Column {
                topBar()
                tabs?.invoke()
            }
        },
    ) { padding ->
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = false,
        ) { page ->
            pages[page].Content(padding)
        }
    }
}
