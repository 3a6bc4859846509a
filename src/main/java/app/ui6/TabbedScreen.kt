package app.ui6

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One tab of a [TabbedScreen]: its [content], handed the padding that the screen's bars leave free.
 */
open class ScreenTab(val content: @Composable (PaddingValues) -> Unit)

/**
 * A tab whose content is a list scrolled with [listState] (the content gets the state and the
 * padding); the screen's top bar is lifted while this list is scrolled away from its start.
 */
class ListScreenTab(
    val listState: LazyListState,
    content: @Composable (LazyListState, PaddingValues) -> Unit,
) : ScreenTab({ padding -> content(listState, padding) })

/**
 * A screen of [tabs] under one [topBar], showing the tab at [selectedTab] (moving between tabs
 * animates). The caller picks the tab (for example from the place the user browses to); an index
 * outside the tabs shows the last one.
 */
@Composable
fun TabbedScreen(
    topBar: @Composable () -> Unit,
    tabs: List<ScreenTab>,
    selectedTab: Int,
) {
    val index = selectedTab.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
    val lifted = (tabs.getOrNull(index) as? ListScreenTab)?.listState?.canScrollBackward ?: false
    LiftedBarsScaffold(topBar, null, lifted, Modifier) { padding ->
        AnimatedContent(targetState = index, label = "tabs") { shown ->
            Box(Modifier.fillMaxSize()) {
                tabs.getOrNull(shown)?.content?.invoke(padding)
            }
        }
    }
}
