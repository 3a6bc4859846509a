/*
 * Shows the developer tools in Compose, with one DebugToolsScreen per ToolsBaseScreen module in
 * ModuleRegistry. A single page is drawn directly. Otherwise a two-page scaffold shows a grouped
 * list first and the chosen page second. The view model's state picks which of the two is shown
 * and carries the chosen page.
 */
package app.channel

import app.dialog.BaseViewModelFragment
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import app.animation.PageTransition
import app.content.DebugToolsScreen
import app.content.ToolsBaseScreen
import app.dialog.BaseDrawerActivity
import app.modules.ModuleRegistry
import app.fullscreen.ScaffoldState
import app.ui4.AnalyticsParams
import app.ui6.PagedScaffold
import app.ui6.ScrollableScaffold
import app.ui6.ScrollableScaffoldContent
import app.ui6.SectionGroups
import app.ui6.ToolsTopBar
import app.fullscreen.ScreenPresentation

class DevToolsFragment : HiltBaseFragment<DevToolsViewModel>() {
    // view model
    val viewModel by viewModels<DevToolsViewModel>()
    override fun createViewModel() = viewModel

    // provide default layout state
    @Composable
    override fun createDefaults(): ScreenPresentation = ScaffoldState(7, false, false, false)

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Dev tools", "DevToolsFragment", null, null)

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // requireActivity throws if the fragment is detached, and the cast fails unless the host
        // is a BaseDrawerActivity.
        val activity = requireActivity() as BaseDrawerActivity

        // Built once and kept across recompositions, with one entry for each ToolsBaseScreen
        // module.
        val visibleScreens = remember {
            ModuleRegistry.modules.filterIsInstance<ToolsBaseScreen>().map {
                DebugToolsScreen()
            }
        }
        // a single page is shown directly, otherwise a list of sections
        val section = visibleScreens.singleOrNull()
        // Zero or several pages take the list path; with none registered, the list shows no
        // groups.
        if (section != null) {
            RenderSection(activity, section, onBack)
        } else {
            RenderSectionList(activity, visibleScreens, onBack)
        }
    }

    @Composable
    fun RenderSectionList(activity: BaseDrawerActivity, pages: List<DebugToolsScreen>, onBack: () -> Unit) {
        val groups = remember {
            // The grouping key is always ReleaseChannel.PUBLIC, so all pages land in one group,
            // ordered by position.
            pages.groupBy { ReleaseChannel.PUBLIC }
                .entries
                .sortedWith(compareBy { it.key })
                .map { (channel, items) ->
                    channel to items.sortedWith(compareBy { it.position })
                }
        }
        val state by viewModel.state.collectAsState()
        val sectionListState = rememberLazyListState()
        val currentPage = if (state !is Overview) 1 else 0
        // Only active while a section is open, so back returns to the overview instead of leaving
        // the screen.
        BackHandler(enabled = state is Section) {
            viewModel.mutableState.value = Overview
        }
        // The second page reuses one list state for every section, so each newly opened section
        // starts at the top.
        LaunchedEffect(state) {
            if (state is Section) {
                sectionListState.scrollToItem(0)
            }
        }
        // The second page's back arrow returns to Overview, while onBack is still passed into the
        // page content.
        PagedScaffold(
            pages = listOf(
                ScrollableScaffoldContent(
                    topBar = { ToolsTopBar(onBack = onBack) },
                    listState = rememberLazyListState(),
                    content = {
                        SectionGroups(
                            groups = groups,
                            onSelect = { page -> viewModel.mutableState.value = Section(page) }
                        )
                    }
                ),
                ScrollableScaffoldContent(
                    topBar = { ToolsTopBar(onBack = { viewModel.mutableState.value = Overview }) },
                    listState = sectionListState,
                    content = { (state as? Section)?.page?.Content(activity, onBack) }
                )
            ),
            currentPage = currentPage,
            transition = PageTransition.Default
        )
    }

    /**
     * With no overview to return to, the back arrow calls onBack directly.
     */
    @Composable
    fun RenderSection(activity: BaseDrawerActivity, page: DebugToolsScreen, onBack: () -> Unit) {
        val listState = rememberLazyListState()
        ScrollableScaffold(
            topBar = { ToolsTopBar(onBack = onBack) },
            listState = listState,
            content = { page.Content(activity, onBack) }
        )
    }
}
