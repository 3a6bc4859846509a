/*
 * Reapplies a folder's display settings to its loaded map items: the folder's point layer gets the
 * folder's point style, then each of its tracks gets the folder's track label mode. When
 * clearTracks is set, track styles are reset, and the same update runs through subfolders that use
 * their parent's line style.
 */
package ui

import app.overlay.PointLayer
import com.dradenia.android.library.dbData.domain.model.Folder
import app.locus.util2.LocusUtils
import app.util.AppUtils
import tracks.TracksDatabases
import app.callbacks2.getId

internal class FolderStyleSync(
    private val folderId: Long,
    private val clearTracks: Boolean
) {
    fun sync() {
        // A folder that cannot be found ends the sync with no change.
        val folder = AppUtils.repo.getFolder(folderId) ?: return
        val itemStore = LocusUtils.getSettings()
        // For folder id 7 the key is dbWaypoints_7; a missing item or one that is not a PointLayer
        // is skipped.
        val pointLayer = itemStore.getItem("dbWaypoints_${folder.getId()}") as? PointLayer
        if (pointLayer != null) {
            FolderUtils.applyPointStyle(folder, pointLayer)
        }
        updateFolderTracks(folder, clearTracks)
    }

    companion object {
        fun updateFolderTracks(folder: Folder, resetStyle: Boolean) {
            val db = TracksDatabases.getTracksDatabase()
            for (trackId in db.getItemIdsByFolder(folder.getId())) {
                val track = LocusUtils.getSettings().getTrackItemById(trackId)
                if (track != null) {
                    if (resetStyle) {
                        track.initStyle()
                    }
                    track.labelsMode = folder.getLabelsModeTracks()
                }
                // The stored item is refreshed only when resetting and the track follows its
                // folder's style.
                if (!resetStyle || !db.getUseFolderStyle2(trackId)) {
                    continue
                }
                db.refreshItem(trackId)
            }
            val repo = AppUtils.repo
            for (child in repo.getFoldersForParent(folder.getId())) {
                if (child.getUseParentLineStyle()) {
                    updateFolderTracks(child, resetStyle)
                }
            }
        }
    }
}
