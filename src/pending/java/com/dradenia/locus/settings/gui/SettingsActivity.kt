/*
 * Runs the settings screen as a list-detail pane layout in Compose. The list pane shows the
 * settings items, and the detail pane shows one category, with a breadcrumb path when both panes
 * are visible. Navigation state lives in one navigator created in Content. Item and breadcrumb
 * clicks, categories emitted by the view model and the back presses handled here all change it
 * inside coroutines that hold one shared mutex, so only one navigation call runs at a time.
 * getSettingsItems turns the current destination's category id into a path of items, which both
 * panes and the back handling read.
 */
package com.dradenia.locus.settings.gui

import app.ui4.AnalyticsParams as ScreenInfo
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffold
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import base.BaseComposeActivity
import breadcrumbs.BreadcrumbChip
import com.dradenia.locus.settings.SettingsItem
import com.dradenia.locus.settings.getCategoryPath
import components.DividerLine
import components.IconImage
import components.LocusScaffold
import app.ui6.AnnotatedText as UiText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import weltatra.android.locus.R
import theme.LocalLocusColors
import viewmodel.SettingsViewModel

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@AndroidEntryPoint
class SettingsActivity : BaseComposeActivity() {

    /**
     * The view model is created lazily on first access and is scoped to this activity, so every
     * call to getViewModel returns the same instance.
     */
    private val viewModel by viewModels<SettingsViewModel>()

    companion object {

        /**
         * Get enter transition for the pane.
         */
        @JvmStatic
        fun i1.q1_2.paneEnterTransition(
            role: ThreePaneScaffoldRole
        ): EnterTransition {
            // The role is mapped through a(role).a(), and four of its values pick a transition.
            // Cases g and i get w(false), and cases j and h get w(true). Any other value shows the
            // pane without animation.
            return when (a(role).a()) {
                i1.a0_2.g,
                i1.a0_2.i -> p90.f_2.w(false)
                i1.a0_2.j,
                i1.a0_2.h -> p90.f_2.w(true)
                else -> {
                    // no transition
                    EnterTransition.None
                }
            }
        }

        /**
         * Get exit transition for the pane.
         */
        @JvmStatic
        fun i1.q1_2.paneExitTransition(
            role: ThreePaneScaffoldRole
        ): ExitTransition {
            // Only two values animate here: k passes true to x and l passes false. All others exit
            // without a transition.
            return when (a(role).a()) {
                i1.a0_2.k -> p90.f_2.x(true)
                i1.a0_2.l -> p90.f_2.x(false)
                else -> {
                    // no transition
                    ExitTransition.None
                }
            }
        }
    }

