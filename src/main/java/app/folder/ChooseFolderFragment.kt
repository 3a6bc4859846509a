/*
 * A folder picker built as two pager pages: a browse page with the path to the selected folder and
 * its sorted subfolders, and a search page whose title is a text field. Every value is read from
 * the view model's state flows, so taps only call into the view model (selectFolder, search) and
 * the screen follows from the new flow values. The page shown is derived from whether the state is
 * BrowseState or SearchState, and selecting any folder sets BrowseState, which returns to the
 * browse page. The confirm button closes the screen and is enabled only while both the move flag
 * and the depth flag are true.
 */
package app.folder

import app.ui4.AnalyticsParams
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.android.library.dbData.domain.model.getFoldersUpTo
import app.fullscreen.ScreenPresentation
import foldercontent.FolderPath
import app.lists.AppLazyColumn
import weltatra.android.locus.R
import premium.Premium
import toolbar.rememberToolbarState as defaultScreenState
import sorting.NaturalSort
import ui.EmptyState
import ui.FolderRow
import app.ui.components.PagerPage
import ui.TabScreen
import app.ui6.AnnotatedText as UiText

class ChooseFolderFragment : BaseViewModelFragment<ChooseFolderViewModel>() {

    val viewModel: ChooseFolderViewModel by viewModels()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // Collecting these flows makes the screen recompose whenever the view model replaces a
        // value, which is how the selection, the flags and the page switch reach the UI.
        val isLoading = provideViewModel().isLoading.collectAsState()
        val state = provideViewModel().state.collectAsState()
        val selectedFolderId = provideViewModel().selectedFolderId.collectAsState()
        val isMoveAllowed = provideViewModel().isMoveAllowed.collectAsState()
        val isDepthAllowed = provideViewModel().isDepthAllowed.collectAsState()
        // The page list is rebuilt on every recomposition, but rememberLazyListState keeps each
        // page's scroll position across recompositions.
        val tabs = listOf(
            PagerPage(
                title = { Text(text = getString(R.string.folders)) },
                actions = {
                    IconButton(
                        onClick = { requestClose() },
                        enabled = isMoveAllowed.value && isDepthAllowed.value
                    ) {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                },
                scrollState = rememberLazyListState(),
                content = { listState, paddingValues ->
                    if (!isLoading.value) {
                        AllFolders(
                            provideViewModel().folderHierarchy,
                            selectedFolderId.value,
                            isDepthAllowed.value,
                            listState,
                            paddingValues
                        )
                    }
                }
            ),
            PagerPage(
                title = {
                    TextField(
                        value = (state.value as? SearchState)?.query.orEmpty(),
                        onValueChange = { provideViewModel().search(it) }
                    )
                },
                scrollState = rememberLazyListState(),
                content = { listState, paddingValues ->
                    val searchState = state.value as? SearchState
                    if (searchState != null) {
                        // The search page has content only while the state is SearchState, and it
                        // uses the hierarchy captured in that state rather than the view model's
                        // current property.
                        SearchFolders(
                            searchState.folders,
                            searchState.folderHierarchy,
                            selectedFolderId.value,
                            listState,
                            paddingValues
                        )
                    }
                }
            )
        )
        // The when has no else branch, so it compiles only while BrowseState and SearchState cover
        // every FolderScreenState; typing into the search title calls search(), which sets
        // SearchState and shows page 1.
        val selectedTab = when (state.value) {
            is BrowseState -> 0
            is SearchState -> 1
        }
        TabScreen(tabs = tabs, selectedTab = selectedTab)
        // Intercepts the system back button so an open search is left before the screen closes.
        BackHandler { handleBack() }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return defaultScreenState()
    }

    @Composable
    fun AllFolders(
        folderHierarchy: List<FolderHierarchy>,
        folderId: Long,
        isDepthAllowed: Boolean,
        listState: LazyListState,
        paddingValues: PaddingValues
    ) {
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The chain of folders down to the selected one feeds the path bar, and tapping any
            // entry in it selects that folder, which is how the user moves back up.
            val foldersUpTo = folderHierarchy.getFoldersUpTo(folderId)
            FolderPath(foldersUpTo, false) { folder -> provideViewModel().selectFolder(folder.id) }

            // subfolders of the selected folder, or top level folders if nothing is selected
            val folder = folderHierarchy.getFolder(folderId)
            // Only a missing folder or a null inner list falls back to the top level; a found
            // folder whose inner list is empty yields no rows and the empty state below.
            var folders: Collection<Folder> = folder?.inner?.map { it.folder }
                ?: folderHierarchy.map { it.folder }
            folders = NaturalSort.sort(folders, false, { it.name }, { it.id })

            // The depth warning takes priority over the folder list, so a folder that is too deep
            // shows no children; the user can still go up through the path bar. The message shows
            // maxDepthInfo, and a premium hint is added only when premium is inactive.
            if (!isDepthAllowed) {
                EmptyState(
                    painterResource(R.drawable.ill_warning),
                    UiText(
                        R.string.move_not_possible_depth_big_X,
                        arrayOf(UiText(provideViewModel().maxDepthInfo.toString()))
                    ),
                    if (!Premium.isActive()) UiText(R.string.get_more_with_premium, arrayOf()) else null,
                    modifier = Modifier.fillMaxSize()
                )
            } else if (folders.isNotEmpty()) {
                // toList is needed because items takes a List while folders is typed as
                // Collection.
                AppLazyColumn(state = listState) {
                    items(folders.toList()) { item ->
                        FolderRow(item) { provideViewModel().selectFolder(item.id) }
                    }
                }
            } else {
                EmptyState(
                    painterResource(R.drawable.ill_empty),
                    UiText(R.string.data_manager_no_more_subfolders, arrayOf()),
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    @Composable
    fun SearchFolders(
        folders: List<Folder>,
        folderHierarchy: List<FolderHierarchy>,
        folderId: Long,
        listState: LazyListState,
        paddingValues: PaddingValues
    ) {
        // Results are shown in natural name order.
        val sortedFolders = NaturalSort.sortBy(folders) { it.name }
        if (sortedFolders.isNotEmpty()) {
            AppLazyColumn(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                state = listState
            ) {
                items(sortedFolders) { item ->
                    FolderRow(item) { provideViewModel().selectFolder(item.id) }
                }
            }
        } else {
            // This also covers queries shorter than two characters, because search() then stores
            // an empty result list; the "2" shown here matches that length threshold in search().
            EmptyState(
                painterResource(R.drawable.ill_empty),
                UiText(R.string.no_search_results, arrayOf()),
                UiText(R.string.write_X_chars_to_start_search, arrayOf(UiText("2"))),
                modifier = Modifier.fillMaxSize().padding(paddingValues)
            )
        }
    }

    /**
     * Returns the same instance that is held in viewModel, so the base class and this screen share
     * one view model.
     */
    override fun createViewModel(): ChooseFolderViewModel = provideViewModel()

    fun provideViewModel(): ChooseFolderViewModel {
        return viewModel
    }

    fun handleBack() {
        // leave the search first, close the screen afterwards
        if (provideViewModel().state.value is SearchState) {
            // Switching to BrowseState returns to page 0 and keeps the selected folder unchanged.
            provideViewModel().state.value = BrowseState
            return
        }
        requestClose()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Choose folder", "ChooseFolderFragment", null, null)
    }
}
