/*
 * Shared helpers for SQLite access, map-folder lists, point guidance and a few small UI tasks. The
 * SQLite helpers read nullable columns with fallbacks, store UUIDs as 16-byte big-endian blobs,
 * and wrap inserts, queries, transactions and schema checks. Map files and folders are kept as one
 * '|'-joined preference string. loadFileList reads it and saveFileList writes it back, and
 * addMapFolder and removeFromFileList go through both. The guidance helpers start, read and stop
 * point guidance through the cache from LocusUtils, then repaint the map.
 */
package app.util3

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.view.View
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.core.utils.StreamUtils
import app.locus.util2.LocusUtils
import app.directory.getDefaultFolderPrefix
import app.file.StorageFile
import app.location.guidance.GuidanceSnapshot
import app.location.guidance.PointGuidance
import androidx.glance.layout.padding
import androidx.compose.ui.unit.dp
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import app.pointedit.PointEditor
import app.jobs.MapManager
import app.files2.FileUtils
import weltatra.android.locus.R
import app.toast.ToastBuilder as Notice
import app.toast.ToastDuration as NoticeDuration
import app.toast.MessageType as NoticeType
import app.guide.mode.StopReason
import androidx.glance.GlanceModifier
import app.locus.rootdir.RootDirHelper
import app.geo.intent.PointUtils
import app.geo.intent.WaypointActions
import app.locus.background.PaidStorage
import app.map.action.MapContent
import app.camera8.split
import app.guide.GuidanceTickListener
import app.context.Texts
import java.io.File
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.UUID

@JvmName("tableExists")
fun SQLiteDatabase.tableExists(tableName: String): Boolean {
    // Looks up the name in sqlite_master, so it finds any schema object with that table name, not
    // only tables.
    val sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?"
    var cursor: Cursor? = null
    try {
        cursor = rawQuery(sql, arrayOf(tableName))
        return cursor.count > 0
    } catch (e: Exception) {
        return false
    } finally {
        cursor?.let { StreamUtils.closeQuietly(it) }
    }
}

@JvmName("getBlobOrNull")
internal fun Cursor.getBlobOrNull(columnName: String): ByteArray? {
    val index = getColumnIndex(columnName)
    // getColumnIndex returns -1 for an unknown column, so a missing column and an SQL NULL both
    // give null.
    if(index < 0 || isNull(index)) return null
    return getBlob(index)
}

@JvmName("uuidToBytes")
fun UUID.toByteArray(): ByteArray {
    // ByteBuffer is big-endian by default, so the most significant half fills bytes 0 to 7 and the
    // least significant half fills bytes 8 to 15; toUUID reads them back in that same order.
    val buffer = ByteBuffer.wrap(ByteArray(16))
    buffer.putLong(this.mostSignificantBits)
    buffer.putLong(this.leastSignificantBits)
    return buffer.array()
}

@JvmName("getIntOrDefault")
internal fun Cursor.getIntOrDefault(columnName: String, defaultValue: Int): Int {
    val index = getColumnIndex(columnName)
    if (index < 0 || isNull(index)) return defaultValue
    return getInt(index)
}

@JvmName("uuidToSqlLiteral")
fun UUID.toSqlLiteral(): String {
    // Builds an SQLite hex blob literal: the 16 bytes become 32 upper-case hex digits inside
    // x'...', which matches blobs stored by putUuid.
    return "x'${toByteArray().joinToString("") { String.format("%02X", it) }}'"
}

@JvmName("loadFileList")
fun loadFileList(prefName: String): ArrayList<File> {
    val vector = ArrayList<File>()
    // With limited external storage every stored path is ignored and an empty list comes back.
    if(RootDirHelper.isExternalStorageLimited())
        return vector

    // The preference holds absolute paths joined by '|', as written by saveFileList; an empty
    // value yields no valid entries.
    val value = PaidStorage.prim.getValue("", prefName) as String
    for (path in split(value, '|')) {
        // Empty segments, such as one left by a doubled or trailing '|', are skipped.
        if (path.isEmpty()) {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.getTag(category, null),
                    "getItems($prefName), file '${path}' has no parent",
                    null
                )
            }
            continue
        }
        val folder = File(path)
        // A bare name such as "maps" has no parent and is dropped, so only paths with a directory
        // part are returned, in stored order.
        if (folder.parentFile == null) {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.getTag(category, null),
                    "getItems($prefName), file '${path}' has no parent",
                    null
                )
            }
        } else {
            vector.add(folder)
        }
    }

    return vector
}

