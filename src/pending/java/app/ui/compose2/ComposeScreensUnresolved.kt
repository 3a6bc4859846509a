package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.input.InputState
import app.lists.AppLazyColumn
import app.scaffold.AppScaffold
import app.search.SearchParams
import theme.LocalAppColors

/**
 * ComposeScreens' members written against another version's search screen (SettingsViewModel,
 * InputState, AppScaffold, ItemRow, SearchBarContent, SectionTopBar/Status/List and obfuscated
 * Compose helpers, none of which stands in this version): no file calls them. Out of the build.
 */
internal object ComposeScreensUnresolved {

    /**
     * Each entry is drawn by ItemRow, which receives the shared click callback.
     */
    @Composable
    fun ItemList(
        onItemClick: (Any?) -> Unit,
        listState: LazyListState,
        insets: WindowInsets,
        entries: List<*>
    ) {
        // One dp of extra space above the first entry
        AppLazyColumn(
            state = listState,
            insets = insets.add(WindowInsets(top = 1.dp))
        ) {
            items(entries) { entry -> ItemRow(entry, onItemClick) }
        }
    }

    @Composable
    fun MainScreen(
        viewModel: SettingsViewModel,
        state: InputState,
        onAction: (Any?) -> Unit,
        onNavigateBack: () -> Unit,
        onSelect: (Any?) -> Unit
    ) {
        // Remembered so the same requester survives recomposition and focus requests reach the
        // field it was attached to.
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Collecting as State makes this screen recompose whenever uiState emits.
        val screenState = viewModel.uiState.collectAsState()
        Box(
            modifier = d2.d_2.Q(Modifier, d2.d_2.j)
                .background(LocalAppColors.current.surface, RectangleShape)
        ) {
            Row(
                modifier = ef.v0_2.w(Modifier, d2.v2_2.f, 2).padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Children of the search bar take onSurface as their default content color,
                // matching the surface background set above.
                CompositionLocalProvider(LocalContentColor provides LocalAppColors.current.onSurface) {
                    SearchBarContent(
                        onSelect,
                        onNavigateBack,
                        state,
                        onAction,
                        viewModel,
                        keyboardController,
                        focusRequester,
                        screenState
                    )
                }
            }
        }
    }

    /**
     * The default viewModel() is scoped to the nearest ViewModelStoreOwner, so callers that omit
     * it share one instance with other screens under that owner.
     */
    @Composable
    fun SectionContent(
        title: String,
        params: SearchParams,
        onNavigateBack: () -> Unit,
        onSelect: (Any?) -> Unit,
        onOpen: (Any?) -> Unit,
        viewModel: SettingsViewModel = viewModel()
    ) {
        // Passed to the bottom bar as State rather than its value, so only readers of the value
        // recompose when it changes.
        val screenState = viewModel.uiState.collectAsState()
        // rememberLazyListState is saveable, so the scroll position survives recomposition and
        // configuration changes.
        AppScaffold(
            topBar = { SectionTopBar(viewModel, params, onSelect, onNavigateBack, onOpen) },
            bottomBar = { SectionStatus(screenState) },
            listState = rememberLazyListState(),
            windowInsets = d2.h2_2.c,
            content = { SectionList(viewModel, onOpen) }
        )
    }
}
