/*
 * Builds a screen of actions for the current library selection from the state of the shared
 * MyLibraryViewModel. setupContent reads the state and takes the selected FolderContent and the
 * folder being browsed out of it. It derives item counts and the deepest nesting among the
 * selected folders, then hands all of these to SelectedContentActions, which draws the action list
 * and calls back into this fragment. If the state carries no folder content, the fragment closes
 * itself instead of drawing.
 */
package app.folder

import app.dialog.BaseViewModelFragment
import app.browse.ViewSettings
import app.ui4.AnalyticsParams
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.android.library.dbData.domain.model.getMaxDepthInner
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.fullscreen.ScreenPresentation
import kotlin.jvm.internal.Ref
import app.library.BrowseState
import app.library.FolderContentState
import app.library.MyLibraryViewModel
import app.library.SearchState
import screens.ScreenStyle
import uicomponents.ScreenScaffold
import app.ui6.Toolbar

class HandleSelectedFragment : BaseViewModelFragment<MyLibraryViewModel>() {

    /**
     * The ViewModel is taken from the activity's provider, so this fragment shares one
     * MyLibraryViewModel instance, and its selection, with the activity. It is lazy because
     * requireActivity throws until the fragment is attached.
     */
    val viewModel: MyLibraryViewModel by lazy {
        ViewModelProvider(requireActivity())[MyLibraryViewModel::class.java]
    }
    override fun createViewModel() = viewModel

    /**
     * Identifies this screen for analytics, with the last two fields left null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Handle selected", "HandleSelectedFragment", null, null)
    }

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault.instance).d(Logger.getTag(category, null), "Content()", null)
        }
        // collectAsState subscribes to the state flow, so each new state recomposes this content
        // and recomputes everything below.
        val state = viewModel.state.collectAsState()
        // Full folder tree, used below to look up each selected folder by id.
        val folders = viewModel.folderRepository.getFolderHierarchy()
        // Mutable holder shared with SelectedContentActions. It holds the folder being browsed, or
        // null for search results, and that null disables move, track style and merge there.
        val currentFolder = Ref.ObjectRef<Any?>()

        // Browse and folder-content states record their folder. A search state clears it, since
        // the results belong to no single folder. Any other state yields null content.
        val folderContent: FolderContent? = when (state.value) {
            is BrowseState -> (state.value as? BrowseState)?.let {
                currentFolder.element = it.folder
                it.content
            }
            is FolderContentState -> (state.value as? FolderContentState)?.let {
                currentFolder.element = it.folder
                it.content
            }
            is SearchState -> (state.value as? SearchState)?.let {
                currentFolder.element = null
                it.content
            }
            else -> null
        }
        // Nothing to act on, so the screen closes and this composition emits no UI.
        if (folderContent == null) {
            close()
            return
        }

        val actionLevel = ViewSettings.logLevel.collectAsState()
        val numOfFolders = folderContent.selectedContentNumOfFolders
        val numOfPoints = folderContent.selectedContentNumOfPoints
        val numOfGeocaches = folderContent.selectedContentNumOfPointsCaches
        val numOfTracks = folderContent.selectedContentNumOfTracks

        // deepest hierarchy among the selected folders
        val selectedFolders = folderContent.selectedContentFolders
            .mapNotNull { folders.getFolder(it.folder.id) }
            .ifEmpty { null }
        // Selected folders missing from the hierarchy are dropped, and if none remain, ifEmpty
        // gives null and maxDepth falls back to 0. For example, two found folders with inner
        // depths 1 and 3 give 3, which is passed on to the move action.
        val maxDepth = selectedFolders?.maxOf { it.getMaxDepthInner() } ?: 0

        val size = folderContent.selectedContent.size
        // True only when no folder is selected and at least one point or track is. This flag
        // enables copy: 0 folders and 2 points give true, while 1 folder and 2 points give false.
        val onlyItemsSelected = numOfFolders == 0 && (numOfPoints > 0 || numOfTracks > 0)

        val logCategory = LogCategory.GENERAL
        if (logCategory.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault.instance).d(
                Logger.getTag(logCategory, null),
                "Content(), folders: $numOfFolders, points: $numOfPoints (gc: $numOfGeocaches), " +
                        "tracks: $numOfTracks, maxDepth: $maxDepth",
                null
            )
        }

        // Remembered across recompositions so the scroll position survives state updates, and
        // handed back by the scaffold to the content lambda.
        val scrollState = rememberScrollState()
        // A new SelectedContentActions is built on every recomposition from the values just
        // computed, then invoked at once with the scaffold's scroll state and paddings.
        ScreenScaffold(
            topBar = { Toolbar() },
            scrollState = scrollState,
            content = { scroll, padding, bottomPadding ->
                SelectedContentActions(
                    size,
                    this,
                    folderContent,
                    onlyItemsSelected,
                    currentFolder,
                    numOfGeocaches,
                    numOfPoints,
                    numOfTracks,
                    actionLevel,
                    maxDepth
                ).invoke(scroll, padding, bottomPadding)
            }
        )
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return ScreenStyle(7)
    }
}
