/*
 * Shows the geotagged media folders as a tabbed screen for choosing which folders feed the
 * overlay. The view model supplies the folder list, the current path filter and the selected
 * folder keys as flows, and setupContent collects them. It builds one checkbox tab listing every
 * folder plus one grouped tab per path depth. Clicking a group row writes its path into the
 * filter, and the filter's slash count picks the visible tab, so group clicks and back presses
 * move between tabs. Folders are matched to selections by volume and relative path.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.context.ResourceUtils
import app.listitems.ListItemRow
import app.lists.AppLazyColumn
import media.selection.SelectedMediaFolder
import app.topbar.rememberAppTopBarState
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.CheckboxListItem
import app.ui6.ItemIcon
import app.ui6.ItemIconImage
import app.ui6.ListScreenTab
import app.ui6.ScreenTab
import ui.AppText
import app.ui6.TabbedScreen
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import app.fullscreen.ScreenPresentation
import weltatra.android.locus.R

class GeotaggedMediaOverlayFoldersFragment : HiltBaseFragment<GeotaggedMediaOverlayViewModel>() {
    /**
     * Fragment-scoped view model created lazily on first access; createViewModel and getViewModel
     * both hand out this same instance.
     */
    private val model by viewModels<GeotaggedMediaOverlayViewModel>()

    override fun createViewModel() = getViewModel()
    fun getViewModel(): GeotaggedMediaOverlayViewModel {
        return model
    }

    /**
     * Fixed analytics labels for this screen, with the last two fields left null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Geotagged media overlay folders", "GeotaggedMediaOverlayFoldersFragment", null, null)
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberAppTopBarState()
    }

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Each collectAsState recomposes the screen when its flow emits; serviceState feeds only
        // the top bar.
        val folders by getViewModel().folders.collectAsState()
        val filter by getViewModel().filter.collectAsState()
        val selected by getViewModel().overlayEnabled.collectAsState()
        val serviceState by GeotaggedMediaService.state.collectAsState()

        // back press steps one level up in the folder path first
        BackHandler(filter.isNotBlank()) {
            // Drops the last path segment, so "a/b/c" becomes "a/b". A filter without a slash
            // becomes empty, which also disables this handler.
            getViewModel().filter.value = filter.substringBeforeLast('/', "")
        }

        TabbedScreen(
            topBar = {
                FoldersTopBar(onBack, serviceState, filter, folders)
            },
            tabs = if (folders.isEmpty()) {
                // With no folders a single empty tab is shown, which keeps selectedTab 0 in range.
                listOf(ScreenTab(content = {}))
            } else {
                // first tab lists all folders, the others one level of the path each
                val allFoldersTab = listOf(
                    ListScreenTab(
                        listState = rememberLazyListState(),
                        content = { listState, padding ->
                            drawFolderList(listState, padding, folders, selected)
                        }
                    )
                )
                // The depth of a path is its number of '/' characters.
                val maxDepth = folders.maxOf { folder -> folder.absolutePath.count { it == '/' } }
                // Picker tabs cover depths from 1 up to, but not including, maxDepth. For slash
                // counts 1, 2 and 3, maxDepth is 3, so the tabs are all folders, depth 1 and depth
                // 2.
                allFoldersTab + (1 until maxDepth).map { depth ->
                    ListScreenTab(
                        listState = rememberLazyListState(),
                        content = { listState, padding ->
                            drawFolderPicker(
                                listState,
                                padding,
                                folders.filterTo(ArrayList()) { folder ->
                                    folder.absolutePath.count { it == '/' } == depth
                                },
                                selected,
                                filter
                            )
                        }
                    )
                }
            },
            selectedTab = if (folders.isEmpty()) {
                0
            } else {
                // The filter's slash count selects the tab, so filter "a/b" shows tab 2 and an
                // empty filter shows the all-folders tab.
                filter.count { it == '/' }
            }
        )
    }

    @Composable
    fun drawCountsSummary(
        imagesSelected: Int,
        imagesTotal: Int,
        videosSelected: Int,
        videosTotal: Int
    ) {
        // Each part appears only when its total is above zero. With no videos the text is just the
        // photo part, and with neither total it is empty. The total also chooses the plural form.
        val selectedFolderText = listOfNotNull(
            if (imagesTotal > 0) ResourceUtils.getQuantityStringRes(
                R.plurals.gtm_photos_X,
                imagesTotal,
                imagesSelected.toString(),
                imagesTotal.toString()
            ) else null,
            if (videosTotal > 0) ResourceUtils.getQuantityStringRes(
                R.plurals.gtm_videos_X,
                videosTotal,
                videosSelected.toString(),
                videosTotal.toString()
            ) else null
        ).joinToString(" • ")
        AppText(AnnotatedText(selectedFolderText))
    }

    @Composable
    fun drawSelector(
        folders: ArrayList<GeotaggedMediaFolder>,
        selected: List<SelectedMediaFolder>,
        path: String,
        title: AnnotatedText,
        icon: ItemIcon
    ) {
        // A folder counts as selected when its volume and relative path pair is in the selection
        // list.
        val selectedFolders = folders.filter {
            selected.contains(SelectedMediaFolder(it.volume, it.relativePath))
        }
        val imagesSelected = selectedFolders.sumOf { it.imagesCount }
        val videosSelected = selectedFolders.sumOf { it.videosCount }
        val imagesTotal = folders.sumOf { it.imagesCount }
        val videosTotal = folders.sumOf { it.videosCount }
        // The trailing indicator receives both the selected and total counts, plus the group's
        // folders.
        ListItemRow(
            headline = { AppText(title) },
            supporting = { drawCountsSummary(imagesSelected, imagesTotal, videosSelected, videosTotal) },
            leading = { ItemIconImage(icon) },
            trailing = {
                GroupSelectionIndicator(imagesSelected, videosSelected, imagesTotal, videosTotal, folders)
            },
            showArrow = true,
            spacing = 4.dp,
            modifier = Modifier.clickable {
                // Clicking sets the filter to this group's path, which switches the tab to that
                // path's slash count.
                getViewModel().filter.value = path
            }
        )
    }

    @Composable
    fun drawFolderItem(
        folder: GeotaggedMediaFolder,
        selected: List<SelectedMediaFolder>,
        title: AnnotatedText,
        icon: ItemIcon
    ) {
        val key = SelectedMediaFolder(folder.volume, folder.relativePath)
        // Selected counts are all or nothing for a single folder: its full image and video counts
        // when its key is selected, otherwise zero.
        val (imagesSelected, videosSelected) = if (selected.contains(key)) {
            folder.imagesCount to folder.videosCount
        } else {
            0 to 0
        }
        CheckboxListItem(
            checked = selected.contains(key),
            onCheckedChange = { checked ->
                setFolderSelected(key, checked)
            },
            title = { AppText(title) },
            description = {
                drawCountsSummary(imagesSelected, folder.imagesCount, videosSelected, folder.videosCount)
            },
            icon = { ItemIconImage(icon) }
        )
    }

    @Composable
    fun drawFolderPicker(
        listState: LazyListState,
        padding: PaddingValues,
        folders: ArrayList<GeotaggedMediaFolder>,
        selected: List<SelectedMediaFolder>,
        path: String
    ) {
        AppLazyColumn(Modifier.fillMaxSize(), listState, padding) {
            // Each row groups the folders from this depth's list whose absolute path starts with
            // the row's path, the row's own folder included. The title strips the current filter
            // as a prefix, so with filter "/a" the path "/a/b" shows as "/b".
            items(folders) { folder ->
                drawSelector(
                    folders.filterTo(ArrayList()) { it.absolutePath.startsWith(folder.absolutePath) },
                    selected,
                    folder.absolutePath,
                    AnnotatedText(folder.absolutePath.removePrefix(path)),
                    ItemIcon.Folder
                )
            }
        }
    }

    @Composable
    fun drawFolderList(
        listState: LazyListState,
        padding: PaddingValues,
        folders: List<GeotaggedMediaFolder>,
        selected: List<SelectedMediaFolder>
    ) {
        // Flat list of every folder, titled with its full absolute path, with one checkbox per
        // folder.
        AppLazyColumn(Modifier.fillMaxSize(), listState, padding) {
            items(folders) { folder ->
                drawFolderItem(folder, selected, AnnotatedText(folder.absolutePath), ItemIcon.Folder)
            }
        }
    }
}
