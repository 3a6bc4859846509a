@file:OptIn(ExperimentalFoundationApi::class)

package com.dradenia.locus.basic.features.myLibrary

import app.persistent3.asComposable
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.util.AppUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch as MaterialSwitch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.browse.ActionLevel
import app.library.ActionButtonLambda
import app.library.BrowseState
import app.library.ComponentActivityBase
import app.library.FolderContentState
import app.library.FolderListContent
import app.library.FolderListContent2
import app.library.FolderListContent3
import app.library.SortedListContent
import app.library.StyledListContent
import app.browse.ViewSettings
import app.library.LibraryMenuActions
import app.library.MyLibrarySheetLambda
import app.library.MyLibraryViewModel
import app.library.PageOptions
import app.library.PickerMode
import app.library.SearchState
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.UiListStyle
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import app.track6.GeocachePointItem
import app.track6.TrackItem
import weltatra.android.locus.R
import java.text.DateFormat
import java.util.Date
import java.util.UUID

/**
 * The library screen: folders, points and tracks of the user's database. The state comes from
 * [MyLibraryViewModel]: a browsed folder ([BrowseState]), a search ([SearchState]) or a custom
 * list such as the shared items ([FolderContentState]). Menu and button actions run through
 * [LibraryMenuActions] codes.
 */
class MyLibraryActivity : ComponentActivityBase(0) {

    /**
     * View model of the screen. Its saved state carries the intent's extras (browseMode,
     * startFolderId, searchModeAtStart, startPoints, title) and its folders come from the app's
     * shared repository.
     */
    val viewModel: MyLibraryViewModel by viewModels {
        viewModelFactory {
            initializer { MyLibraryViewModel(createSavedStateHandle(), AppUtils.repo) }
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "My library", "MyLibraryActivity",
            viewModel.browseMode.name, null
        )
    }

    // ------------------------------------------------------------------------------------------
    // NAVIGATION
    // ------------------------------------------------------------------------------------------

    /**
     * Back press of the screen: a selection is cleared first, a search or custom list returns to
     * the browsed folder, a sub-folder returns to its parent, and the root closes the screen.
     */
    fun handleBackPress3() {
        val vm = viewModel
        if (vm.isSelectionMode()) {
            vm.clearSelection()
            return
        }
        when (val st = vm.state.value) {
            is BrowseState -> {
                val parent = st.folder.parentId
                if (st.depth > 0 && parent != null) {
                    vm.setModeBrowse(parent, 2)
                } else {
                    finish()
                }
            }
            is SearchState -> vm.setModeBrowse(st.baseFolder.id, 2)
            is FolderContentState -> vm.setModeBrowse(0L, 3)
            else -> finish()
        }
    }

    /**
     * Opens [folder] in the browser, keeping the current selection when the folder's content
     * stays the same ([content] and [filter] are those the caller showed).
     */
    fun loadFolderContent(folder: Folder, content: FolderContent?, filter: DataFilter?) {
        val st = viewModel.state.value
        val sameFolder = st is BrowseState && st.folder.id == folder.id &&
                st.content == content && st.dataFilter == filter
        viewModel.setModeBrowse(folder.id, if (sameFolder) 0 else 2)
    }

    /**
     * Options of the selection menu: select all, deselect all, invert the selection and leave
     * the selection mode.
     */
    fun getSelectOptions(content: FolderContent): ArrayList<Pair<AnnotatedText, () -> Unit>> {
        val all = content.itemsFiltered.map { it.itemUuid }
        return arrayListOf(
            AnnotatedText(R.string.select_all, 0) to { viewModel.enableMultiSelect(all) },
            AnnotatedText(R.string.deselect_all, 0) to { viewModel.enableMultiSelect(emptyList()) },
            AnnotatedText(R.string.invert_selection, 0) to {
                viewModel.enableMultiSelect(all.filterNot { it in content.selectedContent })
            },
            AnnotatedText(R.string.cancel, 0) to { viewModel.clearSelection() }
        )
    }

    private fun menuAction(code: Int): () -> Unit = { LibraryMenuActions(this, code).invoke() }

    // ------------------------------------------------------------------------------------------
    // MAIN CONTENT
    // ------------------------------------------------------------------------------------------

    /**
     * The screen as a composable lambda: the Java base composes it through [renderContent].
     */
    private val screenContent: @Composable () -> Unit = { LibraryScreen() }

