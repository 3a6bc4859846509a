package app.db2

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteStatement
import android.graphics.Bitmap
import app.binary.ByteArrayReader
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.locus.util2.LocusUtils
import app.util3.toUUID
import app.util3.getBlobOrNull
import app.util3.getLongOrDefault
import app.util3.columnExists
import app.util3.insertWithContentValues
import app.util3.queryDistinct
import app.util3.runInTransaction
import app.util3.toSqlLiteral
import org.greenrobot.eventbus.EventBus
import app.files2.FileUtils
import app.description2.GeoDataUtils
import helpers.AppHelpers
import helpers.MapItemData
import helpers.readMapItemFromCursor
import app.io.closeQuietly
import items.ItemsManager
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.geoData.Circle
import locus.api.objects.geoData.GeoData
import app.metadata.ItemCountCache
import app.metadata.ItemMetaData
import app.metadata.StructureValidator
import app.metadata.VisibleItemsCache
import modules.SyncModuleImpl
import app.report.CrashReporter
import services.Services
import sorting.NaturalSort
import sync.SyncActions
import sync.SyncSettings
import app.stats.SyncTaskQuery
import java.io.File
import java.util.Objects
import java.util.UUID

abstract class BaseItemsDatabase(

    @JvmField
    val dbHelper: DatabaseHolder,

    @JvmField
    val type: Int,

    /**
     * Unique database text ID.
     */
    @JvmField
    val textId: String

) {

    @JvmField
    val database: SQLiteDatabase
    /**
     * These are set only by initialize(). Clearing the cache, saving or resetting counters before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var itemsCounter: ItemCountCache
    lateinit var itemsVisibility: VisibleItemsCache

    @JvmField
    var transactionInProgress: Boolean = false

    /**
     * Commit currently running transaction.
     *
     * @return `true` if the transaction was successful.
     */
    fun endTransaction2(success: Boolean): Boolean {
        val defaultLogger: ILogger = LoggerDefault.a
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                    "endTransaction($success), transaction in progress: $transactionInProgress", null)
        }
        transactionInProgress = false
        if (success) {
            try {
                database.endTransaction()
            } catch (e: Exception) {
                val errorCategory = LogCategory.f
                if (errorCategory.b.a <= 6) {
                    (Logger.a ?: defaultLogger).d(Logger.a(errorCategory, null), "endTransaction(true)", e)
                }
                return false
            }
        }
        return true
    }

    /**
     * Start transaction.
     *
     * @param endTransaction `true` to also begin transaction on the database
     */
    fun startTransaction(endTransaction: Boolean) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                    "beginTransaction($endTransaction), transaction in progress: $transactionInProgress", null)
        }
        if (endTransaction) {
            database.beginTransaction()
        }
        transactionInProgress = true
    }

    /**
     * Mark all changes as successful.
     */
    fun setTransactionSuccessful() {
        // This must run inside an open SQLite transaction and before endTransaction(true).
        // Otherwise Android rolls back the changes, or throws if no transaction is open.
        database.setTransactionSuccessful()
    }

    /**
     * Count number of item records in database.
     *
     * @return number of item records stored in database
     */
    fun getItemCount(): Int {
        var statement: SQLiteStatement? = null
        try {
            val query = "SELECT COUNT(*) FROM " + getTableName()
            statement = database.compileStatement(query)
            // COUNT(*) yields a long, which is narrowed to Int here.
            return statement.simpleQueryForLong().toInt()
        } finally {
            if (statement != null) {
                statement.closeQuietly()
            }
        }
    }

    /**
     * Get list of all groups from database.
     *
     * @return list of groups
     */
    fun getGroups(): ArrayList<MapItemData> {
        // create list
        val out = ArrayList<MapItemData>()

        // obtain all groups
        var c: Cursor? = null
        try {
            // Groups are read in cursor order and then sorted naturally by name, so "Group 2"
            // comes before "Group 10".
            c = database.queryDistinct("groups", null, null, null, 510)
            while (c.moveToNext()) {
                out.add(AppHelpers.readMapItemFromCursor(c))
            }
        } finally {
            if (c != null) {
                c.closeQuietly()
            }
        }

        // sort list of all groups
        return NaturalSort.sort(out) { it.name }
    }

    /**
     * Initialize object to default values.
     */
    init {
        var con: SQLiteDatabase? = null

        // get database instance
        synchronized(dbHelper) {
            dbHelper.ensureOpen()
            con = dbHelper.database
        }

        // check if database is properly open
        if (con != null && con!!.isOpen) {
            database = con!!
        } else {
            // get root exception
            val ex = SQLiteException("Problem with db file")

            // log exception and append information about database file
            CrashReporter.get().report(ex) { "Problem with opening database file: ${dbHelper.path}" }

            // throw exception with database path
            throw SQLiteException("Problem with opening database file: " + dbHelper.path)
        }
    }

    /**
     * Provide any custom initialization code here.
     */
    open fun onInit() {}

    /**
     * Load stored counters and visible items and validate table structure for sync.
     */
    fun initialize() {
        val defaultLogger: ILogger = LoggerDefault.a
        onInit()

        // load item counters
        val counter = ItemCountCache(this)
        val counts = counter.counts
        counts.clear()
        val counterFile = counter.countsFile()
        val counterData = if (counterFile != null) FileUtils.loadBytes3(-1, counterFile) else null
        if (counterData != null && counterData.isNotEmpty()) {
            try {
                val reader = ByteArrayReader(counterData)
                counter.dirty = true
                // This loop ends only when the reader throws at the end of the data. A trailing
                // key without its count is dropped. The cache is marked valid as soon as the file
                // holds any bytes.
                while (true) {
                    counts.put(reader.readLong(), reader.readInt())
                }
            } catch (e: Exception) {
                // end of stored data reached
            }
        }
        itemsCounter = counter

        // load visible items
        val visibility = VisibleItemsCache(this)
        visibility.itemIds.size = 0
        visibility.groupIds.size = 0
        val id = textId
        Services.getStorage()
        val rootDir = LocusUtils.getRootDirectory()
        // Each database has its own file, named by textId. No root directory means no file, and an
        // empty visibility list.
        val visibilityFile = if (rootDir == null) null else File(rootDir, "data/database/.mVisibleItems_$id")
        val visibilityData = if (visibilityFile != null) FileUtils.loadBytes3(-1, visibilityFile) else null
        if (visibilityData != null && visibilityData.isNotEmpty()) {
            try {
                val reader = ByteArrayReader(visibilityData)
                // Entries alternate between an item ID and its parent ID. Reading stops at the
                // first failed read.
                while (true) {
                    visibility.itemIds.add(reader.readLong())
                    visibility.groupIds.add(reader.readLong())
                }
            } catch (e: Exception) {
                // end of stored data reached
            }
        } else {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                        "loadVisibleItems(), unable to obtain file with data", null)
            }
        }
        itemsVisibility = visibility

        // validate structure of the table for sync
        val db = database
        val table = getTableName()
        val idColumn = getIdColumnName()
        val uuidColumn = getUuidColumnName()
        val createdColumn = getStartTimeColumnName()
        val modifiedColumn = getLastActionColumnName()
        // Older tables gain the UUID column before the query below selects it, because that query
        // would fail without it. Existing rows get NULL there, so the query then picks them up for
        // repair.
        if (!db.columnExists(table, uuidColumn)) {
            db.execSQL("ALTER TABLE $table ADD $uuidColumn BYTE;")
        }
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                    "validateStructureForSync($db, $table, $idColumn, $uuidColumn, $createdColumn, $modifiedColumn)", null)
        }
        val invalidItems = ArrayList<ItemMetaData>()
        var cursor: Cursor? = null
        try {
            // This selects rows that lack a UUID or have a missing or negative creation or
            // modification time. A NULL time becomes -1 and a NULL UUID becomes null in
            // ItemMetaData, and StructureValidator repairs all of them in one transaction.
            cursor = db.queryDistinct(table, arrayOf(idColumn, uuidColumn, createdColumn, modifiedColumn),
                    "$uuidColumn IS NULL OR $createdColumn IS NULL OR $createdColumn < 0 OR " +
                            "$modifiedColumn IS NULL OR $modifiedColumn < 0", null, 504)
            while (cursor.moveToNext()) {
                val itemId = cursor.getLong(0)
                val uuid = if (!cursor.isNull(1)) cursor.getBlob(1).toUUID() else null
                val created = cursor.getLongOrDefault(createdColumn, -1L)
                val modified = cursor.getLongOrDefault(modifiedColumn, -1L)
                invalidItems.add(ItemMetaData(itemId, uuid, created, modified))
            }
        } finally {
            if (cursor != null) {
                cursor.closeQuietly()
            }
        }
        if (category.b.a <= 3) {
            (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                    "validateStructureForSync(), invalid: " + invalidItems.size, null)
        }
        // A transaction is opened only when there is something to repair.
        if (invalidItems.isNotEmpty()) {
            db.runInTransaction(StructureValidator(invalidItems, table, idColumn, uuidColumn,
                    createdColumn, modifiedColumn, db))
        }

        // reset sync state for a new database
        if (dbHelper.created) {
            LocusUtils.getSyncModule() as SyncModuleImpl
            SyncSettings.getSyncEnabled().setValue(false)
            SyncActions.onSettingsChanged()
        }
    }

    /**
     * Remove cached values of the item with given ID.
     *
     * @param id item ID
     */
    fun clearItemCache(id: Long) {
        itemsCounter.invalidateCount(id)
        val visibility = itemsVisibility
        synchronized(visibility.lock) {
            // The loop runs backwards so that removing index i does not shift entries that are
            // still to be checked. Entries are matched on their parent ID, so cached children of
            // the item are dropped, not the item's own entry.
            for (i in visibility.itemIds.size - 1 downTo 0) {
                if (visibility.groupIds.get(i) == id) {
                    visibility.itemIds.removeAt(i)
                    visibility.groupIds.removeAt(i)
                }
            }
        }
        val found = (Services.getItemsManager() as ItemsManager).findItem(id, false)
        if (found != null) {
            LocusUtils.getSettings().removeItem(found.item)
        }
    }

    /**
     * Save data regarding one item into database.
     *
     * @param time modification time of the item
     * @return `true` if data was successfully saved
     */
    fun saveItem(data: GeoData, targetTable: Long, attachedGroupId: Long, time: Long, checkTransaction: Boolean): Boolean {
        // The event needs the stored UUID, so a saved row without one throws here.
        val resTemp = saveItemData(data, targetTable, attachedGroupId, time)

        // if data was correctly saved and notify to data only at custom rule
        if (resTemp && checkTransaction) {
            // broadcast event to inform all listeners about a change in database
            EventBus.getDefault().post(
                ContentHolder2(
                    changeType = ChangeType.UPDATE,
                    dataType = this.type,
                    categoryId = targetTable,
                    itemId = data.id,
                    itemUuid = getItemUuid(data.id)!!
                )
            )
        }
        return resTemp
    }

    /**
     * Save data regarding one item into database.
     *
     * @param time modification time of the item
     * @return `true` if data was successfully saved
     */
    abstract fun saveItemData(data: GeoData, targetTable: Long, attachedGroupId: Long, time: Long): Boolean

    /**
     * The ID column is removed from the caller's ContentValues so an update can never change a
     * row's ID, and the caller's object is changed by this. The modification time is added only
     * when the caller gave none and modifiedTime is positive.
     */
    fun updateItem(dbId: Long, cv: ContentValues, modifiedTime: Long, checkTransaction: Boolean): Boolean {
        // remove ID value
        cv.remove(getIdColumnName())

        // fill mandatory columns
        if (!cv.containsKey(getLastActionColumnName()) && modifiedTime > 0L) {
            cv.put(getLastActionColumnName(), modifiedTime)
        }

        // update record
        val affected = database.update(getTableName(), cv, "${getIdColumnName()}=$dbId", null)

        // check result
        if (affected != 1) {
            val e = Exception()
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                        "updateItem($dbId, $cv), failed to update item", e)
            }
            return false
        }

        if (checkTransaction) {
            EventBus.getDefault().post(
                ContentHolder2(
                    changeType = ChangeType.UPDATE,
                    dataType = type,
                    categoryId = getItemFolderId(dbId),
                    itemId = dbId,
                    itemUuid = Objects.requireNonNull<UUID>(getItemUuid(dbId))
                )
            )
        }
        return true
    }

    /**
     * Insert ItemData into database.
     *
     * @param baseId base ID
     * @param data   ItemData to insert
     * @return ID of inserted item, negative value if insert failed
     */
    fun insertItemWithId(data: GeoData, targetTable: Long, baseId: Long, customUuid: UUID, checkTransaction: Boolean): Long {
        // set unique database ID
        data.id = baseId

        // insert data into database
        val itemId = insertItemRecord(data, targetTable, customUuid)

        // broadcast event to inform all listeners about changes in database
        if (itemId >= 0 && checkTransaction) {
            // broadcast event to inform all listeners about a change in library
            EventBus.getDefault().post(
                ContentHolder2(
                    changeType = ChangeType.CREATE,
                    dataType = this.type,
                    categoryId = targetTable,
                    itemId = itemId,
                    itemUuid = customUuid
                )
            )
        }
        return itemId
    }

    /**
     * Insert item data into database.
     *
     * @param data      data which should be inserted
     * @param targetTable parent group
     * @param uuid      unique ID
     * @return ID of generated item.
     */
    abstract fun insertItemRecord(data: GeoData, targetTable: Long, uuid: UUID): Long

    /**
     * Method provide final item deletion from database. Item is also marked for external delete
     * during sync if the 'addIntoDeletedItems' is true.
     *
     * @param id             item ID inside database
     * @param addIntoDeletedItems should be item ID stored into deleted items
     * @param checkTransaction transaction support
     * @return `true` if the item was correctly deleted
     */
    fun deleteItem(id: Long, addIntoDeletedItems: Boolean, checkTransaction: Boolean): Boolean {
        // read UUID for given item
        val itemUuid = getItemUuid(id)
        if (itemUuid == null) {
            val e = IllegalArgumentException("Item does not have defined UUID")
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                        "deleteItem($id, $addIntoDeletedItems), item does not have defined UUID", e)
            }
            CrashReporter.get().report(e) { "deleteItem($id)" }
            return false
        }

        // get folder ID for proper broadcasting
        val targetTable = getItemFolderId(id)

        // delete item from database
        val result = deleteItemRecord(id, itemUuid, targetTable)

        // if folder is invisible, we will not add it into deleted items
        var addToDeleted = addIntoDeletedItems

        // if item should not be externally deleted
        if (targetTable == Folder.folderInvisibleId) {
            addToDeleted = false
        }

        // include item as deleted if we need that
        if (result && addToDeleted) {
            database.insertWithContentValues("items_deleted") { SyncTaskQuery(itemUuid).invoke(this) }
        }

        if (result && checkTransaction) {
            // broadcast event to inform all listeners about a change in library
            EventBus.getDefault().post(
                ContentHolder2(
                    changeType = ChangeType.DELETE,
                    dataType = type,
                    categoryId = targetTable,
                    itemId = id,
                    itemUuid = itemUuid
                )
            )
        }
        return result
    }

    /**
     * Delete requested item with given UUID and located inside target category/folder.
     *
     * @param id      unique item identifier
     * @param uuid    unique item UUID
     * @param targetTable category identifier
     * @return `true` if the item was deleted
     */
    abstract fun deleteItemRecord(id: Long, uuid: UUID, targetTable: Long): Boolean

    open fun saveBitmap(id: Long, bitmap: Bitmap?, parentCount: Long) {
        TODO("Not yet implemented")
    }

    /**
     * Set visibility of the item.
     *
     * @param id        item ID
     * @param parentIds IDs of the parents
     * @return `true` if visibility was set
     */
    abstract fun setVisibility(id: Long, parentIds: Array<Long>?): Boolean

    /**
     * Method allows to correctly close database file.
     */
    fun closeDatabase() {
        // The Exception is created only to log the call stack of the close.
        val throwable = Exception()
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "closePrivate(), textId: $textId", throwable)
        }
        // The connection is closed before the counters are saved, so saving them must not touch
        // this database.
        database.close()
        saveCounters()
    }

    /**
     * Save all counters into files.
     */
    open fun saveCounters() {
        // save counters
        itemsCounter.saveCounts()
        itemsVisibility.saveVisibleItems2()
    }

    /**
     * Get item parent ID from database.
     *
     * @param id item ID
     * @return parent item ID or -1 if parent not recognized
     */
    fun getItemFolderId(id: Long): Long {
        // query item parent
        var c: Cursor? = null
        try {
            c = database.queryDistinct(getTableName(), arrayOf(getFolderIdColumn()),
                    "${getIdColumnName()} == $id", null, 504)
            // -1 is returned when no row has this ID.
            return if (c.moveToFirst()) {
                // we found item inside database
                c.getLong(0)
            } else -1L

        } finally {
            if (c != null) {
                c.closeQuietly()
            }
        }
    }

    /**
     * Get item ID from UUID.
     *
     * @param uuid item UUID.
     * @return item ID or -1 if not found.
     */
    fun getItemIdByUuid(uuid: UUID): Long {
        var cursor: Cursor? = null
        try {
            // run query
            cursor = database.queryDistinct(getTableName(), arrayOf(getIdColumnName()),
                    "${getUuidColumnName()} == ${uuid.toSqlLiteral()}", null, 504)

            // process data to return
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        } finally {
            if (cursor != null) {
                cursor.closeQuietly()
            }
        }

        // item not found
        return -1
    }

    /**
     * Get item name from UUID.
     *
     * @param uuid item UUID.
     * @return item name or null if not found.
     */
    fun getItemNameByUuid(uuid: UUID): String? {
        var cursor: Cursor? = null
        try {
            // run query
            cursor = database.queryDistinct(getTableName(), arrayOf(getNameColumn()),
                "${getUuidColumnName()} == ${uuid.toSqlLiteral()}", null, 504)

            // process data to return
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        } finally {
            if (cursor != null) {
                cursor.closeQuietly()
            }
        }

        // item not found
        return null
    }

    /**
     * Get item from database.
     *
     * @param uuid       item UUID
     * @return obtained GeoData or `null`
     */
    fun getItem(uuid: UUID): GeoData? {
        return queryItem("${getUuidColumnName()} == ${uuid.toSqlLiteral()}")
    }

    /**
     * The item stored under [uuid], for the sync push; an item that is not (or no longer) stored
     * throws [app.data.ItemLoadException], which the push logs and skips.
     */
    fun getItemByUuid(uuid: UUID): GeoData =
        getItem(uuid) ?: throw app.data.ItemLoadException("no item with UUID $uuid")

    /**
     * Get item from database.
     *
     * @param id       item ID
     * @return obtained GeoData or `null`
     */
    fun getItem(id: Long): GeoData? {
        val where = "${getIdColumnName()} == $id"
        return try {
            queryItem(where)
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "getItem($where)", e)
            }
            null
        }
    }

    /**
     * Get item UUID from its ID.
     *
     * @param id item ID.
     * @return item UUID or null if not found.
     */
    fun getItemUuid(id: Long): UUID? {
        var cursor: Cursor? = null
        try {
            // run query
            cursor = database.queryDistinct(getTableName(), arrayOf(getUuidColumnName()),
                    "${getIdColumnName()} == $id", null, 504)

            // process data to return
            if (cursor.moveToFirst()) {
                return cursor.getBlobOrNull(getUuidColumnName()).toUUID()
            }
        } finally {
            if (cursor != null) {
                cursor.closeQuietly()
            }
        }

        // item not found
        return null
    }

    /**
     * Get item extra data from database.
     *
     * @param id item ID
     * @return extra data object or null in case of failure.
     */
    fun getItemExtraData(id: Long): GeoDataExtra? {
        // try to get data
        var c: Cursor? = null
        try {
            c = database.query(getTableName(), arrayOf(getExtraDataColumn(), getDataColumnName()),
                    "${getIdColumnName()}=$id", null, null, null, null)
            if (c.moveToFirst()) {
                // read content values
                val gd: GeoData = Circle()
                // Only the exact string "READ_ONLY" sets the flag, and a NULL value leaves the
                // default. The Circle serves only as a container for parsing the extra data from
                // column 1.
                val readOnly = c.getString(0)
                if (readOnly != null) {
                    gd.Z = readOnly == "READ_ONLY"
                }

                GeoDataUtils.readExtraData(c, gd, 1)
                return gd.extraData
            }
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "getItemExtraData($id)", e)
            }
        } finally {
            if (c != null) {
                c.closeQuietly()
            }
        }

        // no data found
        return null
    }

    /**
     * Get set of IDs stored for specified category.
     *
     * @param category category ID
     * @return list of found IDs
     */
    fun getItemIdsByFolder(category: Long): LongArray {
        return getItemIds("${getFolderIdColumn()} == $category")
    }

    /**
     * Get set of file IDs in database for selected query.
     *
     * @param query query that should be returned
     * @return list of found IDs
     */
    fun getItemIds(query: String): LongArray {
        val items = mutableListOf<Long>()
        var cursor: Cursor? = null
        try {
            // query items repository
            cursor = database.queryDistinct(getTableName(), arrayOf(getIdColumnName()), query, null, 504)

            // get cursor on items inside database
            while (cursor.moveToNext()) {
                items.add(cursor.getLong(0))
            }
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "getItems($query)", e)
            }
        } finally {
            if (cursor != null) {
                cursor.closeQuietly()
            }
        }
        return items.toLongArray()
    }

    /**
     * Query database for item which fulfill given statement.
     *
     * @param where  query where on item database
     * @return GeoData object or `null`
     */
    abstract fun queryItem(where: String): GeoData?

    /**
     * Clear / reset counters for specified types of data.
     */
    fun resetCounters() {
        // reset counter
        val counter = itemsCounter
        // The counts are emptied and marked valid before saving, so the stored state is an empty,
        // valid set.
        counter.counts.clear()
        counter.dirty = true
        counter.saveCounts()

        // reset visible item list
        itemsVisibility.reset()
    }

    abstract fun getDataColumnName(): String

    abstract fun getIdColumnName(): String

    abstract fun getNameColumn(): String

    open fun getAltNameColumn(): String? {
        return null
    }

    abstract fun getFolderIdColumn(): String

    abstract fun getExtraDataColumn(): String

    abstract fun getStartTimeColumnName(): String

    abstract fun getLastActionColumnName(): String

    abstract fun getUuidColumnName(): String

    abstract fun getTableName(): String

    /**
     * Refresh what the app holds in memory of item [id] after its stored row changed: the cached
     * count of its folder is dropped (counted again on next use), and where the item is shown on
     * the map its drawn track is replaced by [data], or by the stored item loaded again when
     * [data] is null, with the track's own styles, and the map is redrawn.
     */
    fun refreshItem(id: Long, data: GeoData?) {
        val folderId = getItemFolderId(id)
        if (folderId >= 0L) {
            itemsCounter.invalidateCount(folderId)
        }
        val shown = LocusUtils.getSettings().getTrackItemById(id) ?: return
        val fresh = (data ?: getItem(id)) as? locus.api.objects.geoData.Track ?: return
        shown.track = fresh
        shown.styleNormal = fresh.f
        shown.styleSelected = fresh.X
        shown.reset(true)
        LocusUtils.getMapState().refreshMap()
    }

    /** Ids of the items in the folders [ids] whose name contains [searchText], ignoring case (LIKE). */
    fun searchByName2(searchText: String, ids: LongArray): LongArray =
        searchByName(this, "%$searchText%", ids, 0)

    companion object {

        @JvmStatic
        fun searchByName(db: BaseItemsDatabase, searchText: String, ids: LongArray?, searchFlags: Int): LongArray {
            // When the bit with value 2 is clear, names are matched with LIKE, otherwise with
            // equality. When the bit with value 4 is set, the ID filter is ignored.
            val matchLike = (searchFlags and 2) == 0
            val arrayOfIds = if ((searchFlags and 4) != 0) null else ids

            // prepare result
            val list = ArrayList<Long>()

            // prepare WHERE part, searched text is passed as argument
            var where = ""
            val args = ArrayList<String>()
            // There is one condition per non-null name column, each bound to the same searchText.
            // For example, with an alternative name column this gives "name LIKE ? OR alt LIKE ?"
            // with two arguments. No wildcards are added, so the caller must include % to match
            // substrings.
            for (item in listOfNotNull(db.getNameColumn(), db.getAltNameColumn())) {
                if (where.isNotEmpty()) {
                    where += " OR "
                }
                where += if (matchLike) "$item LIKE ?" else "$item = ?"
                args.add(searchText)
            }

            // update where with groups
            if (arrayOfIds != null && arrayOfIds.isNotEmpty()) {
                where = "(" + where + ") AND " + db.getFolderIdColumn() + " " + buildInClauseUnique(arrayOfIds)
            }

            // prepare statement
            var c: Cursor? = null
            try {
                c = db.database.queryDistinct(db.getTableName(), arrayOf(db.getIdColumnName()), where,
                        args.toTypedArray(), 496)
                while (c.moveToNext()) {
                    list.add(c.getLong(0))
                }
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                            "searchByName($searchText, $matchLike, ${arrayOfIds?.size})", e)
                }
            } finally {
                if (c != null) {
                    c.closeQuietly()
                }
            }
            return list.toLongArray()
        }

        @JvmStatic
        fun setItemBitmap(db: DbTracksProvider, tiId: Long, bitmap: Bitmap?) {
            db.saveBitmap(tiId, bitmap, 0L)
        }

        @JvmStatic
        fun setItemVisibilityDefault(baseDb: BaseItemsDatabase, itemId: Long, itemParentIds: Array<Long>?, flags: Int) {
            var baseDb: BaseItemsDatabase? = baseDb
            var itemParentIds: Array<Long>? = itemParentIds
            // The bit with value 2 replaces the parent IDs with an empty array.
            if ((flags and 2) != 0) {
                itemParentIds = arrayOf()
            }
            baseDb!!.setVisibility(itemId, itemParentIds)
        }

        @JvmStatic
        fun saveItemDefault(db: DbTracksProvider, data: GeoData, targetTable: Long, attachedGroupId: Long): Boolean {
            return db.saveItem(data, targetTable, attachedGroupId, LocusUtils.getNetworkTime(), true)
        }

        @JvmStatic
        fun updateItemDefault(baseDb: BaseItemsDatabase, itemId: Long, values: ContentValues, newId: Boolean, flags: Int): Boolean {
            var baseDb: BaseItemsDatabase? = baseDb
            var newId = newId
            var isCreator = false
            val changeTimestamp = LocusUtils.getNetworkTime()
            // The bit with value 8 forces the change event to be posted.
            if ((flags and 8) != 0) {
                isCreator = true
            }
            newId = if (isCreator) true else newId
            return baseDb!!.updateItem(itemId, values, changeTimestamp, newId)
        }

        @JvmStatic
        fun insertItem(baseDb: BaseItemsDatabase, data: GeoData, targetTable: Long, customUuid: UUID?, flags: Int): Long {
            var baseDb: BaseItemsDatabase? = baseDb
            var customUuid = customUuid
            var isCreator = false
            // The bit with value 8 always creates a fresh random UUID, replacing customUuid.
            // Without that bit, customUuid must be non-null. The bit with value 16 enables the
            // change event. -1 is passed as the base ID.
            if ((flags and 8) != 0) {
                customUuid = UUID.randomUUID()
            }
            if ((flags and 16) != 0) {
                isCreator = true
            }
            return baseDb!!.insertItemWithId(data, targetTable, -1, customUuid!!, isCreator)
        }

        @JvmStatic
        fun deleteItemDefault(baseDB: BaseItemsDatabase, itemId: Long, addIntoDeletedItems: Boolean, flags: Int): Boolean {
            var addToDeleted = addIntoDeletedItems
            // The bit with value 2 forces the item into deleted items. Events are always posted
            // here.
            if ((flags and 2) != 0) {
                addToDeleted = true
            }
            return baseDB.deleteItem(itemId, addToDeleted, true)
        }

        /**
         * Build ' IN (...)' clause from selected items.
         *
         * @param items collection of items
         * @return IN clause with ',' separated list of items
         */
        @JvmStatic
        fun buildInClause(items: LongArray): String {
            // An empty array throws NoSuchElementException from last(). For example, [1,2,3] gives
            // " IN (1,2,3)" with a leading space.
            val query = StringBuilder(" IN (")
            val lastItem = items.last()
            for ((index, item) in items.withIndex()) {
                query.append(item)
                if (index != items.lastIndex) {
                    query.append(",")
                }
            }
            query.append(")")
            return query.toString()
        }

        /**
         * Build 'IN (...)' clause from unique selected items.
         *
         * @param items collection of items
         * @return IN clause with ',' separated list of unique items
         */
        @JvmStatic
        fun buildInClauseUnique(items: LongArray): String {
            val builder = StringBuilder()
            builder.append("IN (")

            // build unique set
            val uniqueIds = items.toMutableSet()
            builder.append(uniqueIds.toList().joinToString(","))
            builder.append(")")
            return builder.toString()
        }
    }
}
