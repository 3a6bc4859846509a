package app.ui6

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Row of [tabs] with the tab at [selectedTabIndex] marked. A [scrollable] row gives each tab its
 * own width and scrolls sideways when they do not fit; otherwise the tabs share the width evenly.
 */
@Composable
fun TabsRow(
    selectedTabIndex: Int,
    tabs: @Composable () -> Unit,
    scrollable: Boolean = false,
    modifier: Modifier = Modifier,
) {
    if (scrollable) {
        ScrollableTabRow(selectedTabIndex = selectedTabIndex, modifier = modifier, tabs = tabs)
    } else {
        TabRow(selectedTabIndex = selectedTabIndex, modifier = modifier, tabs = tabs)
    }
}
