package com.dradenia.locus.settings.ui

import app.settings2.SettingsPageViewModel
import com.dradenia.locus.settings.SettingsPage
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import app.settings2.NavigateToEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The names under which [SettingsActivity] reads its view model and category ids.
 */

/** The tree of settings pages (the top-level categories) that the view model holds. */
internal val SettingsPageViewModel.settingsTree: Array<SettingsPage>
    get() = categories

/** The page id of the category. */
internal val SettingsCategoryId.value: Long
    get() = id

/**
 * Whether the list and the detail pane both show (two-pane layout): the activity hides its own top bar then, as
 * each pane draws its own.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
internal val ThreePaneScaffoldNavigator<*>.bothPanesExpanded: Boolean
    get() = scaffoldValue.primary == PaneAdaptedValue.Expanded && scaffoldValue.secondary == PaneAdaptedValue.Expanded

/**
 * The effect that [SettingsActivity.renderContent] launches on its view model: each page that the view model is asked
 * to show (showPage fires a [NavigateToEvent]) opens in the detail pane. The navigation runs in the screen's [scope]
 * under the [mutex] that the top bar and the back handler share, so that two navigations never interleave.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
internal fun SettingsActivity.navigateOnEvents(
    scope: CoroutineScope,
    mutex: Mutex,
    navigator: ThreePaneScaffoldNavigator<Any>
): suspend CoroutineScope.() -> Unit = {
    viewModel.eventFlow.collect { event ->
        if (event is NavigateToEvent) {
            scope.launch { mutex.withLock { navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, event.page) } }
        }
    }
}

/**
 * Back press on the top level of the settings: goes back in the list/detail history when there is a step to go back
 * (a detail pane over the list on a narrow window); otherwise the screen closes, or, when it was opened on a single
 * category with backMinimize, the task moves to the back so that the caller stays where it was.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
internal fun SettingsActivity.settingsBackAction(
    categoryId: SettingsCategoryId?,
    navigator: ThreePaneScaffoldNavigator<Any>,
    backMinimize: Boolean,
    scope: CoroutineScope,
    mutex: Mutex
): () -> Unit = {
    if (navigator.canNavigateBack()) {
        scope.launch { mutex.withLock { navigator.navigateBack() } }
    } else if (backMinimize && categoryId != null) {
        moveTaskToBack(true)
    } else {
        finish()
    }
}

/**
 * Back press on a page below the top level: selects the parent page, the one before the last in the [path] to the
 * page shown.
 */
internal fun parentPageAction(path: Array<SettingsPage>, onPageSelected: (Any?) -> Any?): () -> Unit = {
    if (path.size > 1) {
        onPageSelected(path[path.size - 2])
    }
}

