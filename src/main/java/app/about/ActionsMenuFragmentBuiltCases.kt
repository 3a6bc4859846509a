package app.about

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.actionlist.ActionListItem
import app.actionlist.MenuItemType
import app.actions7.ActionRegistry2
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import ntrip.ui.ActionRunner
import weltatra.android.locus.R

/**
 * The "all features" screen: the functions of the main menu's "more" list, grouped in sections
 * (SearchViewModel), with a search over them. This is the version that the program's callers
 * use: its states are SearchViewModel's UiState (the overview, a SectionState, a
 * SearchResultsState), a section opens through ActionRunner kind 23, and the rows are drawn by
 * renderItems, renderAttachments and ActionRow. ActionsMenuFragment.kt holds the other version of
 * the screen (class ActionsMenuFragmentUnbuiltCases), which stays out of the build.
 */
class ActionsMenuFragment : BaseViewModelFragment<SearchViewModel>() {

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Hands the base class the same instance that viewModels() provides.
     */
    override fun createViewModel(): SearchViewModel = viewModel

    // TOP LEVEL SETUP FUNCTION ===================================================================

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        val state by viewModel.stateFlow.collectAsState()
        var query by remember { mutableStateOf(viewModel.query ?: "") }
        val listState = rememberLazyListState()
        Column(Modifier.fillMaxSize()) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.all_features)) },
                trailingContent = {
                    IconButton(onClick = { closeScreen() }) {
                        Icon(painterResource(R.drawable.ic_cross_2), contentDescription = null)
                    }
                }
            )
            OutlinedTextField(
                value = query,
                onValueChange = {
                    query = it
                    viewModel.setQuery(it)
                },
                leadingIcon = { Icon(painterResource(R.drawable.ic_search), contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)
            )
            val padding = PaddingValues(vertical = 4.dp)
            when (val current = state) {
                is SectionState -> renderItems(current.section.items, listState, padding)
                is SearchResultsState -> renderItems(current.results, listState, padding)
                else -> renderAttachments(listState, padding)
            }
        }

        // Intercepts system back so it can step back through states before closing the screen.
        BackHandler {
            handleBack()
        }
    }

    // COMPOSABLE FUNCTIONS =======================================================================

    /**
     * The overview: one row per section; a tap opens the section.
     */
    @Composable
    fun renderAttachments(listState: LazyListState, padding: PaddingValues) {
        val sections = viewModel.sections.filterIsInstance<MenuSection>()
        LazyColumn(state = listState, contentPadding = padding) {
            items(sections) { section ->
                ListItem(
                    headlineContent = { Text(section.title.value) },
                    leadingContent = {
                        Icon(painterResource(section.header.resId), contentDescription = null)
                    },
                    modifier = Modifier.clickable { ActionRunner(23, this@ActionsMenuFragment, section).invoke() }
                )
            }
        }
    }

    /**
     * The rows of a section or of the search results: headers and sub-headers as titles, the
     * actions as [ActionRow].
     */
    @Composable
    fun renderItems(items: ArrayList<*>, listState: LazyListState, padding: PaddingValues) {
        val rows = items.filterIsInstance<ActionListItem>()
        LazyColumn(state = listState, contentPadding = padding) {
            items(rows) { item ->
                if (item.type == MenuItemType.ACTION) {
                    ActionRow(item.id, false)
                } else {
                    Text(
                        item.name,
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }
        }
    }

    /**
     * One action: its title and icon; a tap runs it (MenuFunctionAction kind 0). An id that no
     * action is registered under draws nothing.
     */
    @Composable
    fun ActionRow(id: Long, selected: Boolean) {
        val action = ActionRegistry2.getAction(id) ?: return
        ListItem(
            headlineContent = { Text(action.getTitle().toString()) },
            leadingContent = if (action.iconRes != 0) {
                { Icon(painterResource(action.iconRes), contentDescription = null) }
            } else null,
            trailingContent = if (selected) {
                { Icon(painterResource(R.drawable.ic_check), contentDescription = null) }
            } else null,
            modifier = Modifier.clickable { MenuFunctionAction(action, this@ActionsMenuFragment, 0).invoke() }
        )
    }

    // HELPERS ====================================================================================

    /**
     * Back steps out of an open section or search to the state before it; from the overview it
     * closes the screen.
     */
    fun handleBack() {
        val previous = viewModel.currentState
        when {
            viewModel.stateFlow.value is SearchResultsState || viewModel.stateFlow.value is SectionState -> {
                viewModel.stateFlow.value = previous ?: EmailCredentials.INSTANCE
                viewModel.currentState = null
            }

            else -> closeScreen()
        }
    }

    /**
     * Closes the screen.
     */
    fun closeScreen() {
        dismiss()
    }

    // PARENT FRAGMENT ============================================================================

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Actions menu",
        "ActionsMenuFragment",
        if (viewModel.query.isNullOrBlank()) "NORMAL" else "SEARCH",
        null
    )
}
