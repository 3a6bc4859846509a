package app.folder

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem

/*
 * The library model's Kotlin properties under the Java getter names that the folder actions
 * (FolderMenuActions) call them by.
 */

internal fun Folder.getId(): Long = id

internal fun Folder.getNameForUi(): String = nameForUi

internal fun FolderContent.getSelectedContentTracks(): List<FolderItem.Track> = selectedContentTracks

internal fun FolderItem.Track.getTrack() = track
