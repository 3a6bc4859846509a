/*
 * Holds fixed folder UUIDs and helpers that change folder contents and their map display.
 * deleteFolderContent removes a folder's items inside one database transaction. applyPointStyle
 * copies a folder's point settings onto a point layer. cleanupFolders updates item visibility
 * across all folders and then refreshes the map.
 */
package ui

import app.db2.BaseItemsDatabase
import app.locus.util2.LocusUtils
import app.overlay.PointLayer
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.UUID
import app.util.AppUtils

object FolderUtils {

    val DEFAULT_FOLDER_UUID: UUID = UUID.fromString("e879dc52-1c28-467b-90db-334fa5197e41")
    val WAYPOINTS_FOLDER_UUID: UUID = UUID.fromString("5db023fc-1762-43a6-968b-8cedf85a9ba9")
    val TRACKS_FOLDER_UUID: UUID = UUID.fromString("30f3474e-3732-4d90-b0d5-4ad9570c249c")
    val ROUTES_FOLDER_UUID: UUID = UUID.fromString("68832025-cc55-4da1-9ea4-6f5b0c305748")
    val ARCHIVE_FOLDER_UUID: UUID = UUID.fromString("fd8da999-442d-4824-a196-03de1a639ce6")
    val TRASH_FOLDER_UUID: UUID = UUID.fromString("e6bce3a4-f190-49a5-952f-2526712ed470")
    val SYSTEM_FOLDER_UUID: UUID = UUID.fromString("73ff3b45-226b-4ea1-826a-4407cb6417bd")

    /**
     * Five of the fixed UUIDs; the default and system folder UUIDs are not in this array.
     */
    val CHILD_FOLDER_UUIDS = arrayOf(
        WAYPOINTS_FOLDER_UUID,
        TRACKS_FOLDER_UUID,
        ROUTES_FOLDER_UUID,
        ARCHIVE_FOLDER_UUID,
        TRASH_FOLDER_UUID
    )

    /**
     * Delete all items in a given folder.
     */
    @JvmStatic
    fun deleteFolderContent(folderId: Long, db: BaseItemsDatabase) {
        // Visibility change and deletions share this transaction, so they are committed together.
        db.startTransaction(true)
        try {
            // Visibility for the folder is set before any of its items are deleted.
            BaseItemsDatabase.setItemVisibilityDefault(db, folderId, null, 2)
            for (itemId in db.getItemIdsByFolder(folderId)) {
                BaseItemsDatabase.deleteItemDefault(db, itemId, true, 0)
            }
            // Reached only when every deletion succeeded. On an exception the error is logged and
            // not rethrown, so the caller gets no signal and this line is skipped.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(
                    Logger.a(category, null),
                    "deleteFolderedContent($db, $folderId)",
                    e
                )
            }
        } finally {
            // Runs on both paths, so the transaction is always ended.
            db.endTransaction2(true)
        }
    }

    /**
     * FolderStyleSync.sync calls this for the folder's waypoint layer. Circle drawing, colour,
     * radius and units map onto clustering, highlightColor, labelSize and units.
     */
    fun applyPointStyle(folder: Folder, pointLayer: PointLayer) {
        pointLayer.setDefaultStyle(locus.api.objects.extra.GeoDataStyles.fromIconName(folder.iconForPoints, true))
        pointLayer.labelModeOverride = folder.labelsModePoints
        pointLayer.setClustering(folder.drawPointCircles)
        pointLayer.highlightColor = folder.pointCirclesColor
        pointLayer.labelSize = folder.pointCirclesRadius
        pointLayer.units = folder.pointCirclesUnits
    }

    @JvmStatic
    fun cleanupFolders(db: BaseItemsDatabase, itemIds: Array<Long>) {
        // Applies the same call with itemIds to every folder id the repository returns.
        for (folderId in AppUtils.repo.getFoldersIds()) {
            BaseItemsDatabase.setItemVisibilityDefault(db, folderId, itemIds, 0)
        }
        // Counters are reset only when no item ids were passed.
        if (itemIds.isEmpty()) {
            db.resetCounters()
        }
        // The map is redrawn after the changes so they become visible.
        LocusUtils.getMapState().refreshMap()
    }
}
