/*
 * Maps folder and data-filter rows from the GeoDataDatabase DAOs to domain models and writes them
 * back, and keeps a table of deleted-folder records for later reading. Writes follow a fixed
 * order: checks first, then the folder row, then the style rows tied to the folder's id, and last
 * an optional FolderChangedEvent posted on the default EventBus. Reads convert entities with
 * toFolder or toDataFilter, and getFolderHierarchy turns the flat folder list into a tree by
 * grouping on parentId and recursing. Logging is guarded by the minimum level of
 * LogCategory.DATABASE, so disabled levels skip building the messages.
 */
package app.db

import androidx.sqlite.db.SimpleSQLiteQuery

import app.dao.GeoDataChangedEventsDao
import app.dao.getChangedEventsDao
import app.dao.getDataFiltersDao
import app.dao.getFoldersDao
import app.dao.GeoDataDataFiltersDao
import app.dao.GeoDataFoldersDao

import app.data2.DataFilterEntity
import app.data2.DeletedEntity
import app.data2.FolderEntity as FolderEntity2
import app.data2.HotSpotEntity
import app.data2.HotSpotUnitsEntity
import app.data2.IconStyleEntity
import app.data2.LabelStyleEntity
import app.data2.LineColoringEntity
import app.data2.LineStyleEntity
import app.data2.LineSymbolEntity
import app.data2.UnitsEntity

import app.errors.FolderException

import app.db2.ChangeType
import app.events.FolderChangedEvent

import app.filters.toDataFilter
import app.folders.toFolder

import app.json.JsonFactory

import app.report.CrashReporter

import app.time.TimeUtils

import parsing.ParseUtils

import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.ItemChangedEvent
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.koin.mp.KoinPlatform

import ui.FolderUtils

/**
 * Holds no state besides the three lazy DAO handles; each resolves GeoDataDatabase from Koin on
 * first access, so Koin must be able to supply that database before any method here runs.
 */
class FolderRepository {

    // DAO's
    private val foldersDao: Lazy<GeoDataFoldersDao> = lazy {
        KoinPlatform.getKoin().get<GeoDataDatabase>().getFoldersDao()
    }

    private val filtersDao: Lazy<GeoDataDataFiltersDao> = lazy {
        KoinPlatform.getKoin().get<GeoDataDatabase>().getDataFiltersDao()
    }

    private val eventsDao: Lazy<GeoDataChangedEventsDao> = lazy {
        KoinPlatform.getKoin().get<GeoDataDatabase>().getChangedEventsDao()
    }

    /**
     * The folders' DAO (FolderSyncProvider reads changed folders through it).
     */
    fun getFoldersDao(): GeoDataFoldersDao = foldersDao.value

    // region FILTERS

    fun getDataFilter(providerId: Long): DataFilter? {
        // Returns null when the DAO finds no filter row for the provider id; otherwise the entity
        // is converted with toDataFilter.
        return filtersDao.value.getDataFilter(providerId)?.toDataFilter()
    }

    fun getDataFilterById(id: Long): DataFilter? {
        return filtersDao.value.getDataFilterById(id)?.toDataFilter()
    }

    fun getAllFilters(): ArrayList<DataFilter> {
        // The cast holds because Kotlin's map builds its result as an ArrayList.
        return filtersDao.value.getAllFilters().map { it.toDataFilter() } as ArrayList<DataFilter>
    }

    /**
     * The filter's FilterContainer is stored as a JSON string built by the JsonFactory adapter,
     * and filterProviderId goes into the entity's folderId column.
     */
    fun upsertFilter(filter: DataFilter, filterProviderId: Long?): Long {
        return filtersDao.value.setDataFilter(
            dataFilterDbData = DataFilterEntity(
                id = filter.id,
                folderId = filterProviderId,
                name = filter.name,
                // Json as String
                filterData = JsonFactory.create()
                    .adapter(FilterContainer::class.java)
                    .toJson(filter.filter)
            )
        ).let {
            // The DAO result is used only when the filter is new (id 0); for an existing filter
            // its own id is returned. Example: id 0 and the DAO returns 17 gives 17, while id 5
            // gives 5 whatever the DAO returns.
            if (filter.id == 0L) it else null
        } ?: filter.id
    }

    // endregion

    // region FOLDERS

