package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import app.action.ActionDispatcher
import app.resource.FileItem
import app.resource.ResourceLoading
import app.ui6.AnnotatedText
import app.ui6.FullScreenMode
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import kotlinx.coroutines.flow.StateFlow
import media.selection.SelectedMediaFolder
import weltatra.android.locus.R

/** State of the media indexing service (the same holder the service reports to). */
internal val GeotaggedMediaService.Companion.state: StateFlow<FileItem>
    get() = GeotaggedMediaService.logger

/** The folder's path with its volume ("volume/relative/path/"), as the domain model gives it. */
internal val GeotaggedMediaFolder.absolutePath: String
    get() = getAbsolutePath()

/**
 * Adds the folder [key] to the folders the overlay shows ([selected] true) or removes it; a folder
 * already in the selection is not added twice.
 */
internal fun setFolderSelected(key: SelectedMediaFolder, selected: Boolean) {
    val current = GeotaggedSettingsPrefs.getListItemPref().getCurrentValue() as? List<*> ?: emptyList<Any?>()
    if (selected && key in current) {
        return
    }
    // ActionDispatcher 12 adds the folder to the stored selection or removes it
    ActionDispatcher(key, 12).invoke(selected)
}

/**
 * Top bar of the overlay's folder browser: the close button (running [onBack]), the browsed
 * [filter] path (the screen's title at the top level) and, below the bar, the indexing progress
 * while the media service indexes, or the notice that no folder holds located media once it is
 * done and [folders] is empty.
 */
@Composable
fun FoldersTopBar(
    onBack: () -> Unit,
    serviceState: FileItem,
    filter: String,
    folders: List<GeotaggedMediaFolder>,
) {
    Column(Modifier.fillMaxWidth()) {
        val title = if (filter.isBlank()) AnnotatedText(R.string.folders) else AnnotatedText(filter)
        RichTextComponents.showRangeSlider(
            FullScreenMode.FULLSCREEN, title, ResourceImage(R.drawable.ic_close, 6, null), onBack, null,
            0L, 0L, null, currentComposer, 0, 0xf0
        )
        if (serviceState is ResourceLoading) {
            LinearProgressIndicator(
                progress = { serviceState.progress / 100f },
                modifier = Modifier.fillMaxWidth()
            )
        } else if (folders.isEmpty()) {
            Text(
                stringResource(R.string.gtm_no_folders_with_media),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Checkbox of a group of [folders] (a folder with its subfolders): checked when all their media
 * are selected, unchecked when none is, else partly checked. A click selects every folder of the
 * group, or, when all are selected, clears them.
 */
@Composable
fun GroupSelectionIndicator(
    imagesSelected: Int,
    videosSelected: Int,
    imagesTotal: Int,
    videosTotal: Int,
    folders: List<GeotaggedMediaFolder>,
) {
    val selected = imagesSelected + videosSelected
    val total = imagesTotal + videosTotal
    val state = when {
        selected == 0 -> ToggleableState.Off
        selected >= total -> ToggleableState.On
        else -> ToggleableState.Indeterminate
    }
    TriStateCheckbox(state = state, onClick = {
        val select = state != ToggleableState.On
        for (folder in folders) {
            setFolderSelected(SelectedMediaFolder(folder.volume, folder.relativePath), select)
        }
    })
}