    @Composable
    override fun Content() {
        // This scope lives as long as the composition, so navigation coroutines launched from
        // click and back callbacks are cancelled when the screen leaves.
        val scope = rememberCoroutineScope()

        // prepare initial category
        val startId = intent
            .getLongExtra("type", 0L)
            .takeIf { it > 0L }
            ?.let { catId -> SettingsCategoryId(catId, null) }

        // layout directive for the current window
        val scaffoldDirective = calculatePaneScaffoldDirective(currentWindowAdaptiveInfo())

        // initial history of the navigation
        val initialHistory: List<ThreePaneScaffoldDestinationItem<SettingsCategoryId>> = if (startId != null) {
            // An explicit start category puts the list under it in the history, so going back from
            // that category returns to the list and does not close the activity at once.
            listOf(
                ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.List, null),
                ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.Detail, startId)
            )
        } else if (scaffoldDirective.maxHorizontalPartitions >= 2) {
            // list and detail are visible together, so open a category in the detail
            listOf(
                ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.List, null),
                ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.Detail, SettingsCategoryId(10L, null))
            )
        } else {
            // A narrow window with one partition starts on the list alone. The detail pane only
            // appears after a category is opened.
            listOf(ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.List, null))
        }

        // The history-aware navigator keeps the whole destination stack, so navigateBack walks the
        // entries in the reverse order they were added.
        val navigator = rememberListDetailPaneScaffoldNavigator(
            scaffoldDirective = scaffoldDirective,
            isDestinationHistoryAware = true,
            initialDestinationHistory = initialHistory
        )
        // derivedStateOf re-reads canNavigateBack only when the navigator state it depends on
        // changes, so the scaffold recomposes only when the answer flips.
        val canNavigateBack = remember {
            derivedStateOf { navigator.canNavigateBack() }
        }
        // serializes navigation changes
        val mutex = remember { Mutex() }
        // This path belongs to the current destination. Its size decides below which back handler
        // is active.
        val items = getSettingsItems(navigator.currentDestination?.contentKey)

        // The effect is keyed on the view model, so collection starts once and keeps running while
        // the composition lasts. Each emitted id opens that category in the detail pane.
        LaunchedEffect(getViewModel()) {
            getViewModel().openCategory.collect { categoryId ->
                scope.launch {
                    mutex.withLock {
                        navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, categoryId)
                    }
                }
            }
        }

        // The same openItem callback serves the list rows and the breadcrumb chips, so both routes
        // share the mutex and push a Detail destination.
        LocusScaffold(
            topBar = {
                SettingsTopBar(
                    navigator = navigator,
                    onClose = { finish() }
                )
            },
            showNavigationIcon = !canNavigateBack.value,
            content = { padding ->
                val openItem: (SettingsItem) -> Unit = { item ->
                    scope.launch {
                        mutex.withLock {
                            // The extra value is always null for categories opened from the UI.
                            // Only the item id identifies the destination.
                            navigator.navigateTo(
                                ListDetailPaneScaffoldRole.Detail,
                                SettingsCategoryId(item.id, null)
                            )
                        }
                    }
                }
                ListDetailPaneScaffold(
                    directive = navigator.scaffoldDirective,
                    value = navigator.scaffoldValue,
                    listPane = {
                        CategoryItems(
                            settingsItems = getViewModel().items,
                            categoryId = navigator.currentDestination?.contentKey,
                            isClosed = !canNavigateBack.value,
                            backAction = openItem,
                            contentPadding = padding
                        )
                    },
                    detailPane = {
                        CategoryContent(
                            categoryId = navigator.currentDestination?.contentKey,
                            isClosed = navigator.scaffoldDirective.maxHorizontalPartitions > 1,
                            backAction = openItem,
                            contentPadding = padding
                        )
                    }
                )
            }
        )

        // This handler takes back presses only at path depth 0 or 1. Deeper paths are handled by
        // the parent-category handler in CategoryContent. It pops one destination, and it finishes
        // the activity once the navigator has nothing left to pop.
        BackHandler(enabled = items.size <= 1) {
            scope.launch {
                mutex.withLock {
                    if (!navigator.navigateBack()) {
                        finish()
                    }
                }
            }
        }
    }

    fun getViewModel(): SettingsViewModel = viewModel

    /**
     * The page is the raw "type" extra and reads 0 when the extra is missing.
     */
    override fun getState() = ScreenInfo(
        "Settings",
        "SettingsActivity",
        "Page: ${intent.getLongExtra("type", 0L)}"
    )

    /**
     * The path is remembered per category id and is rebuilt only when the id changes. The last
     * element is treated as the current category.
     */
    @Composable
    fun getSettingsItems(
        categoryId: SettingsCategoryId?
    ): Array<SettingsItem> = remember(categoryId) {
        // With no current destination, the result is an empty array. This counts as depth 0 for
        // the back handler in Content.
        categoryId?.let {
            getCategoryPath(it.id, getViewModel().items)
        } ?: emptyArray()
    }

    /**
     * Composable for graphics of single categories.
     */
    @Composable
    fun CategoryContent(
        categoryId: SettingsCategoryId?,
        isClosed: Boolean,
        backAction: (SettingsItem) -> Unit,
        contentPadding: PaddingValues
    ) {
        val items = getSettingsItems(categoryId)
        val itemsLen = items.size
        // isClosed is true when the window has more than one horizontal partition. In that case
        // the detail pane uses a different surface color and shows breadcrumbs.
        val bgColor = if (isClosed) {
            LocalLocusColors.current.surfaceContainer
        } else {
            LocalLocusColors.current.surface
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor)
        ) {
            if (isClosed) {
                // path to the current category
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .background(bgColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An arrow goes between chips but not after the last one. For example, a path
                    // of 3 items draws 3 chips and 2 arrows.
                    items.forEachIndexed { i, item ->
                        BreadcrumbChip(
                            item = item,
                            text = UiText(item.title),
                            onClick = { backAction(item) }
                        )

                        // separator
                        if (i < items.size - 1) {
                            IconImage(painterResource(R.drawable.ic_arrow_simple_right))
                        }
                    }
                }
                DividerLine()
            }
            // The animation is keyed on path depth, so going from depth 2 to 3 animates, while
            // switching between two categories of the same depth does not.
            AnimatedContent(targetState = itemsLen) {
                SettingsPage(
                    categoryId = categoryId,
                    viewModel = getViewModel(),
                    contentPadding = contentPadding
                )
            }
        }

        // back to the parent category
        BackHandler(enabled = items.size > 1) {
            // This goes back to the second-to-last path element. For a path A, B, C it opens B,
            // which pushes a new Detail destination through openItem.
            backAction(items[items.size - 2])
        }
    }

    @Composable
    fun CategoryItems(
        settingsItems: Array<SettingsItem>,
        categoryId: SettingsCategoryId?,
        isClosed: Boolean,
        backAction: (SettingsItem) -> Unit,
        contentPadding: PaddingValues,
        modifier: Modifier = Modifier
    ) {
        // get current active item
        val categoriesStackIdx = getSettingsItems(categoryId).lastOrNull()?.let {
            // indexOf returns -1 when the active item is not in the list. Int.MIN_VALUE covers an
            // empty path. Neither value matches a row index, so no row is selected.
            settingsItems.indexOf(it)
        } ?: Int.MIN_VALUE

        // layout with LazyColumn scrollable content
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalLocusColors.current.surface),
            state = listState,
            contentPadding = contentPadding
        ) {
            // A row is highlighted only when isClosed is true and its index equals the active
            // item's index.
            itemsIndexed(settingsItems) { index, item ->
                SettingsItemRow(
                    item = item,
                    isSelected = isClosed && index == categoriesStackIdx,
                    onClick = { backAction(item) }
                )
            }
        }
    }
}