    fun deleteFolder(
        id: Long,
        addToDeleted: Boolean,
        showEvent: Boolean
    ): Boolean {
        // Logs every delete request as a warning when the DATABASE category lets that level
        // through.
        if (LogCategory.DATABASE.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(
                Logger.getTag(LogCategory.DATABASE, null),
                "deleteFolder($id, $addToDeleted, $showEvent)",
                null
            )
        }

        // folders with existing sub-folders can't be deleted
        val childFolders = getFoldersForParent(id)
        // The child check runs before anything else, so a folder with sub-folders is never removed
        // and no deleted record or event is produced for it.
        if (childFolders.isNotEmpty()) throw FolderException(
            "Unable to delete folder $id with existing sub-folders"
        )

        // The folder is loaded before deletion because its uuid is still needed for the deleted
        // record and the event.
        val folder = getFolder(id)
        // A missing folder is not an error: the method logs and returns false, and nothing is
        // written or posted.
        if (folder == null) {
            if (LogCategory.DATABASE.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.getTag(LogCategory.DATABASE, null),
                    "deleteFolder($id, $addToDeleted, $showEvent), folder does not exists",
                    null
                )
            }
            return false
        }

        // The DAO returns the number of rows removed; zero at this point means the delete failed,
        // and the exception stops before the deleted record and event are created.
        if (foldersDao.value.deleteFolder(id) == 0) {
            throw FolderException("Unable to delete folder $id")
        }

        // remember the deleted folder in the list of changed items
        if (addToDeleted) {
            // Item type 1 marks a folder; getChangedEvents reads back only rows with this type,
            // and id 0 lets the database assign the key. The time stored here is what
            // clearFolderCache compares against.
            eventsDao.value.insert(DeletedEntity(0L, 1, folder.uuid, TimeUtils.now()))
        }

