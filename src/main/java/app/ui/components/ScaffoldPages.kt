package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.resource.ResourceLoading

/**
 * One page of a [PagerScaffold] with its own bars: the [bottomBar] and the [floatingButton] shown
 * while the page is on screen (none when null), and its content.
 */
sealed class ScaffoldPage(
    val bottomBar: (@Composable () -> Unit)?,
    val floatingButton: (@Composable () -> Unit)?,
) {
    /** Draws the page's content inside [padding], the space the bars leave free. */
    @Composable
    abstract fun Content(padding: PaddingValues)
}

/** A page holding a list: [content] gets the page's own [listState], kept while the page lives. */
class ListPage(
    bottomBar: (@Composable () -> Unit)? = null,
    floatingButton: (@Composable () -> Unit)? = null,
    val listState: LazyListState,
    val content: @Composable (LazyListState, PaddingValues) -> Unit,
) : ScaffoldPage(bottomBar, floatingButton) {

    @Composable
    override fun Content(padding: PaddingValues) {
        content(listState, padding)
    }
}

/** A page of any other content. */
class ContentPage(
    bottomBar: (@Composable () -> Unit)? = null,
    floatingButton: (@Composable () -> Unit)? = null,
    val content: @Composable (PaddingValues) -> Unit,
) : ScaffoldPage(bottomBar, floatingButton) {

    @Composable
    override fun Content(padding: PaddingValues) {
        content(padding)
    }
}

/**
 * Screen of [pages] under a [topBar]: the page at [initialPage] is shown, with that page's bottom
 * bar and floating button. When [initialPage] changes, the pager turns to it; the user does not
 * swipe between the pages (the screen's state picks the page).
 */
@Composable
fun PagerScaffold(
    topBar: @Composable () -> Unit,
    pages: List<ScaffoldPage>,
    initialPage: Int,
    modifier: Modifier = Modifier,
) {
    val target = initialPage.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
    val pagerState = rememberPagerState(initialPage = target) { pages.size }
    LaunchedEffect(target) {
        if (pagerState.currentPage != target) {
            pagerState.animateScrollToPage(target)
        }
    }
    val current = pages.getOrNull(pagerState.currentPage)
    Scaffold(
        modifier = modifier,
        topBar = { Column { topBar() } },
        bottomBar = { current?.bottomBar?.invoke() },
        floatingActionButton = { current?.floatingButton?.invoke() },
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

/**
 * The loading panel of a running load [state]: its progress (in %, turning when 0) over its
 * message ("loading" when it has none).
 */
@Composable
fun LoadingView(state: ResourceLoading, modifier: Modifier = Modifier) {
    val message = state.message
    app.ui6.LoadingView(
        modifier = modifier,
        text = message?.let { app.ui6.AnnotatedText(it.toString()) },
        progress = state.progress,
    )
}