@JvmName("bytesToUuid")
fun ByteArray?.toUUID(): UUID {
    // Null input or any length other than 16 falls through to the exception below.
    this?.takeIf { it.size == 16 }?.let {
        val bb = ByteBuffer.wrap(this);
        return UUID(bb.getLong(), bb.getLong());
    }

    throw IllegalArgumentException("No valid UUID data found")
}

@JvmName("getLongOrDefault")
internal fun Cursor.getLongOrDefault(columnName: String, defaultValue: Long): Long {
    val index = getColumnIndex(columnName)
    if (index < 0 || isNull(index)) return defaultValue
    return getLong(index)
}

@JvmName("updateWaypoint")
fun updateWaypoint(track: Track, meta: PointEditMeta): Boolean {
    for (point in track.waypoints) {
        // Only the first waypoint with a matching ID is replaced, by the copy that PointEditor
        // builds from the edit data; the track is changed in place.
        if (point.id == meta.pointId) {
            track.waypoints[track.waypoints.indexOf(point)] = PointEditor.applyEditMeta(point, meta)
            return true
        }
    }
    val category = LogCategory.GENERAL
    if (category.level.priority <= 5) {
        (Logger.instance ?: LoggerDefault).warn(
            Logger.getTag(category, null),
            "updateWaypoint($track, $meta), unable to find waypoint with used ID: ${meta.pointId}",
            null
        )
    }
    return false
}

@JvmName("getStringOrEmpty")
internal fun Cursor.getStringOrEmpty(columnName: String): String {
    val index = getColumnIndex(columnName)
    if (index < 0 || isNull(index)) return ""
    // Missing column, SQL NULL and a null string all give "".
    return getString(index) ?: ""
}

@JvmName("insertValues")
inline fun SQLiteDatabase.insertWithContentValues(tableName: String, block: ContentValues.() -> Unit): Long {
    val values = ContentValues()
    values.block()
    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so this turns that into an
    // SQLException; on success the new row ID is returned.
    return insert(tableName, null, values)
        .also { if (it < 0) throw SQLException("executeInsert(), failed to execute insert for table:$tableName")}
}

@JvmName("withPadding")
internal fun GlanceModifier.withPadding(flags: Int): GlanceModifier {
    // Bit 2 zeroes the top padding and bit 4 zeroes the end padding; each is otherwise 4 dp, and
    // start and bottom are always 0. Example: flags 6 gives no padding at all.
    val secondPadding = if ((flags and 2) != 0) 0f else 4f
    val thirdPadding = if ((flags and 4) != 0) 0f else 4f
    return padding(
            0f.dp,
            secondPadding.dp,
            thirdPadding.dp,
            0f.dp
    )
}

@JvmName("validatedSpan")
fun validatedSpan(spanCount: Int): Long {
    // Zero or negative counts throw IllegalArgumentException.
    require(spanCount > 0) { "The span value should be higher than 0" }
    return spanCount.toLong()
}

@JvmName("putUuid")
fun ContentValues.putUuid(key: String?, value: UUID) { put(key, value.toByteArray()) }

