/*
 * Shows an actions menu as three pager pages and picks the visible page from the view model's
 * state. Page 0, for ItemState, lists the view model's own action ids; pages 1 and 2, for
 * SectionState and IdleSearchState, list the ids carried by that state. Every row is drawn by
 * renderCacheDetail, and a click on a row goes back to the view model. Back presses run
 * handleBack, which steps back through the saved currentState before dismissing. Analytics report
 * SEARCH when the query has non-blank text and NORMAL otherwise.
 */
package app.about

import actions.Actions
import app.ui4.AnalyticsParams
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import com.dradenia.locus.settings.Settings
import app.fullscreen.ScreenPresentation as ok1
import app.ui6.ScrollableScaffoldContent
import components.TabbedPager
import listitems.createListItem
import lists.LazyListContainer
import rows.ListItemRow
import app.listing.ItemIcon
import screen.ScreenDefaults
import app.connectivity.StringUtils

class ActionsMenuFragmentUnbuiltCases : BaseViewModelFragment<SearchViewModel>() {

    private val viewModel: SearchViewModel by viewModels()

    // TOP LEVEL SETUP FUNCTION ===================================================================

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // Collected as Compose state, so each new value in stateFlow recomposes the pager and
        // moves it to the matching page.
        val state = viewModel.stateFlow.collectAsState()
        // Each list falls back to an empty ArrayList when the state is of another type, so a page
        // that is not current renders nothing instead of failing on the cast.
        val pages = listOf(
            ScrollableScaffoldContent(
                listState = rememberLazyListState(),
                title = { MenuTopBar(this@ActionsMenuFragmentUnbuiltCases) },
                content = { listState, padding -> renderAttachments(listState, padding) }
            ),
            ScrollableScaffoldContent(
                listState = rememberLazyListState(),
                title = { SectionTopBar(state.value, this@ActionsMenuFragmentUnbuiltCases) },
                content = { listState, padding ->
                    renderItems(
                        (state.value as? StateType.SectionState)?.actionIds ?: ArrayList(),
                        listState,
                        padding
                    )
                }
            ),
            ScrollableScaffoldContent(
                listState = rememberLazyListState(),
                title = { SearchTopBar(state.value, this@ActionsMenuFragmentUnbuiltCases) },
                content = { listState, padding ->
                    renderItems(
                        (state.value as? StateType.IdleSearchState)?.actionIds ?: ArrayList(),
                        listState,
                        padding
                    )
                }
            )
        )

        // A when expression without else must cover every state type, so adding a new StateType
        // requires a page index here.
        TabbedPager(
            pages = pages,
            currentPage = when (state.value) {
                is StateType.ItemState -> 0
                is StateType.SectionState -> 1
                is StateType.IdleSearchState -> 2
            }
        )

        BackHandler {
            handleBack()
        }
    }

    // DEFAULTS ===================================================================================

    override fun createDefaults(composer: Composer): ok1 =
        ScreenDefaults.create(composer, -647760260, null, 3, false)

    override fun createViewModel(): SearchViewModel = viewModel

    // COMPOSABLE FUNCTIONS =======================================================================

    @Composable
    fun renderCacheDetail(id: Long, isFavorite: Boolean) {
        // Builds one row for the action with this id; the description and icon slots get a
        // composable only when the list item has a value, and are null otherwise.
        val action = Actions.get(id)
        val item = createListItem(action, false)
        ListItemRow(
            title = { ItemTitle(item) },
            description = item.description?.let { description -> @Composable { ItemDescription(description) } },
            icon = item.icon?.let { icon -> @Composable { ItemIcon(icon) } },
            trailing = { FavoriteToggle(isFavorite, action, this@ActionsMenuFragmentUnbuiltCases) },
            padding = 4.0f,
            modifier = Modifier.clickable { viewModel.onActionClick(action) }
        )
    }

    @Composable
    fun renderItems(
        items: ArrayList<Long>,
        listState: LazyListState,
        padding: PaddingValues
    ) {
        // Read once per call and checked for each row, so each row's favorite flag reflects the
        // settings at composition time.
        val favorites = Settings.actionsMenu().favoriteActions
        LazyListContainer(d2.h2_2.c, listState, padding) {
            items(items) { id -> renderCacheDetail(id, favorites.contains(id)) }
        }
    }

    @Composable
    fun renderAttachments(
        listState: LazyListState,
        padding: PaddingValues
    ) {
        val items = viewModel.actionIds
        LazyListContainer(d2.h2_2.c, listState, padding) {
            // Rows on this page always pass false as the favorite flag.
            items(items) { id -> renderCacheDetail(id, false) }
        }
    }

    // HELPERS ====================================================================================

    fun handleBack() {
        // Order matters: a query with text dismisses the screen before any state is restored.
        // Example: with an empty query and SectionState, currentState is cleared and the pager
        // returns to page 0. A second press then finds currentState null and dismisses.
        when {
            StringUtils.hasText(viewModel.query) -> dismiss()
            viewModel.stateFlow.value is StateType.SectionState -> {
                viewModel.currentState = null
                viewModel.stateFlow.value = StateType.ItemState
            }

            viewModel.currentState != null -> {
                // The saved state is restored before it is cleared; with these two lines reversed,
                // the !! would throw.
                viewModel.stateFlow.value = viewModel.currentState!!
                viewModel.currentState = null
            }

            else -> dismiss()
        }
    }

    // PARENT FRAGMENT ============================================================================

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Actions menu",
        "ActionsMenuFragment",
        if (viewModel.query.isNullOrBlank()) "NORMAL" else "SEARCH",
        null
    )
}
