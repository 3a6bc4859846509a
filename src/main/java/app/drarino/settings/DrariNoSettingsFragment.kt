/*
 * Hosts the settings screen as a two-page pager: the first page switches the show preference and
 * lists category settings, and the second searches categories. The pager and both pages read the
 * same view model through createViewModel. Its search query and result holder decide what the
 * search page shows. Typing updates the query flow, the view model turns it into results, and any
 * non-idle result switches the pager to the search page. Tapping a result or toggling a category
 * writes the selected-categories preference, and onStop asks the manager to refresh all maps.
 */
package app.drarino.settings

import app.dialog.BaseViewModelFragment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.fullscreen.ScreenPresentation
import drarino.DrariNoManager
import app.drarino.request.Category2 as Category
import app.drarino.settings.categories.CategoriesSettings
import app.resource.IdleState
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.fullscreen.ScaffoldState
import app.ui4.AnalyticsParams
import app.ui.components.ActionIconButton
import app.ui6.ResourceImage
import androidx.compose.material3.LinearProgressIndicator as LinearProgress
import app.ui.components.PageTabs
import app.ui.components.PagerPage
import app.ui.components.PagerScaffold
import app.ui.components.SwitchItem
import components.TextInput
import app.ui6.AnnotatedText
import app.ui.components.TopBar
import ui.VerticalSpacer
import rows.ListItemRow as ListItem
import app.dispatch3.AbstractPreference.Companion.collectState as collectPrefAsState
import flows.rememberEditableState as rememberFlowState
import flows.update
import app.compose.rememberPrefState
import weltatra.android.locus.R

class DrariNoSettingsFragment : HiltFragment<DrariNoSettingsViewModel>() {

    /**
     * Lazy delegate from viewModels(); its value is created on first access and then reused, so
     * every createViewModel call below returns the same instance.
     */
    val viewModelDelegate: Lazy<DrariNoSettingsViewModel> = viewModels()

    /**
     * Called from composables on each recomposition and from click lambdas; it stays cheap because
     * it only reads the cached delegate value.
     */
    override fun createViewModel(): DrariNoSettingsViewModel = viewModelDelegate.value

    /**
     * Two labels identify this screen, and the last two arguments are passed as null.
     */
    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Drarino settings",
        "DrariNoSettingsFragment",
        null,
        null,
    )

    /**
     * super.onStop runs first, then every map is refreshed, so category changes made on this
     * screen are pushed to the maps each time the fragment stops.
     */
    override fun onStop() {
        super.onStop()

        // Refresh maps
        DrariNoManager.refreshAllMaps()
    }

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Collected here only to choose the page; CategorySearch collects the same holder again
        // for its own display.
        val categoryResults by createViewModel().categoryResults.collectAsState()
        // Page 0 is settings and page 1 is search. For example, once a search starts loading, the
        // state is no longer IdleState, so selectedPage becomes 1. It returns to 0 only if the
        // holder goes back to idle.
        PagerScaffold(
            topBar = { TopBar(fragment = this@DrariNoSettingsFragment) },
            tabs = { PageTabs(fragment = this@DrariNoSettingsFragment) },
            pages = listOf(
                PagerPage(
                    scrollState = rememberScrollState(),
                    content = { scrollState, padding -> SettingsContent(scrollState, padding) },
                ),
                PagerPage(
                    scrollState = rememberScrollState(),
                    content = { scrollState, padding -> SearchContent(scrollState, padding) },
                ),
            ),
            // second page as soon as the search results leave the idle state
            selectedPage = if (categoryResults !is IdleState) 1 else 0,
        )
    }

    @Composable
    override fun createDefaults(): ScreenPresentation = ScaffoldState(7, false, false, false)

    @Composable
    fun SettingsContent(scrollState: ScrollState, padding: PaddingValues) {
        // Local preferences
        val showDrariNo = rememberPrefState(DrariNoManager.getShowDrariNoPref())
        // Both preferences come from the view model, which takes them from DrariNoManager, so
        // these reads and the writes in toggleCategory act on the same stores.
        val categories = collectPrefAsState(createViewModel().prefCategories)
        val selectedCategories = collectPrefAsState(createViewModel().prefSelectedCategories)

        Column(modifier = Modifier.fillMaxWidth().padding(padding)) {
            // Writes straight to the show preference; the two AnimatedVisibility blocks below
            // depend on the same value, so exactly one of them is visible at a time.
            SwitchItem(
                checked = showDrariNo.state.value,
                onCheckedChange = { showDrariNo.set(it) },
            )
            AnimatedVisibility(visible = showDrariNo.state.value) {
                // The scroll state is handed down instead of being applied to this Column, so
                // CategoriesSettings handles scrolling on the settings page.
                CategoriesSettings(
                    scrollState = scrollState,
                    categories = categories,
                    selectedCategories = selectedCategories,
                    onToggle = { category, selected -> createViewModel().toggleCategory(category, selected) },
                )
            }
            // Shown while the feature is off; its content is empty, so it only animates in and
            // out.
            AnimatedVisibility(
                visible = !showDrariNo.state.value,
                modifier = Modifier.fillMaxWidth(),
            ) {
            }
        }
    }

    @Composable
    fun SearchContent(scrollState: ScrollState, padding: PaddingValues) {
        // Unlike the settings page, this page scrolls its own Column, so every result row below is
        // composed at once, not lazily.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(padding),
        ) {
            CategorySearch()
        }
    }

    @Composable
    fun CategorySearch() {
        // Editable state bound to the view model's query flow; each keystroke updates the flow,
        // and the view model's debounce decides when a search actually runs.
        val query = rememberFlowState(createViewModel().searchQuery)
        val categoryResults by createViewModel().categoryResults.collectAsState()

        // Search field
        Row(
            modifier = Modifier.padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextInput(
                label = AnnotatedText(R.string.drarino_search_categories),
                value = query.state.value,
                onValueChange = { query.update(it) },
                modifier = Modifier.weight(1f),
            )
            ActionIconButton(
                icon = ResourceImage(R.drawable.ic_cross_2),
                onClick = { createViewModel().searchQuery.value = "" },
            )
        }

        // Handle category content
        if (categoryResults is ResourceLoading) {
            // The spacer in the else branch has the same 2 dp height as the bar, so the rows below
            // do not shift when loading starts or ends.
            LinearProgress(modifier = Modifier.fillMaxWidth().height(2.dp))
        } else {
            VerticalSpacer(2.dp)
        }
        // Null for idle, loading or any other non-success state, and in that case no rows are
        // drawn.
        val categories = (categoryResults as? ResourceSuccess)?.item as List<Category>?

        // Add list of category items
        if (categories != null) {
            for (category in categories) {
                // Tapping a row always calls toggleCategory with true, so it only adds; an already
                // selected category stays as it is, and removal goes through the settings page's
                // onToggle.
                ListItem(
                    title = { Text(text = category.name) },
                    description = { Text(text = category.id) },
                    modifier = Modifier.clickable { createViewModel().toggleCategory(category, true) },
                )
            }
        }
    }

}