@JvmName("addMapFolder")
fun addMapFolder(folder: StorageFile): Boolean {
    val context = NoticeDuration.SHORT
    if (folder.getPath2() == null) {
        return false
    }

    val file = File(folder.getPath2()!!)
    // A file is checked by its parent folder. The trailing '/' makes the prefix test below match
    // whole folder names.
    var path: String = if (file.isFile) file.parentFile!!.absolutePath else file.absolutePath
    if (!path.endsWith("/")) path += "/"

    // check for collision with default folders
    val deny = arrayOf(
        LocusUtils.rootPath,
        LocusUtils.rootPath + "data/",
        LocusUtils.rootPath + getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2"),
        Prefs.getDirectoryW().directory2.getPath2() ?: LocusUtils.rootPath,
        LocusUtils.rootPath + getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2"),
        Prefs.getDirectoryX().directory2.getPath2() ?: LocusUtils.rootPath,
        LocusUtils.rootPath + getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR"),
        Prefs.getDirectoryY().directory2.getPath2() ?: LocusUtils.rootPath
    )

    // The root path is rejected only when it is the exact path; every other entry also rejects all
    // paths beneath it. A null preference folder falls back to the root path and so blocks only
    // the root itself.
    for (path1 in deny) {
        // Any path inside one of the default folders, or the root folder itself, is rejected.
        if (path == path1 || (path1 != LocusUtils.rootPath && path.startsWith(path1))) {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.getTag(category, null),
                    "isPathAllowed($file), path is not allowed. Forbidden dirs: ${deny.contentToString()}",
                    null
                )
            }
            val text = Texts.getString(R.string.path_already_in_use)
            Notice(
                NoticeType.WARNING,
                context
            ).also {
                it.text = text
            }.show(0L)
            return false
        }
    }

    // check for valid folder
    if (file.isFile && MapManager.detectMapType(file, true) == -1) {
        val text = Texts.getString(R.string.path_already_in_use)
        Notice(
            NoticeType.WARNING,
            context
        ).also {
            it.text = text
        }.show(0L)
        return false
    }

    if (file.isDirectory) {
        // adding dir
        val fileList = loadFileList("KEY_S_MISC_DIRS_MAPS")
        // File.equals compares paths, so a folder already in the list is reported as a duplicate.
        if (fileList.contains(file)) {
            val text = Texts.formatString(arrayOf(file.name), R.string.item_X_already_exist)
            Notice(
                NoticeType.WARNING,
                context
            ).also {
                it.text = text
            }.show(0L)
            return false
        }
        if(!FileUtils.isValidDirectory(file)) {
            val text = Texts.formatString(arrayOf(file), R.string.problem_with_X)
            Notice(
                NoticeType.WARNING,
                context
            ).also {
                it.text = text
            }.show(0L)
            return false
        }

        fileList.add(file)
        saveFileList("KEY_S_MISC_DIRS_MAPS", fileList)

        return true
    } else if (file.isFile) {
        // adding file
        val fileList = loadFileList("KEY_S_MISC_FILES_MAPS")
        // Files go to their own preference list, separate from folders, and are added only once.
        if (!fileList.contains(file)) {
            fileList.add(file)
            saveFileList("KEY_S_MISC_FILES_MAPS", fileList)
            return true
        } else {
            val text = Texts.formatString(arrayOf(file.name), R.string.item_X_already_exist)
            Notice(
                NoticeType.WARNING,
                context
            ).also {
                it.text = text
            }.show(0L)
            return false
        }
    }
    // A path that is neither an existing file nor a directory is refused without a notice.
    return false
}

@JvmName("queryDistinct")
fun SQLiteDatabase.queryDistinct(
    table:          String,
    columns:        Array<String>?,
    selection:      String?,
    selectionArgs:  Array<String>?,
    flags:          Int
): Cursor {
    // Each flag bit drops one argument: 2 projection, 4 selection, 8 selection args, 0x40
    // ordering, and a clear 0x80 or 0x100 adds LIMIT 1 or DISTINCT. Example: 504 (0x1F8) keeps
    // columns and selection, drops the args, ordering and limit, and runs a non-distinct query.
    val projection = if ((flags and 2) != 0) null else columns
    val where = if ((flags and 4) != 0) null else selection
    val whereArgs = if ((flags and 8) != 0) null else selectionArgs
    val orderBy = if ((flags and 0x40) != 0) null else "s"
    val limit = if ((flags and 0x80) == 0) "1" else null
    val distinct = (flags and 0x100) == 0
    return query(distinct, table, projection, where, whereArgs, null, null, orderBy, limit, null)
}

/**
 * Named form used by the tile databases: `queryDistinct(table = .., columns = .., where = ..)`.
 * Every other argument takes its default, which is the flags form with mask 504 (only table,
 * columns and selection given), the same call the positional callers make.
 */
fun SQLiteDatabase.queryDistinct(
    table:          String,
    columns:        Array<String>?,
    where:          String? = null
): Cursor {
    return queryDistinct(table, columns, where, null, 504)
}

@JvmName("removeFromFileList")
fun removeFromFileList(file: File, prefName: String) {
    val list = loadFileList(prefName)
    // Only the first equal entry is removed. If the file is missing, the unchanged list is still
    // written back.
    list.remove(file)
    saveFileList(prefName, list)
}