    /**
     * Called by the base's content with its composer: composes the library screen into it.
     */
    override fun renderContent(compose: Composer, offset: Int) {
        @Suppress("UNCHECKED_CAST")
        (screenContent as Function2<Composer, Int, Any?>).invoke(compose, offset)
    }

    /**
     * The whole screen: title bar and the page of the view model's state.
     */
    @Composable
    fun LibraryScreen() {
        // the page state the first commit's page bodies (MyLibrarySheetLambda, Disposer) read
        val pageState = remember { mutableStateOf<PageOptions>(viewModel.state.value) }
        LaunchedEffect(Unit) {
            viewModel.state.collect { pageState.value = it }
        }
        val page = pageState.value

        // the list position is restored only for the folder it was recorded for
        val restore = (page as? BrowseState)?.folder?.uuid == folderUuid
        val listState = rememberLazyListState(
            if (restore) itemCounterA else 0,
            if (restore) itemCounterB else 0
        )

        BackHandler(onBack = menuAction(13))

        Scaffold(
            topBar = { TitleBar(menuAction(13)) }
        ) { padding ->
            // MyLibrarySheetLambda: kind 0 browse page (it also records folderUuid and the list
            // position when it leaves the composition), 1 search page, 2 custom list page
            val kind = when (page) {
                is BrowseState -> 0
                is SearchState -> 1
                else -> 2
            }
            val sheet = remember(kind) { MyLibrarySheetLambda(pageState, this@MyLibraryActivity, kind) }
            @Suppress("UNCHECKED_CAST")
            (sheet.asComposable<Function5<Any?, Any?, Any?, Any?, Any?, Any?>>())
                .invoke(listState, padding, PaddingValues(0.dp), currentComposer, 0)
        }
    }

    /**
     * Title bar: back arrow, screen title and the main menu.
     */
    fun Toolbar(onBack: () -> Unit, composer: Composer, changed: Int) {
        composeInto(composer) { TitleBar(onBack) }
    }

