/*
 * Exchanges folders with the sync server: it reports local changes and removals since a given
 * time, packs folders into gzip-compressed transfer items, and stores or deletes the folders it
 * receives. pushItems and readFolder must map the folder fields in mirrored pairs, so that a
 * folder sent and then received comes back with the same values. Received folders are merged
 * parents-first, because readFolder can resolve a parent uid only to a folder that is already
 * stored locally. Both merging and deleting leave a local folder alone if it was updated at or
 * after the sync start time.
 */
package app.core

import app.bluetooth.SortComparator
import app.data.FolderQuery
import app.dao.GeoDataFoldersDao
import app.db.FolderRepository
import app.folders.toFolder
import app.sync4.SyncException
import archive.CompressionType
import archive.Compressor
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locusworld.api.entity.DrawCircleParams
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem
import com.dradenia.locusworld.server.api.v2.sync.dto.DeletedItem
import com.dradenia.locusworld.server.api.v2.sync.dto.PulledItems
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem
import com.dradenia.locusworld.server.api.v2.sync.enums.DataFormat
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import java.util.zip.GZIPOutputStream

class FolderSyncProvider(
    repository: FolderRepository
) : SyncStoreBase(repository) {

    /**
     * Entity type stamped on every TransferItem and DeletedItem this provider builds.
     */
    val entityType: EntityType = EntityType.FOLDER

    /**
     * Only a server database is purged: each change event at or before the time gets its folder
     * cache cleared by the event's id. For a non-server database this does nothing.
     */
    override fun purgeDeleted(time: Long, isServerDb: Boolean) {
        if (isServerDb) {
            for (event in repository.getChangedEvents()) {
                // Inclusive bound, so an event stamped exactly at time is cleared. getChanged also
                // reports events at exactly its time, because it uses >=.
                if (event.changedEvent <= time) {
                    repository.clearFolderCache(event.id)
                }
            }
        }
    }

    /**
     * Returns updated folders (flag false) followed by every change event since the time as a
     * removed item (flag true).
     */
    override fun getChanged(time: Long): MutableList<ChangedItem> {
        // Updated folders and removal events are appended without removing duplicates, so one uuid
        // can appear both as changed and as removed.
        val changed = mutableListOf<ChangedItem>()

        // add new and changed folders
        val wantedUids = getFolderIds()
        val foldersDao = repository.getFoldersDao()
        // A folder updated since time is reported only if its local id is in the set returned by
        // getFolderIds. Each one is reported with its timeUpdated as the change time.
        foldersDao.getFoldersUpdatedSince(time)
            .map { it.toFolder() }
            .filter { it.id in wantedUids }
            .map { ChangedItem(it.uuid, it.timeUpdated, false) }
            .also { changed.addAll(it) }

        // add removed folders
        repository.getChangedEvents()
            .filter { it.changedEvent >= time }
            .map { ChangedItem(it.itemUuid, it.changedEvent, true) }
            .also { changed.addAll(it) }

        // return list of items
        return changed
    }

    /**
     * Returns null both for an unknown uuid and for any exception thrown by the lookup.
     */
    override fun getItemName(uuid: UUID): String? {
        return try {
            repository.getFolderByUuid(uuid)?.name
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns the folder's timeUpdated, not its row id. The result is 0 when the uuid is unknown
     * or the lookup throws.
     */
    override fun getItemLocalId(uuid: UUID): Long {
        return try {
            repository.getFolderByUuid(uuid)?.timeUpdated ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Root items are merged first so that readFolder can resolve a child's parentUid to a local
     * id. readFolder runs inside forEach, after earlier items are stored. Items with a parent are
     * merged by their depth among the pulled items, so a pulled parent is stored before its
     * children, and in the order received within the same depth.
     */
    override fun applyPulled(items: PulledItems, timeStart: Long) {
        // merge items
        items.items.filter { it.parentUid == null }.
        forEach { mergeFolder(timeStart, readFolder(it)) }
        // Maps each uid to its pulled item, so parent chains can be followed inside this batch. If
        // a uid appears twice, the last item wins.
        val pulled = items.items.associateBy { it.uid }
        // Sort key is the length of the parent chain within the batch, counting the item itself.
        // Example: A is a root, B has parent A and C has parent B, so B scores 2 and C scores 3. A
        // child of a folder that is only local scores 1. take(pulled.size + 1) stops a parent
        // cycle from looping forever. Because sortedBy is stable, items with equal depth keep
        // their received order.
        items.items.filter { it.parentUid != null }
            .sortedBy { item ->
                generateSequence(item) { child -> child.parentUid?.let { pulled[it] } }
                    .take(pulled.size + 1).count()
            }
            .forEach { mergeFolder(timeStart, readFolder(it)) }
    }

    /**
     * Uuids are ordered by SortComparator over the local folder hierarchy before any deletion. A
     * uuid with no local folder is logged and skipped.
     */
    override fun deletePulled(itemsUuids: MutableList<UUID>, timeStart: Long) {
        val comparator = SortComparator(repository.getFolderHierarchy(), 1)
        itemsUuids.sortedWith(comparator).forEach { uuid ->
            // get matching folder
            val folderUuid = repository.getFolderByUuid(uuid)
            if (folderUuid == null) {
                // log on warning level
                val category = LogCategory.SYNC
                // A warning is written only when the SYNC category's minimum level passes this
                // check. It goes to the default logger when no logger is set.
                if (category.minLevel.value <= 5) {
                    val logger = Logger.logger ?: LoggerDefault
                    logger.w(Logger.getTag(category, null),
                        "syncPullDelete(), folder: $uuid, item no longer exists", null)
                }
                // Ends only this uuid's lambda. The remaining uuids are still processed.
                return@forEach
            }

            // delete if related time is older than server time
            if (folderUuid.timeUpdated < timeStart) {
                // Only folders last updated before timeStart reach this point, so a folder edited
                // after the sync began is kept. A failed delete throws and leaves the later uuids
                // in the sorted list unprocessed.
                if (!repository.deleteFolder(folderUuid.id, false, false)) {
                    throw SyncException(14104, "Unable to delete folder $uuid")
                }
            }
        }
    }

    /**
     * Every uuid must name an existing local folder, because the lookup below is forced with !!.
     * Items come out in the same order as the uuids.
     */
    @Throws(IOException::class)
    override fun pushItems(itemUuids: MutableList<UUID>): MutableList<TransferItem> {
        val items = mutableListOf<TransferItem>()
        itemUuids.forEach { uuid ->
            val folder = repository.getFolderByUuid(uuid)!!
            // Local fields are stored in API fields with other names, such as icon in description
            // and sortIndex in maxCount. readFolder reverses exactly these pairs, so any change
            // here must be made there too.
            val item = com.dradenia.locusworld.api.entity.Folder().apply {
                name = folder.name
                description = folder.icon
                maxCount = folder.sortIndex
                createdTime = folder.timeCreated
                updatedTime = folder.timeUpdated
                visibleOnMap = folder.useParentLineStyle
                lineStyle = folder.styleLine
                pointCount = folder.labelsModePoints
                sourceCount = folder.labelsModeTracks
                circleParams = DrawCircleParams().apply {
                    visible = folder.drawPointCircles
                    color = folder.pointCirclesColor
                    radius = folder.pointCirclesRadius
                    units = folder.pointCirclesUnits
                }
            }
            // Null when the folder has no parent or the parent id no longer resolves to a folder.
            val parentUid = folder.parentId?.let { repository.getFolder(it)?.uuid }

            // compress item data
            val stream = ByteArrayOutputStream()
            // use closes the gzip stream before toByteArray is read, which writes the gzip
            // trailer. Reading the bytes before the close would give incomplete data.
            GZIPOutputStream(stream).use { it.write(item.asBytes) }

            // create transfer item
            items.add(
                TransferItem(
                    folder.uuid,
                    parentUid,
                    entityType,
                    stream.toByteArray(),
                    DataFormat.STORABLE,
                    null
                )
            )
        }
        return items
    }

    /**
     * Returns one DeletedItem for each change event whose uuid is in forUuids. A uuid with several
     * events yields several items.
     */
    override fun getDeleted(forUuids: MutableList<UUID>): MutableList<DeletedItem> {
        return repository.getChangedEvents()
            .filter { it.itemUuid in forUuids }
            .map { DeletedItem(it.itemUuid, entityType, it.changedEvent) }
            .toMutableList()
    }

    /**
     * Convert received transfer item into a local folder.
     */
    fun readFolder(item: TransferItem): Folder {
        // Reverses pushItems: it un-gzips the data, parses it into the API folder and maps the
        // fields back. The id is left at its default, and mergeFolder supplies it when the folder
        // already exists.
        val data = Compressor.decompress(item.dataGzip, CompressionType.GZIP)
        val folder = com.dradenia.locusworld.api.entity.Folder()
        folder.read(data)
        // Looks up the parent among stored folders only. If the parent has not been merged yet,
        // parentId becomes null, which is why applyPulled stores parents first.
        val parentId = item.parentUid?.let { repository.getFolderByUuid(it)?.id }
        val circleParams = folder.circleParams
        // The received data must carry a line style. Otherwise the forced lineStyle!! below throws
        // and aborts the merge.
        return Folder(
            uuid = item.uid,
            name = folder.name,
            icon = folder.description,
            parentId = parentId,
            sortIndex = folder.maxCount,
            timeCreated = folder.createdTime,
            timeUpdated = folder.updatedTime,
            useParentLineStyle = folder.visibleOnMap,
            styleLine = folder.lineStyle!!,
            labelsModePoints = folder.pointCount,
            labelsModeTracks = folder.sourceCount,
            drawPointCircles = circleParams.visible,
            pointCirclesColor = circleParams.color,
            pointCirclesRadius = circleParams.radius,
            pointCirclesUnits = circleParams.units
        )
    }

    private fun mergeFolder(
        timeStart: Long,
        folder: Folder
    ) {
        // Folders are matched by uuid, not by local id.
        val existingItem = repository.getFolderByUuid(folder.uuid)

        // insert item if doesn't exist
        if (existingItem == null) {
            // A new folder is stored as received.
            repository.upsertFolder(folder, false)
            return
        }

        // update item
        if (existingItem.timeUpdated < timeStart) {
            // Example: with timeStart 1000, a local folder updated at 900 is overwritten, while
            // one updated at 1200 keeps its local values. The existing id is copied in so the
            // upsert replaces that row.
            val check = folder.copy(id = existingItem.id)
            repository.upsertFolder(check, false)
        }
    }

}