@JvmName("animateScale")
internal fun View.animateScale(value: Float) {
    // Two independent 250 ms animators move X and Y scale from their current values, so a second
    // call while one runs starts new animators from the current scale.
    ValueAnimator.ofFloat(scaleX, value).apply {
        addUpdateListener { animator ->
            val stateChangeValue = animator.animatedValue as Float
            scaleX = stateChangeValue
        }
        duration = 250L
    }.start()
    ValueAnimator.ofFloat(scaleY, value).apply {
        addUpdateListener { animator ->
            val stateChangeValue = animator.animatedValue as Float
            scaleY = stateChangeValue
        }
        duration = 250L
    }.start()
}

@JvmName("saveFileList")
fun saveFileList(prefName: String, list: ArrayList<File>) {
    with (StringBuilder()) {
        list.forEach {
            // A separator goes before every path but the first, so an empty list stores an empty
            // string, which loadFileList reads back as no entries.
            if(isNotEmpty()) append("|")
            append(it.absolutePath)
        }
        PaidStorage.prim.putPref(this.toString(), prefName)
    }
}

@JvmName("singleByte")
internal fun ByteArray.toByte(): Byte {
    require(size == 1)
    return this[0]
}

@JvmName("bytesToInt")
internal fun ByteArray.toInt(): Int {
    require(size == 4)
    // Big-endian: byte 0 is the highest byte. The mask 0xFF stops negative bytes from
    // sign-extending. Example: 00 00 01 02 gives 258.
    return (0 until 4).fold(0) { acc, i ->
        acc or ((this[i].toInt() and 0xFF) shl (24 - (i * 8)))
    }
}

@JvmName("bytesToShort")
internal fun ByteArray.toShort(): Short {
    require(size == 2)
    // Byte 0 shifts by 8 and byte 1 by 0, so 01 FF gives 511.
    return (0 until 2).fold(0) { acc, i ->
        acc or ((this[i].toInt() and 0xFF) shl (8 - (i * 8)))
    }.toShort()
}

@JvmName("clearTablesAndVacuum")
fun SQLiteDatabase.clearTablesAndVacuum(vararg tables: String) {
    // The always-true where clause deletes every row of each listed table.
    tables.forEach { table -> delete(table, "1=1", null) }
    // SQLite refuses VACUUM inside an open transaction, so this must not run within
    // runInTransaction.
    execSQL("VACUUM;")
    // The integrity-check cursor is closed without reading its rows.
    StreamUtils.closeQuietly(rawQuery("PRAGMA INTEGRITY_CHECK;", null))
}

@JvmName("regionName")
internal fun regionName(key: String): String? {
    // Keys match exactly and are case-sensitive; any other key gives null.
    return when (key) {
        "WLD" -> Texts.getString(R.string.atl_region_world)

        "AFR" -> Texts.getString(R.string.atl_region_africa)
        "AME" -> Texts.getString(R.string.atl_region_americas)
        "ASI" -> Texts.getString(R.string.atl_region_asia)
        "EUR" -> Texts.getString(R.string.atl_region_europe)
        "OCE" -> Texts.getString(R.string.atl_region_oceania)
        "ANT" -> Texts.getString(R.string.atl_region_antarctica)
        "EUU" -> Texts.getString(R.string.atl_region_eu)
        else -> null
    }
}