        if (showEvent) {
            // The event carries only the uuid, since the row no longer exists.
            EventBus.getDefault().post(FolderChangedEvent(ChangeType.DELETE, folder.uuid))
        }
        return true
    }

    fun getFolder(id: Long): Folder? = foldersDao.value.getFolder(id)?.toFolder()

    fun getFolderByUuid(uuid: UUID): Folder? = foldersDao.value.getFolderByUuid(uuid)?.toFolder()

    /**
     * The default folder (FolderUtils.DEFAULT_FOLDER_UUID), used when no folder was chosen or the
     * stored one is gone. If that row is missing, the first root that is not the system folder is
     * used instead (getFolderRootBase).
     */
    fun getDefaultFolder(): Folder =
        getFolderByUuid(FolderUtils.DEFAULT_FOLDER_UUID) ?: getFolderRootBase()

    /**
     * Only the sort mode and its invert flag are copied into the UI meta object.
     */
    fun getFolderMeta(id: Long): FolderMetaUi {
        val meta = foldersDao.value.getFolderMeta(id)
        return FolderMetaUi(meta.sortMode, meta.sortModeInvert)
    }

    /**
     * Roots come in the order the DAO returns them; each is logged, and the first whose uuid is
     * not the system folder's is returned.
     */
    fun getFolderRootBase(): Folder {
        return getFoldersRoot().onEach { folder ->
            if (LogCategory.DATABASE.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.getTag(LogCategory.DATABASE, null),
                    "getFolderRootBase(), found: " + folder.id + ", " + folder.nameForUi + ", " + folder.uuid,
                    null
                )
            }
        }.firstOrNull {
            // If every root is the system folder, or there are no roots, the !! throws a
            // NullPointerException.
            it.uuid != FolderUtils.SYSTEM_FOLDER_UUID
        }!!
    }

    fun getAllFolders(): ArrayList<Folder> {
        return foldersDao.value.getAllFolders().map { it.toFolder() } as ArrayList<Folder>
    }

    /**
     * Only rows with item type 1 (the ones deleteFolder writes) are returned, and their
     * timeDeleted becomes the event's changedEvent value.
     */
    fun getChangedEvents(): ArrayList<ItemChangedEvent> {
        return eventsDao.value.getDeletedEntities()
            .filter { it.itemType == 1 }
            .map {
                ItemChangedEvent(
                    id = it.id,
                    itemType = it.itemType,
                    itemUuid = it.itemUuid,
                    changedEvent = it.timeDeleted
                )
            } as ArrayList<ItemChangedEvent>
    }

    /**
     * Returns only the direct children of the given parent, not deeper levels.
     */
    fun getFoldersForParent(folderParentId: Long): ArrayList<Folder> {
        val folders = foldersDao.value.getFoldersForParent(folderParentId).map { it.toFolder() } as ArrayList<Folder>
        if (LogCategory.DATABASE.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(LogCategory.DATABASE, null),
                "getFoldersForParent($folderParentId), found: ${folders.size}",
                null
            )
        }
        return folders
    }

    /**
     * Build hierarchical folder structure (folders with their nested subfolders), without
     * the system folder.
     */
    fun getFolderHierarchy(): List<FolderHierarchy> {
        // Get all folders and organize by parent ID
        val allFolders = getAllFolders()
            .filter { it.uuid != FolderUtils.SYSTEM_FOLDER_UUID }
            .groupByTo(LinkedHashMap<Long?, MutableList<Folder>>()) { it.parentId }

        // Build hierarchy starting from root folders (parentId = null)
        return buildHierarchy(allFolders, null, 0)
    }

    /**
     * Any failure from the DAO is always rethrown; the catch block only adds reporting around it.
     */
    fun getFoldersIds(): List<Long> {
        return try {
            foldersDao.value.getFoldersIds()
        } catch (e: Throwable) {
            // report failures that happen shortly after the database was closed
            val lastCloseTime = GeoDataDatabase.cacheTimestamp
            // A zero cacheTimestamp skips reporting. Otherwise the failure is reported only within
            // 60000 ms of that timestamp: 1500 ms later gives the message "within 1500ms of close
            // from '<sourcePath>'", while 90000 ms later gives nothing.
            val recentClose = if (lastCloseTime != 0L) {
                (System.currentTimeMillis() - lastCloseTime)
                    .takeIf { it < 60000L }
                    ?.let { it to GeoDataDatabase.sourcePath }
            } else {
                null
            }
            if (recentClose != null) {
                val message = "[FoldersDB] getFoldersIds failed within " + recentClose.first +
                        "ms of close from '" + recentClose.second + "'"
                if (LogCategory.DATABASE.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.getTag(LogCategory.DATABASE, null), message, e
                    )
                }
                // Sent to the crash reporter whether or not the warning log level is enabled.
                CrashReporter.get().log(message)
            }
            throw e
        }
    }

    /**
     * Root folders come straight from the DAO's getRootFolders, with the count logged at debug
     * level.
     */
    fun getFoldersRoot(): ArrayList<Folder> {
        val folders = foldersDao.value.getRootFolders().map { it.toFolder() } as ArrayList<Folder>
        if (LogCategory.DATABASE.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(LogCategory.DATABASE, null),
                "getFoldersRoot(), found: ${folders.size}",
                null
            )
        }
        return folders
    }

    /**
     * Inserts a new folder or replaces an existing one, keeps its stored UI sort settings,
     * rewrites its icon, line and label style rows, and by default posts a CREATE or UPDATE event.
     */
    fun upsertFolder(folder: Folder, showEvent: Boolean = true): Long {
        var folderToSave = folder
        val id = folder.id

        // check if try to put some base system folder to another location
        var isUpdate = false
        // A folder counts as an update only if a row with its id exists; any id with no row,
        // including 0, is treated as new.
        if (id >= 0) {
            val dbFolder = getFolder(folder.id)
            if (dbFolder != null) {
                // seems that the goal is to change folder position, check details of movement
                val baseFolderParentId = getFolderRootBase().id
                // Compares the stored parent and the requested parent with the base root's id to
                // see whether the folder leaves that root.
                val isBaseFolderOrigin = (baseFolderParentId == dbFolder.parentId)
                val isBaseFolderDestination = (baseFolderParentId == folder.parentId)
                // Example: a folder stored under base root id 3 and saved with parent 8 is leaving
                // it; saved again with parent 3 it is not, and its uuid stays the same.
                if (isBaseFolderOrigin && !isBaseFolderDestination) {
                    if (folder.uuid in FolderUtils.CHILD_FOLDER_UUIDS) {
                        // folder is really moved in application! Prevent base folders duplicity
                        if (LogCategory.DATABASE.minLevel.priority <= 3) {
                            (Logger.logger ?: LoggerDefault).logD(
                                Logger.getTag(LogCategory.DATABASE, null),
                                "upsertFolder(" + folder + ", " + showEvent
                                        + "), detected inner base folder movement, changing UUID",
                                null
                            )
                        }
                        // Only folders whose uuid is in CHILD_FOLDER_UUIDS get a new random uuid
                        // when they leave the base root.
                        folderToSave = folder.copy(uuid = UUID.randomUUID())
                    }
                }
                // Set for every existing row, whether or not it moved.
                isUpdate = true
            }
        }

        // keep current UI sort of existing folder
        val metaUi = if (isUpdate) {
            // The sort settings are read back from the database because the Folder model does not
            // supply them; without this an update would reset them to the FolderMetaUi defaults.
            getFolderMeta(folderToSave.id)
        } else {
            FolderMetaUi()
        }

        // insert / replace
        val newFolderId = foldersDao.value.setFolder(
            FolderEntity2(
                id = folderToSave.id,
                uuid = folderToSave.uuid,
                name = folderToSave.name,
                icon = folderToSave.icon,
                parentId = folderToSave.parentId,
                timeCreated = folderToSave.timeCreated,
                timeUpdated = folderToSave.timeUpdated,
                useParentLineStyle = folderToSave.useParentLineStyle,
                labelsModePoints = folderToSave.labelsModePoints,
                labelsModeTracks = folderToSave.labelsModeTracks,
                drawPointCircles = folderToSave.drawPointCircles,
                pointCirclesColor = folderToSave.pointCirclesColor,
                pointCirclesRadius = folderToSave.pointCirclesRadius,
                pointCirclesUnits = when (folderToSave.pointCirclesUnits.ordinal) {
                    // Units are mapped by ordinal, so a new constant in the source enum throws
                    // NoWhenBranchMatchedException until a branch is added here.
                    0 -> UnitsEntity.PIXELS
                    1 -> UnitsEntity.METRES
                    else -> throw NoWhenBranchMatchedException()
                },
                sortIndex = folderToSave.sortIndex,
                uiSortMode = metaUi.sortMode,
                uiSortModeInvert = metaUi.sortModeInvert
            )
        ).let {
            // Same rule as in upsertFilter: the DAO's row id is used only when the folder id is 0,
            // otherwise the folder's own id is kept.
            it.takeIf {
                folderToSave.id == 0L
            } ?: folderToSave.id
        }
        if (LogCategory.DATABASE.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(LogCategory.DATABASE, null),
                "upsertFolder(" + folder + ", " + showEvent + "), isUpdate: " +
                        isUpdate + ", newFolderId: " + newFolderId,
                null
            )
        }

        // clear old related items
        foldersDao.value.clearStyleIcon(folderToSave.id)
        // The icon style is optional; when it is null, the old icon rows are still cleared and
        // none are written. For an update the cleared and written ids are equal; for a new folder
        // the clear uses id 0 while the insert uses the new id.
        folderToSave.styleIcon?.let { icon ->
            val hotSpot = icon.e
            // The first four icon values are copied as they are; the hotspot coordinates are
            // converted to Float, and their units are mapped by ordinal.
            foldersDao.value.setStyleIcon(
                IconStyleEntity(
                    0L,
                    newFolderId,
                    icon.a,
                    icon.b,
                    icon.c,
                    icon.d,
                    HotSpotEntity(
                        hotSpot.x.toFloat(),
                        when (hotSpot.xUnits.ordinal) {
                            // Hotspot x units: ordinals 0 to 2 are the only values accepted; any
                            // other ordinal throws.
                            0 -> HotSpotUnitsEntity.FRACTION
                            1 -> HotSpotUnitsEntity.PIXELS
                            2 -> HotSpotUnitsEntity.INSET_PIXELS
                            else -> throw NoWhenBranchMatchedException()
                        },
                        hotSpot.y.toFloat(),
                        when (hotSpot.yUnits.ordinal) {
                            // Hotspot y units use the same three-ordinal mapping as x.
                            0 -> HotSpotUnitsEntity.FRACTION
                            1 -> HotSpotUnitsEntity.PIXELS
                            2 -> HotSpotUnitsEntity.INSET_PIXELS
                            else -> throw NoWhenBranchMatchedException()
                        }
                    )
                )
            )
        }

        // update styles
        foldersDao.value.clearStyleLine(folderToSave.id)
        // Unlike the icon and label, the line style is always present, so a line style row is
        // written on every save.
        with(folderToSave.styleLine) {
            foldersDao.value.setStyleLine(
                LineStyleEntity(
                    0L,
                    newFolderId,
                    a,
                    b,
                    c,
                    d,
                    when (e.ordinal) {
                        // Line symbols map ordinals 0 to 11 by position; reordering either enum
                        // changes what is stored.
                        0 -> LineSymbolEntity.DOTTED
                        1 -> LineSymbolEntity.DASHED_1
                        2 -> LineSymbolEntity.DASHED_2
                        3 -> LineSymbolEntity.DASHED_3
                        4 -> LineSymbolEntity.SPECIAL_1
                        5 -> LineSymbolEntity.SPECIAL_2
                        6 -> LineSymbolEntity.SPECIAL_3
                        7 -> LineSymbolEntity.ARROW_1
                        8 -> LineSymbolEntity.ARROW_2
                        9 -> LineSymbolEntity.ARROW_3
                        10 -> LineSymbolEntity.CROSS_1
                        11 -> LineSymbolEntity.CROSS_2
                        else -> throw NoWhenBranchMatchedException()
                    },
                    when (f.ordinal) {
                        // Line coloring maps ordinals 0 to 7; a larger ordinal throws.
                        0 -> LineColoringEntity.SIMPLE
                        1 -> LineColoringEntity.BY_SPEED
                        2 -> LineColoringEntity.BY_SPEED_CHANGE
                        3 -> LineColoringEntity.BY_ALTITUDE
                        4 -> LineColoringEntity.BY_SLOPE
                        5 -> LineColoringEntity.BY_ACCURACY
                        6 -> LineColoringEntity.BY_HRM
                        7 -> LineColoringEntity.BY_CADENCE
                        else -> throw NoWhenBranchMatchedException()
                    },
                    width,
                    when (Z.ordinal) {
                        // Line width units use the same two-value mapping as the point circle
                        // units above.
                        0 -> UnitsEntity.PIXELS
                        1 -> UnitsEntity.METRES
                        else -> throw NoWhenBranchMatchedException()
                    },
                    E0,
                    F0,
                    G0,
                    H0,
                    ParseUtils.toBoolean(a("alt_man"), false),
                    a("alt_man_min")?.ifBlank { null }?.let { ParseUtils.parseFloat(it) },
                    a("alt_man_max")?.ifBlank { null }?.let { ParseUtils.parseFloat(it) },
                    null,
                    null,
                    null
                )
            )
        }
        // The label row is cleared by the saved id and written only when a label style exists; its
        // constructor takes label.a before the folder id.
        foldersDao.value.clearStyleLabel(folderToSave.id)
        folderToSave.styleLabel?.let { label ->
            foldersDao.value.setStyleLabel(
                LabelStyleEntity(
                    0L,
                    label.a,
                    newFolderId,
                    label.b
                )
            )
        }

        // send event
        if (showEvent) {
            // CREATE is sent only when no stored row was found; the uuid sent is the saved one, so
            // a base child folder that was moved is announced under its new uuid.
            EventBus.getDefault().post(
                FolderChangedEvent(
                    if (!isUpdate) ChangeType.CREATE else ChangeType.UPDATE,
                    folderToSave.uuid
                )
            )
        }

        // Returns the generated id for a new folder and the existing id otherwise, matching the id
        // used for the style rows.
        return newFolderId
    }

    fun clearFolderCache(currTime2: Long) {
        // Removes change-event rows older than the given time, which is compared with the
        // TimeUtils.now() values stored by deleteFolder.
        eventsDao.value.deleteWhenTimeBefore(currTime2)
    }

    fun checkpointWal() {
        foldersDao.value.checkpoint(SimpleSQLiteQuery("pragma wal_checkpoint(full)"))
    }

    fun setFolderMeta(id: Long, folderMeta: FolderMetaUi) {
        // Writes only the sort fields; later upsertFolder calls keep these values because they
        // read them back through getFolderMeta.
        foldersDao.value.setMeta(id, folderMeta.sortMode, folderMeta.sortModeInvert)
    }

    // endregion

    companion object {

        /**
         * Build hierarchical structure from flat folder map
         */
        fun buildHierarchy(
            allFolders: LinkedHashMap<Long?, MutableList<Folder>>,
            parentId: Long?,
            level: Int
        ): List<FolderHierarchy> {
            // A parent with no entry in the map gives an empty list, which ends the recursion.
            // Example: {null: [A id 1], 1: [B id 2]} gives A at level 0 with B at level 1 as its
            // only inner item. Parent links must not form a cycle, or the recursion never ends.
            return allFolders[parentId]?.map { folder ->
                FolderHierarchy(
                    folder = folder,
                    level = level,
                    inner = buildHierarchy(allFolders, folder.id, level + 1)
                )
            } ?: emptyList()
        }
    }
}
