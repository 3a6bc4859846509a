package ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.PagerPage

/**
 * Screen of several [tabs] of which the one at [selectedTab] is shown: its title and actions in
 * the top bar, its content below, drawn inside the padding the bar leaves free. The caller's
 * state picks the tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabScreen(tabs: List<PagerPage<*>>, selectedTab: Int, modifier: Modifier = Modifier) {
    val page = tabs[selectedTab.coerceIn(0, tabs.size - 1)]
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { page.title?.invoke() },
                actions = { page.actions?.invoke(this) },
            )
        },
    ) { padding ->
        page.Content(padding)
    }
}