@JvmName("runInTransaction")
fun SQLiteDatabase.runInTransaction(operation: (SQLiteDatabase) -> Any?): Any? {
    try {
        beginTransaction()
        // If operation throws, setTransactionSuccessful is skipped, endTransaction rolls the
        // changes back, and the exception reaches the caller.
        val result = operation(this)
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

@JvmName("navigateToPoint")
fun navigateToPoint(point: Point, s: GuidanceTickListener?, disableLabeling: Boolean) {
    navigateToWaypoint(PointGuidance(point), s, disableLabeling)
}

@JvmName("navigateToWaypoint")
fun navigateToWaypoint(waypoint: PointGuidance, s: GuidanceTickListener?, disableLabeling: Boolean) {
    val target = waypoint.target
    if (target == null) {
        val category = LogCategory.GENERAL
        if (category.level.priority <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.getTag(category, null),
                "isGuidanceToPoint(), invalid waypoint",
                null
            )
        }
        return
    } else {
        // there is already running a navigation, extract default settings
        val current = LocusUtils.getCache().currentPoint
        // When the same point is already guided, its notification state is copied into the new
        // guidance before the restart.
        if (current != null && current.id == target.id) {
            val lastWaypoint = LocusUtils.getCache().currentGuide as PointGuidance
            waypoint.notified = lastWaypoint.notified
            waypoint.notifiedIndex = lastWaypoint.notifiedIndex
        }
    }
    // start navigation
    LocusUtils.getCache().startGuidance(waypoint, s, disableLabeling)

    val regPoint = waypoint.target
    // The target is added to the map only when WaypointActions does not already hold its ID.
    if (!WaypointActions.hasPoint(regPoint.id)) {
        PointUtils.updatePointInMap(regPoint, false)
    }
    (LocusUtils.getMapContent().mapScreenView)?.let { mapScreenView ->
        if (mapScreenView.labelsView != null) {
            // Any label shown for the target is removed, whatever disableLabeling says.
            if (mapScreenView.labelsView.matchesLabel(regPoint)) {
                mapScreenView.labelsView.removeLabel(true, true)
            }
        }
    }
    (MapContent.currentInstance ?: LocusUtils.getMapContent()).repaintView()
}

@JvmName("isEqual")
fun isEqual(first: Any?, second: Any?): Boolean {
    // Two nulls are equal. A null first argument with a non-null second gives false, because
    // equals is only called on a non-null first.
    return first === second || first != null && first.equals(second)
}

@JvmName("stopGuidanceForIds")
fun List<Long>.stopNavigationForIds() {
    (LocusUtils.getCache().currentGuide as? PointGuidance)?.target?.let { pointInGuidance ->
        val id = pointInGuidance.id
        // Nothing happens for an empty list or when the guide is not point guidance. The guide is
        // read again before stopping.
        if (id in this) {
            val current = LocusUtils.getCache().currentGuide
            if (current is PointGuidance && current.target!!.id == id) {
                LocusUtils.getCache().stopGuidance(StopReason.BASIC)
                LocusUtils.getMapContent().repaintView()
            }
        }
    }
}

@JvmName("getGuidanceForId")
fun Long.getNavigationForId(): GuidanceSnapshot? {
    (LocusUtils.getCache().currentGuide as? PointGuidance)?.takeIf { it.target!!.id == this }?.let { navigatedPoint ->
        return GuidanceSnapshot(navigatedPoint).also {
            // The snapshot is built from the live guide before stopping it, so the caller can
            // later restore the same target and state.
            LocusUtils.getCache().stopGuidance(StopReason.BASIC)
            LocusUtils.getMapContent().repaintView()
        }
    }
    return null
}

@JvmName("columnExists")
fun SQLiteDatabase.columnExists(tableName: String, columnName: String): Boolean {
    val cursor: Cursor? = try {
        // Selecting the column with LIMIT 1 makes SQLite fail on an unknown table or column; that
        // failure is the "false" case.
        query(tableName, arrayOf(columnName), null, null, null, null, null, "1")
    } catch (e: Exception) {
        return false
    }
    cursor?.let { StreamUtils.closeQuietly(it) }
    return true
}


/**
 * Writes the intent to the debug log: its action, data, type and flags, then each extra as
 * "key: value". Nothing is built when the core category does not print debug messages.
 */
@JvmName("logIntent")
fun logIntent(intent: Intent?) {
    val category = LogCategory.CORE
    // The category's minimum priority decides output; above debug level (3) nothing is logged or
    // formatted.
    if (category.minPriority.value > 3) {
        return
    }
    val logger = Logger.instance ?: LoggerDefault
    val tag = Logger.buildTag(category, null)
    if (intent == null) {
        logger.debug(tag, "logIntent(), intent is null", null)
        return
    }
    logger.debug(
        tag,
        "logIntent(), action: ${intent.action}, data: ${intent.dataString}, type: ${intent.type}, flags: 0x${Integer.toHexString(intent.flags)}",
        null
    )
    // An intent without extras ends after the summary line.
    val extras = intent.extras ?: return
    for (key in extras.keySet()) {
        // Bundle.get is deprecated but reads a value of any type, which suits a generic dump.
        @Suppress("DEPRECATION")
        logger.debug(tag, "  extra $key: ${extras.get(key)}", null)
    }
}
