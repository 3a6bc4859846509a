package app.ui.components

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.drarino.settings.DrariNoSettingsFragment
import app.form.load
import app.resource.IdleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/**
 * Tabs of the Drarino settings screen ([fragment]): "Settings" (page 0) and "Search" (page 1). The
 * selected tab follows the category search state, as the screen's page does: any state but idle
 * is the search page. Settings resets the search results to idle (as SettingsCallback case 1 does);
 * Search loads the categories for the query in the field now.
 */
@Composable
fun PageTabs(fragment: DrariNoSettingsFragment) {
    val model = fragment.createViewModel()
    val results by model.categoryResults.collectAsState()
    val selected = if (results !is IdleState) 1 else 0
    TabRow(selectedTabIndex = selected) {
        Tab(
            selected = selected == 0,
            onClick = { if (selected != 0) model.categoryResults.reset() },
            text = { Text(stringResource(R.string.settings)) },
        )
        Tab(
            selected = selected == 1,
            onClick = {
                if (selected != 1) {
                    val query = model.searchQuery.value
                    model.viewModelScope.launch(Dispatchers.IO) {
                        model.categoryResults.load { model.repository.searchCategories(query) }
                    }
                }
            },
            text = { Text(stringResource(R.string.search)) },
        )
    }
}