    /**
     * Title bar content of [Toolbar].
     */
    @Composable
    fun TitleBar(onBack: () -> Unit) {
        var menu by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(painterResource(R.drawable.ic_arrow_back_black_24), contentDescription = null)
            }
            Text(
                text = stringResource(R.string.data_manager),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = menuAction(0)) {
                Icon(painterResource(R.drawable.ic_search), contentDescription = null)
            }
            // synchronization button of the first commit (LibraryMenuActions code 6)
            composeBody(ActionButtonLambda(this@MyLibraryActivity, 1, 0.toByte()))
            Box {
                IconButton(onClick = { menu = true }) {
                    Icon(painterResource(R.drawable.ic_more_ver), contentDescription = null)
                }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    // selection mode with nothing selected yet (LibraryMenuActions code 2)
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.multi_select)) },
                        onClick = { menu = false; menuAction(2)() }
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.show_shared)) },
                        onClick = { menu = false; menuAction(23)() }
                    )
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // PAGES
    // ------------------------------------------------------------------------------------------

    /**
     * Browsed folder page: path header, folder tools and the folder's items.
     */
    @Composable
    fun showPageBrowseContent(
        state: BrowseState,
        listState: LazyListState,
        padding: PaddingValues,
        contentPadding: PaddingValues
    ) {
        val level = ViewSettings.logLevel.collectAsState().value
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            renderPageBrowseHeader(state, level)
            renderPageBrowseSection(state, level)
            Box(modifier = Modifier.weight(1f)) {
                renderPageContentList(state, level, listState, contentPadding)
            }
        }
    }

    /**
     * Path of the browsed folder: every parent is a button that opens it.
     */
    @Composable
    fun renderPageBrowseHeader(state: BrowseState, level: ActionLevel) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            state.pathHierarchy.forEachIndexed { index, folder ->
                if (index > 0) {
                    Text(text = "/")
                }
                TextButton(
                    onClick = { viewModel.setModeBrowse(folder.id, 2) },
                    enabled = folder.id != state.folder.id
                ) {
                    Text(text = folder.nameForUi, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }

    /**
     * Tools of the browsed folder (sort, selection) with the folder's counts.
     */
    @Composable
    fun renderPageBrowseSection(state: BrowseState, level: ActionLevel) {
        FolderScreen(state.folder, state.depth, state.metaUi, level, state.dataFilter, state.content, true, true)
    }

    /**
     * Tools of a browsed folder at [depth] below the root: an up button (not at the root) that
     * opens the parent folder, then the folder's tools row ([selectable], [showToolbar]).
     */
    @Composable
    fun FolderScreen(
        folder: Folder,
        depth: Int,
        metaUi: FolderMetaUi,
        level: ActionLevel,
        filter: DataFilter,
        content: FolderContent?,
        selectable: Boolean = false,
        showToolbar: Boolean = true
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val parent = folder.parentId
            if (depth > 0 && parent != null) {
                IconButton(onClick = { viewModel.setModeBrowse(parent, 2) }) {
                    Icon(painterResource(R.drawable.ic_arrow_back_black_24), contentDescription = null)
                }
            }
            Box(modifier = Modifier.weight(1f)) {
                FolderTools(folder, metaUi, filter, content, level, selectable, showToolbar, false)
            }
        }
    }

    /**
     * The browsed folder's items, or a progress while the folder loads.
     */
    @Composable
    fun renderPageContent(state: BrowseState, level: ActionLevel) {
        renderPageContentList(state, level, rememberLazyListState(), PaddingValues(0.dp))
    }

    @Composable
    private fun renderPageContentList(
        state: BrowseState,
        level: ActionLevel,
        listState: LazyListState,
        contentPadding: PaddingValues
    ) {
        val content = state.content
        if (content == null || (state.loading && content.items.isEmpty())) {
            LoadingContent()
        } else {
            FolderContentList(
                state.folder, content.itemsFiltered, level == ActionLevel.BASIC, state.metaUi,
                content, level == ActionLevel.BASIC, listState, contentPadding
            )
        }
    }

    /**
     * Search page: the query with its options, then the results.
     */
    @Composable
    fun showSearchContent(
        state: SearchState,
        listState: LazyListState,
        padding: PaddingValues,
        contentPadding: PaddingValues
    ) {
        val level = ViewSettings.logLevel.collectAsState().value
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            renderSearchContent(state, level)
            showSettingsForMode(state, level)
            Box(modifier = Modifier.weight(1f)) {
                renderSearchResults(state, level)
            }
        }
    }

    /**
     * Query field of the search; every change starts a new search.
     */
    @Composable
    fun renderSearchContent(state: SearchState, level: ActionLevel) {
        OutlinedTextField(
            value = state.query,
            onValueChange = { text ->
                viewModel.applySearchState(
                    SearchState.copy(state, false, text, null, false, false, false, null, 253)
                )
            },
            label = { Text(stringResource(R.string.search)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(8.dp)
        )
    }

    /**
     * Search options: also in sub-folders, search folders (only where the modifier offers it) and
     * full text.
     */
    @Composable
    fun showSettingsForMode(state: SearchState, level: ActionLevel) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            SearchOption(R.string.handle_sub_folders, state.alsoInSubfolders) {
                viewModel.applySearchState(SearchState.copy(state, false, null, null, it, false, false, null, 239))
            }
            if (state.modifier.isEntryPoint) {
                SearchOption(R.string.search_folders, state.searchFolders) {
                    viewModel.applySearchState(SearchState.copy(state, false, null, null, false, it, false, null, 223))
                }
            }
            SearchOption(R.string.search_full_text, state.searchFullText) {
                viewModel.applySearchState(SearchState.copy(state, false, null, null, false, false, it, null, 191))
            }
        }
    }

    @Composable
    private fun SearchOption(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(label), modifier = Modifier.weight(1f))
            Switch(checked)
        }
    }

    /**
     * Results of the search, or a progress while searching.
     */
    @Composable
    fun renderSearchResults(state: SearchState, level: ActionLevel) {
        if (state.isSearching) {
            LoadingContent()
        } else {
            showContentForMode(state, level)
        }
    }

    /**
     * Found items, listed as in a folder of the search's base folder.
     */
    @Composable
    fun showContentForMode(state: SearchState, level: ActionLevel) {
        FolderContentList(
            state.baseFolder,
            state.content.itemsFiltered,
            level == ActionLevel.BASIC,
            FolderMetaUi(state.modifier.sortMode, state.modifier.isSortInverted),
            state.content,
            level == ActionLevel.BASIC
        )
    }

    /**
     * Custom list page (shared items, given points): title, tools and the items.
     */
    @Composable
    fun renderEmptyFolderContent(
        state: FolderContentState,
        listState: LazyListState,
        padding: PaddingValues,
        contentPadding: PaddingValues
    ) {
        val level = ViewSettings.logLevel.collectAsState().value
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            libraryContent(state.title, state.metaUi, state.dataFilter, state.content, level)
            Box(modifier = Modifier.weight(1f)) {
                renderCustomList(state, level, listState, contentPadding)
            }
        }
    }

    /**
     * Header of a custom list: its title with a close button that returns to browsing, then the
     * tools row.
     */
    @Composable
    fun showFullscreenCloseDialog(
        title: AnnotatedText,
        folder: Folder?,
        metaUi: FolderMetaUi,
        filter: DataFilter,
        content: FolderContent,
        level: ActionLevel
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title.value,
                    inlineContent = title.inlineContent,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { viewModel.setModeBrowse(0L, 3) }) {
                    Icon(painterResource(R.drawable.ic_close), contentDescription = null)
                }
            }
            FolderTools(folder, metaUi, filter, content, level)
        }
    }

    /**
     * Header of a custom list that belongs to no folder.
     */
    @Composable
    fun libraryContent(
        title: AnnotatedText,
        metaUi: FolderMetaUi,
        filter: DataFilter,
        content: FolderContent,
        level: ActionLevel
    ) {
        showFullscreenCloseDialog(title, null, metaUi, filter, content, level)
    }

    /**
     * Items of a custom list, or a progress while it loads.
     */
    @Composable
    fun renderBrowseMode(state: FolderContentState, level: ActionLevel) {
        renderCustomList(state, level, rememberLazyListState(), PaddingValues(0.dp))
    }

    @Composable
    private fun renderCustomList(
        state: FolderContentState,
        level: ActionLevel,
        listState: LazyListState,
        contentPadding: PaddingValues
    ) {
        if (state.isLoading && state.content.items.isEmpty()) {
            LoadingContent()
        } else {
            FolderContentList(
                null, state.content.itemsFiltered, level == ActionLevel.BASIC, state.metaUi,
                state.content, level == ActionLevel.BASIC, listState, contentPadding
            )
        }
    }

    /**
     * Counts of a custom list's content.
     */
    @Composable
    fun renderPageBrowseContentMode(state: FolderContentState, level: ActionLevel) {
        ItemCountHeader(state.content)
    }

    /**
     * Composes [body] into [composer] from a caller that holds the composer itself (the Java
     * and R8-lambda forms below); bit 0 forces the body to run.
     */
    private fun composeInto(composer: Composer, body: @Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Any?>).invoke(composer, 1)
    }

    /**
     * Composes one of the first commit's composable bodies (a Function2 of composer and change
     * flags) into the current composition.
     */
    @Composable
    private fun composeBody(body: Any) {
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
    }

    @Composable
    private fun LoadingContent() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    // ------------------------------------------------------------------------------------------
    // FOLDER TOOLS
    // ------------------------------------------------------------------------------------------

    /**
     * Tools row of a folder or list: its counts, the sort menu and, in [ActionLevel.BASIC], the
     * selection tools. [showToolbar] hides the tools, [showSearch] adds the search button.
     */
    fun FolderScreen(
        folder: Folder?,
        metaUi: FolderMetaUi,
        filter: DataFilter,
        content: FolderContent?,
        level: ActionLevel,
        selectable: Boolean,
        showToolbar: Boolean,
        showSearch: Boolean,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        // default-mask bits 5..7 take the defaults of the last three flags
        val sel = if ((defaults and 0x20) != 0) false else selectable
        val tools = if ((defaults and 0x40) != 0) true else showToolbar
        val search = if ((defaults and 0x80) != 0) false else showSearch
        composeInto(composer) { FolderTools(folder, metaUi, filter, content, level, sel, tools, search) }
    }

    /**
     * Content of [FolderScreen].
     */
    @Composable
    fun FolderTools(
        folder: Folder?,
        metaUi: FolderMetaUi,
        filter: DataFilter,
        content: FolderContent?,
        level: ActionLevel,
        selectable: Boolean = false,
        showToolbar: Boolean = true,
        showSearch: Boolean = false
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f)) {
                if (content != null) {
                    if (content.selectionMode) {
                        renderCloseRow(content)
                    } else {
                        ItemCountHeader(content)
                    }
                }
            }
            if (showToolbar) {
                if (showSearch) {
                    IconButton(onClick = menuAction(0)) {
                        Icon(painterResource(R.drawable.ic_search), contentDescription = null)
                    }
                }
                renderSortMenu(folder?.id, metaUi, true, Modifier)
                if (level == ActionLevel.BASIC && content != null && (selectable || !content.selectionMode)) {
                    IconButton(onClick = menuAction(2)) {
                        Icon(painterResource(R.drawable.ic_check), contentDescription = null)
                    }
                }
            }
        }
    }

    /**
     * Sort menu of a folder's content: the modes offered, the current one marked, picking the
     * current one again inverts the order.
     */
    @Composable
    fun renderSortMenu(folderId: Long?, metaUi: FolderMetaUi, enabled: Boolean, modifier: Modifier) {
        var expanded by remember { mutableStateOf(false) }
        Box(modifier = modifier) {
            IconButton(onClick = { expanded = true }, enabled = enabled) {
                Icon(painterResource(R.drawable.ic_sort), contentDescription = null)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                SortMode.values().forEach { mode ->
                    DropdownMenuItem(
                        text = { Text(mode.name.lowercase().replace('_', ' ')) },
                        leadingIcon = if (mode == metaUi.sortMode) {
                            { Icon(painterResource(R.drawable.ic_check), contentDescription = null) }
                        } else null,
                        onClick = {
                            expanded = false
                            val invert = if (mode == metaUi.sortMode) !metaUi.sortModeInvert else false
                            viewModel.setSortMode(mode, invert)
                        }
                    )
                }
            }
        }
    }

    /**
     * Numbers of folders, points and tracks in the shown content.
     */
    @Composable
    fun ItemCountHeader(content: FolderContent) {
        val items = content.itemsFiltered
        val folders = items.count { it is FolderItem.Folder }
        val points = items.count { it is FolderItem.Point }
        val tracks = items.count { it is FolderItem.Track }
        Row(verticalAlignment = Alignment.CenterVertically) {
            CountLabel(R.drawable.ic_folder, folders)
            CountLabel(R.drawable.ic_points, points)
            CountLabel(R.drawable.ic_tracks, tracks)
        }
    }

    @Composable
    private fun CountLabel(icon: Int, count: Int) {
        Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(2.dp))
        Text(text = count.toString(), style = MaterialTheme.typography.labelMedium)
        Spacer(modifier = Modifier.width(8.dp))
    }

    /**
     * Selection header: close button, number of selected items and the selection tools.
     */
    @Composable
    fun renderCloseRow(content: FolderContent) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = menuAction(20)) {
                Icon(painterResource(R.drawable.ic_close), contentDescription = null)
            }
            renderToolbarRow(content)
            renderContentRow(content)
        }
    }

    /**
     * "selected / all" numbers of a selection.
     */
    @Composable
    fun renderToolbarRow(content: FolderContent) {
        Text(
            text = "${content.selectedContent.size} / ${content.itemsFiltered.size}",
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Selection tools: select-all toggle and the menu of actions on the selected items.
     */
    @Composable
    fun renderContentRow(content: FolderContent) {
        var menu by remember { mutableStateOf(false) }
        val all = content.itemsFiltered.size
        val allSelected = all > 0 && content.selectedContent.size == all
        Checkbox(
            checked = allSelected,
            onCheckedChange = {
                if (allSelected) viewModel.enableMultiSelect(emptyList())
                else viewModel.enableMultiSelect(content.itemsFiltered.map { it.itemUuid })
            }
        )
        Box {
            IconButton(onClick = { menu = true }) {
                Icon(painterResource(R.drawable.ic_more_ver), contentDescription = null)
            }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                getSelectOptions(content).forEach { (label, action) ->
                    DropdownMenuItem(
                        text = { Text(label.value) },
                        onClick = { menu = false; action() }
                    )
                }
            }
        }
        if (content.selectedContent.isNotEmpty()) {
            // tools for the selected items (LibraryMenuActions code 11: HandleSelectedFragment)
            composeBody(ActionButtonLambda(this@MyLibraryActivity, 2, 0.toByte()))
        }
    }

    // ------------------------------------------------------------------------------------------
    // LISTS
    // ------------------------------------------------------------------------------------------

    /**
     * Rows of [items] (of [content]): sub-folders, points and tracks. [expanded] shows the
     * longer item lines (the full list style of the basic level), [selectable] lets a click
     * select the item while the selection mode is on.
     */
    @Composable
    fun FolderContentList(
        folder: Folder?,
        items: List<FolderItem>,
        expanded: Boolean,
        metaUi: FolderMetaUi,
        content: FolderContent,
        selectable: Boolean,
        listState: LazyListState = rememberLazyListState(),
        contentPadding: PaddingValues = PaddingValues(0.dp)
    ) {
        val listStyle = ViewSettings.listStyle.collectAsState()
        if (items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.no_data_in_list))
            }
            return
        }
        LazyColumn(
            state = listState,
            contentPadding = contentPadding,
            modifier = Modifier.fillMaxSize()
        ) {
            items(items, key = { it.listItemId }) { item ->
                // the selection set only while selecting: the rows then select instead of opening
                val selection: Set<UUID>? =
                    if (content.selectionMode && selectable) content.selectedContent else null
                // the first commit's row bodies (picker-mode and selection handling)
                val row: Any = when (item) {
                    is FolderItem.Folder -> FolderListContent3(selection, this@MyLibraryActivity, item, listStyle)
                    is FolderItem.Point -> FolderListContent(selection, this@MyLibraryActivity, item, folder, expanded, metaUi)
                    is FolderItem.Track -> FolderListContent2(selection, this@MyLibraryActivity, item, folder, expanded, metaUi)
                }
                composeBody(row)
                HorizontalDivider()
            }
        }
    }

    /**
     * Rows of the given items of a folder's content in the default sort; [enabled] makes them
     * selectable and shows their longer lines.
     */
    @Composable
    fun renderItemList(
        items: List<FolderItem>,
        folder: Folder,
        content: FolderContent,
        filter: DataFilter,
        enabled: Boolean
    ) {
        FolderContentList(folder, items, enabled, FolderMetaUi(), content, enabled)
    }

    /**
     * Row of a sub-folder: icon, name and the callers' [trailingContent] (the library's own list
     * gives the numbers of its sub-folders and items, FolderItemRow; a picker its Ok button).
     */
    @Composable
    @JvmName("FolderListItem")
    fun FolderListItem(
        folder: FolderItem.Folder,
        style: UiListStyle,
        // no default: the callers' default masks (FolderListContent3) mark this slot while passing it
        trailingContent: (@Composable () -> Any?)?,
        highlightColor: Color? = null,
        modifier: Modifier = Modifier,
        onClick: () -> Unit
    ) {
        ListItem(
            headlineContent = { Text(folder.folder.nameForUi, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            leadingContent = { FolderRow(folder.folder) },
            trailingContent = trailingContent?.let { slot -> { slot() } },
            colors = if (highlightColor != null) {
                ListItemDefaults.colors(containerColor = highlightColor)
            } else ListItemDefaults.colors(),
            modifier = modifier.clickable(onClick = onClick)
        )
    }

    /**
     * Counts of a sub-folder: sub-folders and visible / all items.
     */
    @Composable
    fun FolderItemRow(folder: FolderItem.Folder) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CountLabel(R.drawable.ic_folder, folder.numOfSubFolders)
            Icon(painterResource(R.drawable.ic_visibility), contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = "${folder.numOfItemsVisible} / ${folder.numOfItemsAll}",
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    /**
     * Icon of a folder.
     */
    @Composable
    fun FolderRow(folder: Folder) {
        Icon(painterResource(R.drawable.ic_folder), contentDescription = folder.nameForUi)
    }

    /**
     * Row of a point: icon, name, the styled lines of the list style (StyledListContent) and
     * the trailing [content] (visibility button or selection check). A click runs [onClick] with
     * the point, [secondaryAction] (if any) runs on a long click.
     */
    @Composable
    @JvmName("renderPointItem")
    fun renderPointItem(
        item: FolderItem.Point,
        folder: Folder?,
        expanded: Boolean,
        sortMode: SortMode,
        content: (@Composable () -> Any?)? = null,
        onClick: (GeocachePointItem) -> Unit = {},
        secondaryAction: ((GeocachePointItem) -> Unit)? = null,
        iconColor: Color? = null,
        modifier: Modifier = Modifier
    ) {
        val listStyle = ViewSettings.listStyle.collectAsState()
        ListItem(
            headlineContent = { Text(item.point.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            supportingContent = if (expanded) {
                { composeBody(StyledListContent(this@MyLibraryActivity, item.point, sortMode, listStyle, 0)) }
            } else null,
            leadingContent = {
                Icon(
                    painterResource(R.drawable.ic_points),
                    contentDescription = null,
                    tint = iconColor ?: LocalContentColor.current
                )
            },
            trailingContent = content?.let { slot -> { slot() } },
            modifier = modifier.combinedClickable(
                onClick = { onClick(item.point) },
                onLongClick = secondaryAction?.let { action -> { action(item.point) } }
            )
        )
    }

    /**
     * Row of a track: icon, name, the styled lines of the list style (SortedListContent) and
     * the trailing [content]. A click runs [onClick] with the track, [secondaryAction] (if any)
     * runs on a long click, [menuAction] (if any) is offered by a more button.
     */
    @Composable
    @JvmName("renderTrackItem")
    fun renderTrackItem(
        item: FolderItem.Track,
        folder: Folder?,
        expanded: Boolean,
        sortMode: SortMode,
        content: (@Composable () -> Any?)? = null,
        onClick: (TrackItem) -> Unit = {},
        secondaryAction: ((TrackItem) -> Unit)? = null,
        menuAction: ((TrackItem) -> Unit)? = null,
        iconColor: Color? = null,
        modifier: Modifier = Modifier
    ) {
        val listStyle = ViewSettings.listStyle.collectAsState()
        ListItem(
            headlineContent = { Text(item.track.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            supportingContent = if (expanded) {
                { composeBody(SortedListContent(this@MyLibraryActivity, item.track, sortMode, listStyle, 0)) }
            } else null,
            leadingContent = {
                Icon(
                    painterResource(R.drawable.ic_tracks),
                    contentDescription = null,
                    tint = iconColor ?: LocalContentColor.current
                )
            },
            trailingContent = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    content?.invoke()
                    if (menuAction != null) {
                        IconButton(onClick = { menuAction(item.track) }) {
                            Icon(painterResource(R.drawable.ic_more_ver), contentDescription = null)
                        }
                    }
                }
            },
            modifier = modifier.combinedClickable(
                onClick = { onClick(item.track) },
                onLongClick = secondaryAction?.let { action -> { action(item.track) } }
            )
        )
    }

    /**
     * Map-visibility toggle of a point or track.
     */
    @Composable
    fun VisibilityButton(item: FolderItem) {
        val visible by item.visible
        IconButton(onClick = { item.setVisible(!visible) }) {
            Icon(
                painterResource(R.drawable.ic_visibility),
                contentDescription = null,
                tint = if (visible) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
            )
        }
    }

    /**
     * Point's line below its name: for a geocache its code, difficulty / terrain and number of
     * favourites, else its description or coordinates.
     */
    @Composable
    fun PointItemsPrimaryStyle(point: GeocachePointItem, sortMode: SortMode, modifier: Modifier?) {
        val gc = point.getGeocachingData()
        Text(
            text = if (gc != null) {
                "${gc.code ?: ""} | D ${gc.difficulty} / T ${gc.terrain} | ${gc.favoritesCount}"
            } else {
                point.title.ifEmpty { "%.5f, %.5f".format(point.latitude, point.longitude) }
            },
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = modifier ?: Modifier
        )
    }

    /**
     * Point's lines below its name in the expanded list: the primary line, then the geocache's
     * owner and number of logs, or the point's coordinates.
     */
    @Composable
    fun PointItemsSecondaryStyle(point: GeocachePointItem, sortMode: SortMode, modifier: Modifier?) {
        val gc = point.getGeocachingData()
        Column(modifier = modifier ?: Modifier) {
            PointItemsPrimaryStyle(point, sortMode, null)
            Text(
                text = if (gc != null) "${gc.owner} | ${gc.logsCount}"
                else "%.5f, %.5f".format(point.latitude, point.longitude),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    /**
     * Track's line below its name: its start time and number of points.
     */
    @Composable
    fun TrackItemsPrimaryStyle(track: TrackItem, sortMode: SortMode, modifier: Modifier?) {
        Text(
            text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(track.startTime)) +
                    " | " + track.pointCount,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            modifier = modifier ?: Modifier
        )
    }

    /**
     * Track's lines below its name in the expanded list: start, end and number of points.
     */
    @Composable
    fun TrackItemsSecondaryStyle(track: TrackItem, sortMode: SortMode, modifier: Modifier?) {
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        Column(modifier = modifier ?: Modifier) {
            Text(
                text = format.format(Date(track.startTime)) + " - " + format.format(Date(track.endTime)),
                style = MaterialTheme.typography.bodySmall
            )
            Text(text = track.pointCount.toString(), style = MaterialTheme.typography.bodySmall)
        }
    }

    /**
     * Confirm button of a row in a picker mode (a picked folder returns through [onClick]).
     */
    fun OkButton(onClick: () -> Unit, composer: Composer, changed: Int) {
        composeInto(composer) { OkButtonContent(onClick) }
    }

    /**
     * Content of [OkButton].
     */
    @Composable
    fun OkButtonContent(onClick: () -> Unit) {
        TextButton(onClick = onClick) {
            Text(text = stringResource(R.string.ok))
        }
    }

    /**
     * On/off switch of the search options (the row is the click target).
     */
    @Composable
    fun Switch(checked: Boolean) {
        MaterialSwitch(checked = checked, onCheckedChange = null)
    }

    // ------------------------------------------------------------------------------------------
    // TOP BAR PARTS
    // ------------------------------------------------------------------------------------------

    /**
     * Top bar tools of a folder without the selection flag: [FolderScreen] with the search and
     * tools switches.
     */
    @Composable
    fun showTopBar(
        folder: Folder?,
        metaUi: FolderMetaUi,
        filter: DataFilter,
        content: FolderContent?,
        level: ActionLevel,
        showToolbar: Boolean = true,
        showSearch: Boolean = false
    ) {
        FolderTools(folder, metaUi, filter, content, level, false, showToolbar, showSearch)
    }

    /**
     * Top bar tools of a folder in the basic level.
     */
    @Composable
    fun showFolderContent(
        folder: Folder?,
        metaUi: FolderMetaUi,
        filter: DataFilter,
        content: FolderContent?,
        showToolbar: Boolean = true,
        showSearch: Boolean = false
    ) {
        showTopBar(folder, metaUi, filter, content, ActionLevel.BASIC, showToolbar, showSearch)
    }

    /**
     * Number of selected items shown in the top bar while the selection mode is on.
     */
    @Composable
    fun renderMyRank(content: FolderContent) {
        if (content.selectionMode) {
            Text(
                text = content.selectedContent.size.toString(),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
    }

    /**
     * Selection tools of a folder's content in a row.
     */
    @Composable
    fun renderSelectMenu(folder: Folder, content: FolderContent, modifier: Modifier) {
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            renderContentRow(content)
        }
    }

    /**
     * An icon with a small second icon at its bottom end.
     */
    @Composable
    fun IconWithText(icon: ResourceImage, badge: ResourceImage, modifier: Modifier) {
        Box(modifier = modifier) {
            Icon(painterResource(icon.resId), contentDescription = null)
            Icon(
                painterResource(badge.resId),
                contentDescription = null,
                modifier = Modifier.size(12.dp).align(Alignment.BottomEnd)
            )
        }
    }

    // ------------------------------------------------------------------------------------------
    // ITEM DETAILS
    // ------------------------------------------------------------------------------------------

    /**
     * A track as a card: name and its time line; a click runs [onClick], the visibility button
     * toggles it on the map, the more button runs [onMore].
     */
    @Composable
    fun renderTrackCard(
        track: FolderItem.Track,
        onClick: (FolderItem) -> Unit,
        onMore: (FolderItem) -> Unit
    ) {
        Card(modifier = Modifier.fillMaxWidth().padding(4.dp).clickable { onClick(track) }) {
            Row(
                modifier = Modifier.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(painterResource(R.drawable.ic_tracks), contentDescription = null)
                Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                    Text(track.track.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    TrackItemsPrimaryStyle(track.track, SortMode.NAME, null)
                }
                VisibilityButton(track)
                IconButton(onClick = { onMore(track) }) {
                    Icon(painterResource(R.drawable.ic_more_ver), contentDescription = null)
                }
            }
        }
    }

    companion object {

        /**
         * Folder whose list position [itemCounterA]/[itemCounterB] was recorded when its page
         * was left; the list is restored there when the same folder is shown again.
         */
        @JvmField
        var folderUuid: UUID? = null

        /**
         * First visible item index of the recorded folder list.
         */
        @JvmField
        var itemCounterA: Int = 0

        /**
         * Scroll offset of the first visible item of the recorded folder list.
         */
        @JvmField
        var itemCounterB: Int = 0

        /**
         * Adds ([select]) or removes [uuid] from the [selected] items and puts the result into
         * the view model's multi-select mode.
         */
        @JvmStatic
        fun updateSelection(selected: Set<UUID>, activity: MyLibraryActivity, uuid: UUID, select: Boolean) {
            val newSelection = if (select) selected + uuid else selected - uuid
            activity.viewModel.enableMultiSelect(newSelection.toList())
        }
    }
}
