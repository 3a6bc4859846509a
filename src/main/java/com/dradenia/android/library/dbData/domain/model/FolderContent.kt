package com.dradenia.android.library.dbData.domain.model

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import java.util.UUID

/**
 * Model containing the entire content of any folder, including sub-folders.
 * @param items all folder items
 * @param dataFilter data filter client view is currently using
 * @param selectionMode indicates if selection mode is currently active
 * @param selectedContent set of selected content in folder
 */
data class FolderContent(
    val items: List<FolderItem>,
    val dataFilter: DataFilter,
    val selectionMode: Boolean = false,
    val selectedContent: Set<UUID> = emptySet()
) {

    /**
     * Filtered items based on [dataFilter].
     */
    val itemsFiltered =
        items.filter { item ->
            when (item) {
                is FolderItem.Folder -> true
                is FolderItem.Point -> dataFilter.filter.match(item.point)
                is FolderItem.Track -> dataFilter.filter.match(item.track)
            }
        }

    /**
     * Filtered items based on [itemsFiltered] and without sub folders.
     */
    val itemsFilteredGeoData =
        itemsFiltered.filter { item ->
            when (item) {
                is FolderItem.Folder -> false
                else -> true
            }
        }

    /**
     * Get list of all folders in content.
     */
    val itemsFolders: List<FolderItem.Folder> by lazy {
        // Built from all items, not itemsFiltered; the result is the same because folders always
        // pass the filter. It is computed once on first access, which is safe because this
        // instance's items never change.
        items.filterIsInstance<FolderItem.Folder>()
    }

    /**
     * Get list of all selected folders.
     */
    val selectedContentFolders: List<FolderItem.Folder>
        get() = items
            .filterIsInstance<FolderItem.Folder>()
            .filter {
                // Recomputed on every read, so each count getter below scans the whole item list
                // again. Items are matched by UUID, and selected UUIDs with no item in this
                // content are ignored.
                selectedContent.contains(it.itemUuid)
            }

    /**
     * Get list of all selected tracks.
     */
    val selectedContentTracks: List<FolderItem.Track>
        get() = items
            .filterIsInstance<FolderItem.Track>()
            .filter {
                selectedContent.contains(it.itemUuid)
            }

    /**
     * Get list of all selected points.
     */
    val selectedContentPoints: List<FolderItem.Point>
        get() = items
            .filterIsInstance<FolderItem.Point>()
            .filter {
                selectedContent.contains(it.itemUuid)
            }

    /**
     * Get list of all selected points with geocache data.
     */
    val selectedContentPointsCaches: List<FolderItem.Point>
        get() = items
            .filterIsInstance<FolderItem.Point>()
            .filter {
                // Selected points without geocache data are left out, so this count is never
                // greater than the number of selected points.
                it.point.geocacheData != null
                        && selectedContent.contains(it.itemUuid)
            }

    /**
     * Get number of selected folders.
     */
    val selectedContentNumOfFolders: Int
        get() = selectedContentFolders.size

    /**
     * Get number of selected tracks.
     */
    val selectedContentNumOfTracks: Int
        get() = selectedContentTracks.size

    /**
     * Get number of selected points.
     */
    val selectedContentNumOfPoints: Int
        get() = selectedContentPoints.size

    /**
     * Get number of selected points with geocache data.
     */
    val selectedContentNumOfPointsCaches: Int
        get() = selectedContentPointsCaches.size
}
