package app.util3

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.StrictMode
import android.view.KeyEvent
import android.view.View
import animation.AnimSpec
import animation.AnimatedFloatState
import animation.AnimationRun
import animation.DecaySpec
import animation.animateDecay
import animation.animateTo
import animation.copy
import annotations.AnnotationSets
import bytes.ByteSequence
import bytes.SegmentBuffer
import bytes.SelectOptions
import camera.CameraLog
import channels.SendFailure
import channels.SendResultHolder
import channels.SendTarget
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import com.dradenia.locus.settings.SettingsStore
import com.google.android.gms.internal.ads.nt_2
import common.IoUtils
import config.CaptureKind
import config.UseCaseSettings
import conversion.toTypeInfo
import conversion.toTypeVariance
import core.AppCore
import database.DatabaseFileOpener
import database.DatabaseOpener
import declarations.DeclarationInfo
import declarations.ModalityKind
import declarations.SourceElements
import declarations.VisibilityKinds
import defaults.PrefDefaults
import definitions.ScopeDefinition
import descriptors.FunctionClassInfo
import descriptors.InvokeFunctionInfo
import fling.FlingResult
import folders.FolderEntry
import geometry.PackedPoints
import guidance.GuideSnapshot
import guidance.PointGuide
import hosts.ScreenHost
import instances.ScopeInstance
import layout.EdgeSpacing
import layout.SpacingValue
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import logging.ErrorLog
import mapping.ClassMappings
import maps.MapFileChecker
import weltatra.android.locus.R
import menu.MenuItemView
import menu.MenuLayer
import menu.MenuLocation
import menuitems.MainMenuItems
import messages.Notice
import messages.NoticeDuration
import messages.NoticeType
import metadata.MetadataTypeParameter
import metadata.isReified
import models.ModelRef
import modes.GuideMode
import modifiers.ViewModifier
import names.Identifier
import owners.ScopeOwner
import parameters.ValueParameterInfo
import platform.AppVariant
import pointedit.PointUpdater
import points.PointVisibility
import prefs.KmpPrim
import reflection.ClassContainer
import reflection.ContainerLookup
import reflection.DeclarationContainer
import reflection.DefaultTypes
import reflection.TypeParameterInfo
import reflection.TypeParameterTable
import runners.Blocking
import screens.MainScreen
import scroll.ScrollHandler
import shapes.Polygon
import shapes.Rounding
import shapes.ShapeMath
import stabilization.StabilizationMode
import text.DelimitedText
import triggers.GuideTrigger
import typeinfo.JavaTypeHolder
import types.VarianceKind
import ui.MainActivityHolder
import ui.Texts
import usecase.CaptureUseCase
import versioning.VersionInfo
import java.io.File
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.EmptyCoroutineContext

@JvmName("tableExists")
fun SQLiteDatabase.tableExists(tableName: String): Boolean {
    // The name is bound as an argument. Any query failure is reported as a missing table.
    val sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?"
    var cursor: Cursor? = null
    try {
        cursor = rawQuery(sql, arrayOf(tableName))
        return cursor.count > 0
    } catch (e: Exception) {
        return false
    } finally {
        cursor?.let { IoUtils.closeQuietly(it) }
    }
}

@JvmName("formatArraySlice")
internal fun formatArraySlice(array: Array<*>, start: Int, length: Int, self: Collection<*>): String =
    buildString(2 + 3 * length) {
        append("[")
        repeat(length) { i ->
            if (i > 0) append(", ")
            val value = array[start + i]
            when {
                // A collection that contains itself is printed as a marker, which stops endless
                // recursion in toString.
                value === self -> append("(this Collection)")
                else -> append(value)
            }
        }
        append("]")
    }

@JvmName("getBlobOrNull")
internal fun Cursor.getBlobOrNull(columnName: String): ByteArray? {
    val index = getColumnIndex(columnName)
    // A missing column, where the index is negative, and an SQL NULL both give null.
    if(index < 0 || isNull(index)) return null
    return getBlob(index)
}

@JvmName("uuidToBytes")
fun UUID.toByteArray(): ByteArray {
    // Big-endian layout with the most significant bits first, always 16 bytes. toUUID reads the
    // same layout back.
    val buffer = ByteBuffer.wrap(ByteArray(16))
    buffer.putLong(this.mostSignificantBits)
    buffer.putLong(this.leastSignificantBits)
    return buffer.array()
}

/**
 * Returns the user version of the database file, or -1 when the file does not exist or no database
 * could be opened.
 */
@JvmName("readDatabaseVersion")
internal fun readDatabaseVersion(file: File): Int {
    if(file.exists()) {
        val db: SQLiteDatabase? = try {
            DatabaseFileOpener(0, file).openDatabase()
        } catch (e: SQLiteReadOnlyDatabaseException) {
            val message = e.message
            // Only a read-only failure whose message contains this code is retried, using the
            // other opener mode. Every other failure is rethrown.
            if (message == null || !message.contains("776")) {
                throw e
            }
            val opener: DatabaseOpener = DatabaseFileOpener(1, file)
            synchronized(opener) {
                opener.openDatabase(true)
            }
        }
        if (db != null) {
            // The version is read before closing, so a failure while closing is only logged and
            // the version is still returned.
            val version = db.version
            try {
                db.close()
            } catch (e: Exception) {
                val category = LogCategory.GENERAL
                if (category.level.priority <= 6) {
                    (Logger.instance ?: LoggerDefault).error(Logger.getTag(category, null), "closeQuietly()", e)
                }
            }
            return version
        }
    }

    return -1
}

@JvmName("sumDimensions")
internal fun sumDimensions(list: List<Int>, resources: Resources): Float =
    list.fold(0f) { sum, id ->
        sum + resources.getDimension(id) / resources.displayMetrics.density
    }

val Float.dp: SpacingValue get() = SpacingValue(this, 2)

@JvmName("getIntOrDefault")
internal fun Cursor.getIntOrDefault(columnName: String, defaultValue: Int): Int {
    val index = getColumnIndex(columnName)
    // A missing column and an SQL NULL both give the default value.
    if (index < 0 || isNull(index)) return defaultValue
    return getInt(index)
}

@JvmName("uuidToSqlLiteral")
fun UUID.toSqlLiteral(): String {
    // Produces a SQLite blob literal of 32 hex digits, for example x'0123...' for a UUID whose
    // high bits start 0x0123.
    return "x'${toByteArray().joinToString("") { String.format("%02X", it) }}'"
}

@JvmName("loadFileList")
fun loadFileList(prefName: String): ArrayList<File> {
    val vector = ArrayList<File>()
    // The restricted variant never reads the preference and always returns an empty list.
    if(AppVariant.isRestricted())
        return vector

    val value = KmpPrim.prim.getValue("", prefName) as String
    // Entries are separated by '|', matching saveFileList. Empty entries and paths without a
    // parent are skipped.
    for (path in DelimitedText.split(value, '|')) {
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
    // Null input or any length other than 16 throws.
    this?.takeIf { it.size == 16 }?.let {
        val bb = ByteBuffer.wrap(this);
        return UUID(bb.getLong(), bb.getLong());
    }

    throw IllegalArgumentException("No valid UUID data found")
}

@JvmName("javaTypeOf")
fun TypeInfo.getJavaType(): Type {
    if (this is JavaTypeHolder) {
        (javaTypeProvider?.invoke() as Type?)?.let { return it }
    }

    return resolveType(false)
}

@JvmName("sendBlocking")
fun sendBlocking(element: Any?, channel: SendTarget): Any {
    // Tries the non-suspending send first and blocks the calling thread only when that fails. Both
    // paths return Unit.
    val result = channel.trySend(element)
    if (result !is SendFailure) {
        return Unit
    }
    val holder = Blocking.run(EmptyCoroutineContext) {
        channel.send(element)
        SendResultHolder(Unit)
    } as SendResultHolder
    return holder.value
}

@JvmName("toJavaType")
internal fun TypeArgument.toJavaType(): Type {
    // A null variance is a star projection.
    val variance = variance ?: return WildcardTypeInfo.STAR
    val typeInfo = type!!
    return when (variance) {
        // Generic arguments cannot be primitive, so each argument is resolved to its wrapper
        // class.
        TypeVariance.INVARIANT -> typeInfo.resolveType(true)
        TypeVariance.IN -> WildcardTypeInfo(null, typeInfo.resolveType(true))
        TypeVariance.OUT -> WildcardTypeInfo(typeInfo.resolveType(true), null)
    }
}

@JvmName("typeToString")
internal fun Type.typeToString(): String {
    return when (this) {
        is Class<*> -> {
            if (isArray) {
                val unwrap = generateSequence(this as Type) { (it as Class<*>).componentType }
                (unwrap.last() as Class<*>).name + "[]".repeat(unwrap.count())
            } else {
                name
            }
        }
        else -> toString()
    }
}

@JvmName("getLongOrDefault")
internal fun Cursor.getLongOrDefault(columnName: String, defaultValue: Long): Long {
    val index = getColumnIndex(columnName)
    if (index < 0 || isNull(index)) return defaultValue
    return getLong(index)
}

@JvmName("updateWaypoint")
fun updateWaypoint(track: Track, meta: PointEditMeta): Boolean {
    // Only the first waypoint with a matching ID is updated.
    for (point in track.waypoints) {
        if (point.id == meta.pointId) {
            PointUpdater.applyChanges(point, meta, false)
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
    // A missing column and an SQL NULL both give an empty string.
    if (index < 0 || isNull(index)) return ""
    return getString(index) ?: ""
}

/**
 * Temporarily allows disk reads and writes on the calling thread. Any Throwable, including one
 * from callable, is logged and reported, and null is returned.
 */
fun runWithLaxStrictMode(
    context: Context,
    callable: Callable<*>
): Any? {
    return try {
        with(StrictMode.getThreadPolicy()) {
            return try {
                StrictMode.setThreadPolicy(
                    StrictMode.ThreadPolicy.Builder(this).permitDiskReads().permitDiskWrites().build()
                )
                callable.call()
            } finally {
                // Restores the caller's policy even when callable throws.
                StrictMode.setThreadPolicy(this)
            }
        }
    } catch (e: Throwable) {
        ErrorLog.log("Unexpected exception.", e)
        nt_2.a(context).b("StrictModeUtil.runWithLaxStrictMode", e)
        null
    }
}

@JvmName("resolveVideoStabilization")
internal inline fun ArrayList<CaptureUseCase>.resolveVideoStabilization(configOf: CaptureUseCase.() -> UseCaseSettings): StabilizationMode {
    var resolvedVideoStabilizationMode = 0;
    var resolvedPreviewStabilizationMode = 0;

    // Among use cases with a non-zero mode, the last one wins. A conflicting earlier value is
    // overwritten with a warning, and video is resolved in a second pass the same way.
    forEach {
        val useCasePreviewStabilization = it.configOf().previewStabilizationMode()
        if (useCasePreviewStabilization != 0) {
            if(resolvedPreviewStabilizationMode != useCasePreviewStabilization &&
                resolvedPreviewStabilizationMode != 0) {
                CameraLog.warn("UseCaseUtil", "Unexpected configurations: Overwriting current previewStabilizationMode($resolvedPreviewStabilizationMode) with useCasePreviewStabilization($useCasePreviewStabilization)!")
            }
            resolvedPreviewStabilizationMode = useCasePreviewStabilization
        }
    }

    forEach {
        val useCaseVideoStabilization = it.configOf().videoStabilizationMode();
        if (useCaseVideoStabilization != 0) {
            if (resolvedVideoStabilizationMode != useCaseVideoStabilization &&
                resolvedVideoStabilizationMode != 0
            ) {
                CameraLog.warn("UseCaseUtil", "Unexpected configurations: Overwriting current videoStabilizationMode($resolvedVideoStabilizationMode) with useCaseVideoStabilization($useCaseVideoStabilization)!")
            }
            resolvedVideoStabilizationMode = useCaseVideoStabilization
        }
    }

    // A value of 1 in either mode gives OFF. Otherwise preview 2 takes precedence over video 2.
    // Example: preview 2 with video 2 gives PREVIEW.
    return when {
        resolvedPreviewStabilizationMode == 1 ||
                resolvedVideoStabilizationMode == 1 -> StabilizationMode.OFF
        resolvedPreviewStabilizationMode == 2 -> StabilizationMode.PREVIEW
        resolvedVideoStabilizationMode == 2 -> StabilizationMode.ON
        else -> StabilizationMode.UNSPECIFIED
    }
}

@JvmName("insertValues")
inline fun SQLiteDatabase.insertWithContentValues(tableName: String, block: ContentValues.() -> Unit): Long {
    val values = ContentValues()
    values.block()
    // insert returns -1 on failure, and this turns that into an SQLException.
    return insert(tableName, null, values)
        .also { if (it < 0) throw SQLException("executeInsert(), failed to execute insert for table:$tableName")}
}

@JvmName("hasVideoCapture")
internal fun CaptureUseCase.hasVideoCapture(): Boolean = when {
    // A config without a capture type is logged and treated as not video.
    currentConfig.containsOption(UseCaseSettings.CAPTURE_TYPE) -> {
        when (currentConfig.captureType()) {
            CaptureKind.VIDEO_CAPTURE -> true
            else -> false
        }
    }

    else -> {
        CameraLog.info("UseCaseUtil", "$this UseCase does not have capture type.")
        false
    }
}

@JvmName("buildSelectOptions")
fun buildSelectOptions(vararg byteStrings: ByteSequence): SelectOptions {
    if (byteStrings.isEmpty()) {
        // With no options, the trie is a select node with zero choices and no prefix match, so
        // nothing can match.
        return SelectOptions(arrayOf(), intArrayOf(0, -1))
    }
    // The result of toMutableList on an array is an ArrayList, which makes this cast hold.
    val list = byteStrings.toMutableList() as ArrayList<ByteSequence>
    list.sort()
    val indexes = ArrayList<Int>(list.size)
    for (i in 0 until list.size) {
        indexes.add(-1)
    }
    // Maps each sorted slot back to the caller's position. binarySearch needs the sorted list
    // built just above.
    byteStrings.forEachIndexed { callerIndex, byteString ->
        indexes[list.binarySearch(byteString)] = callerIndex
    }
    // The empty string sorts first, so checking only the first entry rejects it anywhere in the
    // input.
    require(list[0].size > 0) { "the empty byte string is not a supported option" }

    // drop options that can never match because an earlier option is their prefix
    var a = 0
    while (a < list.size) {
        val prefix = list[a]
        var b = a + 1
        while (b < list.size) {
            val byteString = list[b]
            if (!byteString.rangeEquals(0, prefix, prefix.size)) {
                break
            }
            require(byteString.size != prefix.size) { "duplicate option: $byteString" }
            // The longer option is dropped only when the caller listed it after its prefix. For
            // example ("a", "ab") drops "ab", while ("ab", "a") keeps both.
            if (indexes[b] > indexes[a]) {
                list.removeAt(b)
                indexes.removeAt(b)
            } else {
                b++
            }
        }
        a++
    }

    val trieBytes = SegmentBuffer()
    buildTrie(0L, trieBytes, 0, list, 0, list.size, indexes)
    // The buffer holds only 4-byte ints, so its size divided by 4 is the int count.
    val trie = IntArray((trieBytes.size / 4L).toInt()) { trieBytes.readInt() }
    return SelectOptions(byteStrings.copyOf(), trie)
}

@JvmName("withDefaultPadding")
internal fun ViewModifier.withDefaultPadding(): ViewModifier {
    val defaultPaddingValue = 12f.dp
    return withSpacing(
        EdgeSpacing(
            defaultPaddingValue,
            defaultPaddingValue,
            defaultPaddingValue,
            defaultPaddingValue
        )
    )
}

@JvmName("withPadding")
internal fun ViewModifier.withPadding(flags: Int): ViewModifier {
    // Bit 2 clears the second side and bit 4 the third, and each is otherwise 4 dp. The first and
    // last sides are always 0 dp.
    val secondPadding = if ((flags and 2) != 0) 0f else 4f
    val thirdPadding = if ((flags and 4) != 0) 0f else 4f
    return withSpacing(
        EdgeSpacing(
            0f.dp,
            secondPadding.dp,
            thirdPadding.dp,
            0f.dp
        )
    )
}

@JvmName("parseVersion")
fun String?.parseVersion(): VersionInfo? {
    if (this == null || isBlank()) {
        return null
    }
    // Minor and patch are required and the "-suffix" is optional. "1.2.3-beta" gives 1, 2, 3,
    // "beta", while "1.2" gives null. Digit runs too large for Int throw NumberFormatException.
    val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(this)
    if (matcher.matches()) {
        val major = matcher.group(1)?.toInt()
        val minor = matcher.group(2)?.toInt()
        val patch = matcher.group(3)?.toInt()
        val release = if (matcher.group(4) != null) matcher.group(4) else ""
        if (major != null && minor != null && patch != null && release != null) {
            return VersionInfo(major, release, minor, patch)
        }
    }
    return null
}

@JvmName("validatedSpan")
fun validatedSpan(spanCount: Int): Long {
    require(spanCount > 0) { "The span value should be higher than 0" }
    return spanCount.toLong()
}

@JvmName("putUuid")
fun ContentValues.putUuid(key: String?, value: UUID) { put(key, value.toByteArray()) }

@JvmName("addMapFolder")
fun addMapFolder(folder: FolderEntry): Boolean {
    val context = NoticeDuration.SHORT
    if (folder.path == null) {
        return false
    }

    val file = File(folder.path!!)
    // A file is checked through its parent folder. The trailing slash makes the prefix test match
    // whole folder names only.
    var path: String = if (file.isFile) file.parentFile!!.absolutePath else file.absolutePath
    if (!path.endsWith("/")) path += "/"

    // check for collision with default folders
    val deny = arrayOf(
        AppCore.rootDir,
        AppCore.rootDir + "data/",
        AppCore.rootDir + PrefDefaults.get("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2"),
        SettingsStore.onlineMapsFolder().value().path(),
        AppCore.rootDir + PrefDefaults.get("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2"),
        SettingsStore.personalMapsFolder().value().path(),
        AppCore.rootDir + PrefDefaults.get("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR"),
        SettingsStore.vectorMapsFolder().value().path()
    )

    for (path1 in deny) {
        // Any path inside one of the default folders is rejected.
        if (path.startsWith(path1)) {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.getTag(category, null),
                    "isPathAllowed($file), path is not allowed. Forbidden dirs: ${deny.contentToString()}",
                    null
                )
            }
            val text = Texts.get(R.string.path_already_in_use)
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
    if (file.isFile && MapFileChecker.mapType(file, true) == -1) {
        val text = Texts.get(R.string.path_already_in_use)
        Notice(
            NoticeType.WARNING,
            context
        ).also {
            it.text = text
        }.show(0L)
        return false
    }

    // A path that is neither a directory nor a file returns false without a notice.
    if (file.isDirectory) {
        // adding dir
        val fileList = loadFileList("KEY_S_MISC_DIRS_MAPS")
        if (fileList.contains(file)) {
            val text = Texts.format(arrayOf(file.name), R.string.item_X_already_exist)
            Notice(
                NoticeType.WARNING,
                context
            ).also {
                it.text = text
            }.show(0L)
            return false
        }
        if(!MapFileChecker.isValidDirectory(file)) {
            val text = Texts.format(arrayOf(file), R.string.problem_with_X)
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
        if (!fileList.contains(file)) {
            fileList.add(file)
            saveFileList("KEY_S_MISC_FILES_MAPS", fileList)
            return true
        } else {
            val text = Texts.format(arrayOf(file.name), R.string.item_X_already_exist)
            Notice(
                NoticeType.WARNING,
                context
            ).also {
                it.text = text
            }.show(0L)
            return false
        }
    }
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
    // Each flag bit drops one argument: 2 drops the projection, 4 the selection, 8 the arguments,
    // and 0x40 the ordering by "s". Without 0x80 the limit is 1, and without 0x100 the query is
    // distinct. Flags 0 give a distinct query, ordered by "s", limited to 1 row.
    val projection = if ((flags and 2) != 0) null else columns
    val where = if ((flags and 4) != 0) null else selection
    val whereArgs = if ((flags and 8) != 0) null else selectionArgs
    val orderBy = if ((flags and 0x40) != 0) null else "s"
    val limit = if ((flags and 0x80) == 0) "1" else null
    val distinct = (flags and 0x100) == 0
    return query(distinct, table, projection, where, whereArgs, null, null, orderBy, limit, null)
}

@JvmName("animateDecayTo")
suspend fun ScrollHandler.animateDecayTo(
    targetOffset: Float,
    animationState: AnimatedFloatState,
    decaySpec: DecaySpec,
    onAnimationStep: (Float) -> Unit
): FlingResult {
    // Each frame scrolls only the change since the previous frame. Example: values 10 then 25
    // scroll 10 then 15. The result reports the target minus what was consumed.
    var consumedOffset = 0f
    val sequential = animationState.velocity != 0f
    animateDecay(animationState, decaySpec, sequential) { run ->
        val delta = run.value - consumedOffset
        runAnimationStep(run, this@animateDecayTo, onAnimationStep, delta)
        consumedOffset = run.value
    }
    return FlingResult(targetOffset - consumedOffset, animationState)
}

@JvmName("removeFromFileList")
fun removeFromFileList(file: File, prefName: String) {
    val list = loadFileList(prefName)
    list.remove(file)
    saveFileList(prefName, list)
}

@JvmName("runAnimationStep")
fun runAnimationStep(token: AnimationRun, ann: ScrollHandler, setButton: (Float) -> Unit, startValue: Float) {
    // A cancelled scroll counts as nothing consumed and stops the animation.
    val aValue = try {
        ann.scrollBy(startValue)
    } catch (e: CancellationException) {
        token.cancel()
        0f
    }
    setButton(aValue)

    // stop when the delta was not fully consumed
    if(Math.abs(startValue - aValue) > 0.5f) {
        token.cancel()
    }
}

@JvmName("clearRange")
internal fun clearRange(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
    for (i in fromIndex until toIndex) {
        array[i] = null
    }
}

@JvmName("animateScale")
internal fun View.animateScale(value: Float) {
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

@JvmName("createStubScope")
fun createStubScope(owner: ScopeOwner, definition: ScopeDefinition): ScopeInstance = ScopeInstance(owner, definition, false)

@JvmName("animateToTarget")
suspend fun ScrollHandler.animateToTarget(
    targetOffset: Float,
    cancelOffset: Float,
    animationState: AnimatedFloatState,
    animationSpec: AnimSpec,
    onAnimationStep: (Float) -> Unit
): FlingResult {
    var consumedOffset = 0f
    val initialVelocity = animationState.velocity
    val sequential = animationState.velocity != 0f
    animateTo(animationState, targetOffset, animationSpec, sequential) { run ->
        val delta = run.value - consumedOffset
        runAnimationStep(run, this@animateToTarget, onAnimationStep, delta)
        consumedOffset = run.value
    }
    // Keeps the final velocity from going beyond the initial velocity in its own direction.
    val coercedVelocity = clampToLimit(animationState.velocity, initialVelocity)
    return FlingResult(targetOffset - consumedOffset, animationState.copy(velocity = coercedVelocity))
}

@JvmName("saveFileList")
fun saveFileList(prefName: String, list: ArrayList<File>) {
    with (StringBuilder()) {
        list.forEach {
            // Writes the separator only between entries, so one file is stored without any '|'.
            if(isNotEmpty()) append("|")
            append(it.absolutePath)
        }
        KmpPrim.prim.setValue(this.toString(), prefName)
    }
}

/**
 * Writes one trie node and its children as 32-bit ints, with every offset counted in ints from the
 * start of the final array. A select node is [count, prefixIndex, count bytes, count results]. A
 * scan node is [-count, prefixIndex, count bytes, one result]. A result of zero or more is a
 * caller's option index; a negative result is the negated offset of a child node. The range
 * fromIndex until toIndex must be sorted, non-empty, and no option in it may be shorter than
 * byteStringOffset.
 */
@JvmName("buildTrie")
fun buildTrie(
    nodeOffset: Long,
    node: SegmentBuffer,
    byteStringOffset: Int,
    byteStrings: ArrayList<ByteSequence>,
    fromIndex: Int,
    toIndex: Int,
    indexes: ArrayList<Int>
) {
    require(fromIndex < toIndex)
    for (i in fromIndex until toIndex) {
        require(byteStrings[i].size >= byteStringOffset)
    }

    var start = fromIndex
    var from = byteStrings[start]
    val to = byteStrings[toIndex - 1]
    var prefixIndex = -1

    // an option that ends here becomes the prefix match of this node
    if (byteStringOffset == from.size) {
        prefixIndex = indexes[start]
        start++
        from = byteStrings[start]
    }

    // Because the range is sorted, the first and last options differing at this byte means there
    // are at least two distinct bytes here. A single distinct byte means every option shares it,
    // so a scan node is written instead.
    if (from.byteAt(byteStringOffset) != to.byteAt(byteStringOffset)) {
        // select node: one branch per distinct byte
        var selectChoiceCount = 1
        for (i in start + 1 until toIndex) {
            if (byteStrings[i - 1].byteAt(byteStringOffset) != byteStrings[i].byteAt(byteStringOffset)) {
                selectChoiceCount++
            }
        }
        // Children follow this node's header and table. Example: with 3 choices the node holds 2 +
        // 3 + 3 = 8 ints, so children start 8 ints after the node's own offset.
        val childNodesOffset = node.size / 4L + nodeOffset + 2L + selectChoiceCount * 2
        node.writeInt(selectChoiceCount)
        node.writeInt(prefixIndex)
        for (i in start until toIndex) {
            val rangeByte = byteStrings[i].byteAt(byteStringOffset)
            if (i == start || rangeByte != byteStrings[i - 1].byteAt(byteStringOffset)) {
                node.writeInt(rangeByte.toInt() and 0xff)
            }
        }
        val childNodes = SegmentBuffer()
        var rangeStart = start
        while (rangeStart < toIndex) {
            val rangeByte = byteStrings[rangeStart].byteAt(byteStringOffset)
            var rangeEnd = toIndex
            for (i in rangeStart + 1 until toIndex) {
                if (rangeByte != byteStrings[i].byteAt(byteStringOffset)) {
                    rangeEnd = i
                    break
                }
            }
            // One option that ends right after this byte needs no child node, so its index is
            // stored directly in the result slot.
            if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
                node.writeInt(indexes[rangeStart])
            } else {
                // The negative sign keeps child offsets apart from option indexes, which are never
                // negative.
                node.writeInt((childNodes.size / 4L + childNodesOffset).toInt() * -1)
                buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
            }
            rangeStart = rangeEnd
        }
        // Children must be appended after the whole table, because childNodesOffset was computed
        // on that assumption.
        node.writeAll(childNodes)
        return
    }

    // scan node: bytes shared by all options in the range
    var scanByteCount = 0
    // In a sorted range, bytes shared by the first and last option are shared by every option in
    // between.
    for (i in byteStringOffset until minOf(from.size, to.size)) {
        if (from.byteAt(i) != to.byteAt(i)) break
        scanByteCount++
    }
    // The header is 2 ints, then scanByteCount bytes, then 1 result slot. With 3 shared bytes,
    // children start 6 ints after this node.
    val childNodesOffset = node.size / 4L + nodeOffset + 2L + scanByteCount + 1L
    node.writeInt(-scanByteCount)
    node.writeInt(prefixIndex)
    val end = byteStringOffset + scanByteCount
    for (i in byteStringOffset until end) {
        node.writeInt(from.byteAt(i).toInt() and 0xff)
    }
    // When one option is left, it must end exactly where the shared bytes end, and its index
    // becomes the result.
    if (start + 1 == toIndex) {
        check(end == byteStrings[start].size)
        node.writeInt(indexes[start])
        return
    }
    val childNodes = SegmentBuffer()
    node.writeInt((childNodes.size / 4L + childNodesOffset).toInt() * -1)
    buildTrie(childNodesOffset, childNodes, end, byteStrings, start, toIndex, indexes)
    node.writeAll(childNodes)
}

@JvmName("singleByte")
internal fun ByteArray.toByte(): Byte {
    require(size == 1)
    return this[0]
}

@JvmName("bytesToInt")
internal fun ByteArray.toInt(): Int {
    require(size == 4)
    // Big-endian: [0x01, 0x02, 0x03, 0x04] gives 0x01020304. Any size other than 4 throws.
    return (0 until 4).fold(0) { acc, i ->
        acc or ((this[i].toInt() and 0xFF) shl (24 - (i * 8)))
    }
}

@JvmName("bytesToShort")
internal fun ByteArray.toShort(): Short {
    require(size == 2)
    // Big-endian: [0x12, 0x34] gives 0x1234.
    return (0 until 2).fold(0) { acc, i ->
        acc or ((this[i].toInt() and 0xFF) shl (8 - (i * 8)))
    }.toShort()
}

@JvmName("createPolygon")
fun createPolygon(flags: Int): Polygon {
    // Bit 1 selects 8 vertices, otherwise 10. The second argument is 1/cos(PI/n), about 1.082 for
    // 8 and about 1.051 for 10.
    val vertexCount = if ((flags and 1) != 0) 8 else 10
    return android.support.v4.media.session.b_2.d(
        vertexCount,
        1f / Math.cos((ShapeMath.PI / vertexCount).toDouble()).toFloat(),
        Rounding(2),
        null
    )
}

@JvmName("clearTablesAndVacuum")
fun SQLiteDatabase.clearTablesAndVacuum(vararg tables: String) {
    // "1=1" deletes every row. VACUUM then shrinks the file and must run outside any transaction.
    tables.forEach { table -> delete(table, "1=1", null) }
    execSQL("VACUUM;")
    // The integrity check cursor is closed without being read.
    IoUtils.closeQuietly(rawQuery("PRAGMA INTEGRITY_CHECK;", null))
}

@JvmName("clampToLimit")
fun clampToLimit(size: Float, limitDimen: Float) = if (limitDimen == 0f) {
    0f
} else {
    if (if (limitDimen > 0) size > limitDimen else size < limitDimen) {
        limitDimen
    } else {
        size
    }
}

@JvmName("resolveType")
internal fun TypeInfo.resolveType(convertPrimitiveToWrapper: Boolean): Type {
    when (val classifier = classifier) {
        is TypeParameterInfo -> {
            val jType = classifier.declaration.value as GenericDeclaration?
                    ?: throw UnsupportedOperationException("javaType is not supported for this type: $this")
            // single throws when the declaration has no type variable with this name.
            return jType.typeParameters.single { it.name == classifier.name }
        }
        is ClassInfo -> {
            val jClass: Class<*> = if (convertPrimitiveToWrapper) ClassMappings.javaObjectType(classifier) else ClassMappings.javaType(classifier)
            var javaType: Type = jClass

            val arguments = arguments
            if (arguments.isNotEmpty()) {
                if (!jClass.isArray) {
                    return parameterizedType(jClass, arguments)
                }
                // Primitive arrays such as IntArray map directly to their class, and their
                // arguments are ignored.
                if (!jClass.componentType.isPrimitive) {
                    val argument = arguments.singleOrNull()
                        ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $this")
                    val variance = argument.variance
                    val type = argument.type
                    when (variance) {
                        // For in-projected or star elements, the erased array class is kept.
                        TypeVariance.IN, null -> Unit
                        TypeVariance.INVARIANT, TypeVariance.OUT -> {
                            val elementType = type!!.resolveType(false)
                            // A GenericArrayType is needed only when the element resolves to
                            // something other than a plain Class, such as a parameterized type or
                            // a type variable.
                            if (elementType !is Class<*>) {
                                javaType = GenericArrayTypeInfo(elementType)
                            }
                        }
                    }
                }
            }
            return javaType
        }
        else -> {
            throw UnsupportedOperationException("Unsupported type classifier: $this")
        }
    }
}

@JvmName("anyVideoCapture")
internal fun ArrayList<CaptureUseCase?>.anyVideoCapture(): Boolean {
    return any { it != null && it.hasVideoCapture() }
}

@JvmName("updateMenuItem")
fun updateMenuItem(textView: MenuItemView, d: ScreenHost, v: View, charIndex: Int) {
    textView.bind(d, v, MenuLocation.MENU_MAIN, MenuLayer.BACKGROUND)
    MainMenuItems.items.set(charIndex, textView.item)
    MainMenuItems.save()
}

@JvmName("buildTypeMap")
internal fun buildTypeMap(
    contributed: ArrayList<MetadataTypeParameter>,
    parentTable: TypeParameterTable?,
    container: DeclarationContainer?,
    loader: ClassLoader?
): TypeParameterTable {
    // All parameters are created before any bounds are resolved, so a bound may refer to a
    // parameter of the same list, such as T : Comparable<T>.
    val typeHashToNode = contributed.map {
        val resolvedContainer = (container as? ClassContainer)
            ?.let { classContainer -> ContainerLookup.findContainer(classContainer) }
            ?: container
        val name = it.name
        val variance = it.variance.toTypeVariance()
        it.isReified
        TypeParameterInfo(
            null,
            resolvedContainer,
            name,
            variance
        )
    }

    val map = contributed.withIndex().associateBy({ it.value.id }, { typeHashToNode[it.index] })

    val resolver = TypeParameterTable(typeHashToNode, map, parentTable)

    typeHashToNode.forEachIndexed { i, typeParameter ->
        typeParameter.upperBounds =
            contributed[i].upperBounds.map { it.toTypeInfo(loader, resolver) }.ifEmpty {
                listOf(DefaultTypes.DEFAULT_UPPER_BOUND)
            }
    }
    return resolver
}

@JvmName("createPrimaryConstructor")
internal fun FunctionClassInfo.createPrimaryConstructor(isInner: Boolean): InvokeFunctionInfo {
    // Leading IN-variance parameters become value parameters. The return type is the last type
    // parameter, so an empty list throws at last().
    val typeParameters = declaredParameters
    val ctor = InvokeFunctionInfo(this, null, 1, isInner)
    val receiver = receiverParameter()
    val valueParameters = typeParameters
        .takeWhile { it.variance == VarianceKind.IN_VARIANCE }
        .withIndex()
        .map { (index, typeParam) ->
            val name = typeParam.name.asString()
            // T and E get fixed names, and any other name is lowercased with the root locale so
            // the result does not depend on the device language.
            val newName = when (name) {
                "T" -> "instance"
                "E" -> "receiver"
                else -> {
                    name.lowercase(Locale.ROOT)
                }
            }
            ValueParameterInfo(
                ctor,
                null,
                index,
                AnnotationSets.EMPTY,
                Identifier.of(newName),
                typeParam.defaultType,
                false,
                false,
                false,
                null,
                SourceElements.NONE
            )
        }
    ctor.initialize(
        null,
        receiver,
        emptyList(),
        emptyList(),
        valueParameters,
        typeParameters.last().defaultType,
        ModalityKind.ABSTRACT,
        VisibilityKinds.DEFAULT
    )
    ctor.stableParameterNames = true
    return ctor
}

@JvmName("parameterizedType")
internal fun parameterizedType(type: Class<*>, arguments: List<TypeArgument>): ParameterizedTypeInfo {
    // Top-level and static nested classes take all arguments themselves. An inner class takes the
    // first typeParameters.size arguments, and the rest go to its owner. Example: for
    // Outer<A>.Inner<B>, the arguments are [B, A].
    val ownerType = type.declaringClass
        ?: return ParameterizedTypeInfo(type, null,
            arguments.map(TypeArgument::toJavaType))
    if (Modifier.isStatic(type.modifiers)) return ParameterizedTypeInfo(type, ownerType, arguments.map(TypeArgument::toJavaType))
    val ownerTypeParametersCount = type.typeParameters.size
    val ownerTypeArguments = arguments.subList(0, ownerTypeParametersCount)
    return ParameterizedTypeInfo(type, parameterizedType(ownerType, arguments.subList(ownerTypeParametersCount, arguments.size)),
        ownerTypeArguments.map(TypeArgument::toJavaType))
}

@JvmName("regionName")
internal fun regionName(key: String): String? {
    return when (key) {
        "WLD" -> Texts.get(R.string.atl_region_world)

        "AFR" -> Texts.get(R.string.atl_region_africa)
        "AME" -> Texts.get(R.string.atl_region_americas)
        "ASI" -> Texts.get(R.string.atl_region_asia)
        "EUR" -> Texts.get(R.string.atl_region_europe)
        "OCE" -> Texts.get(R.string.atl_region_oceania)
        "ANT" -> Texts.get(R.string.atl_region_antarctica)
        "EUU" -> Texts.get(R.string.atl_region_eu)
        else -> null
    }
}

@JvmName("createStar")
fun createStar(pointCount: Int, radius: Float, rounding: Rounding): Polygon {
    // Radius must lie strictly between 0 and 1.
    require(radius > 0) { "Star radii must both be greater than 0" }
    require(radius < 1) { "innerRadius must be less than radius" }
    // Each of the pointCount steps adds an outer point at radius 1 and an inner point halfway to
    // the next outer one, 4 floats in all. With 5 points the outer angles are k*2PI/5 and the
    // inner ones are offset by PI/5.
    val points = FloatArray(pointCount * 4)
    var offset = 0
    for(i in 0  until pointCount) {
        val angleStep = ShapeMath.PI / pointCount
        val point = ShapeMath.polarPoint(1f, 2f * angleStep * i)
        points[offset] = PackedPoints.x(point) + 0f
        points[offset + 1] = PackedPoints.y(point) + 0f
        val point2 = ShapeMath.polarPoint(radius, angleStep * (i * 2 + 1))
        points[offset + 2] = PackedPoints.x(point2) + 0f
        points[offset + 3] = PackedPoints.y(point2) + 0f
        offset += 4
    }
    return android.support.v4.media.session.b_2.e(points, rounding, null, 0f, 0f)
}

@JvmName("runInTransaction")
fun SQLiteDatabase.runInTransaction(operation: (SQLiteDatabase) -> Any?): Any? {
    // If operation throws, setTransactionSuccessful is skipped, so endTransaction rolls the work
    // back.
    try {
        beginTransaction()
        val result = operation(this)
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

@JvmName("navigateToPoint")
fun navigateToPoint(point: Point, s: GuideTrigger, disableLabeling: Boolean) {
    navigateToWaypoint(PointGuide(point), s, disableLabeling)
}

@JvmName("navigateToWaypoint")
fun navigateToWaypoint(waypoint: PointGuide, s: GuideTrigger, disableLabeling: Boolean) {
    val target = waypoint.point
    if (target == null) {
        val category = LogCategory.GENERAL
        if (category.level.priority <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.getTag(category, null),
                "isGuidanceToPoint(), invalid waypoint",
                null
            )
        }
    } else {
        // there is already running a navigation, extract default settings
        val current = AppCore.guidance().currentTarget()
        // When the same point is already being guided, its enabled flag and mode carry over to the
        // new guidance.
        if (current != null && current.id == target.id) {
            val lastWaypoint = AppCore.guidance().target as PointGuide
            waypoint.enabled = lastWaypoint.enabled
            waypoint.mode = lastWaypoint.mode
        }
    }
    // start navigation
    AppCore.guidance().start(waypoint, s, disableLabeling)

    val regPoint = waypoint.point
    if (!PointVisibility.isHidden(regPoint)) {
        PointVisibility.setVisible(regPoint, false)
    }
    (MainActivityHolder.instance.mapScreenView)?.let { mapScreenView ->
        if (mapScreenView.labels != null) {
            if (mapScreenView.labels.containsPoint(regPoint)) {
                mapScreenView.labels.refresh(true, true)
            }
        }
    }
    (MainScreen.current ?: AppCore.mainScreen()).refresh()
}

@JvmName("isEqual")
fun isEqual(first: Any?, second: Any?): Boolean {
    // Identity is checked first, so two nulls are equal. A null first value is equal only to null.
    return first === second || first != null && first.equals(second)
}

@JvmName("stopGuidanceForIds")
fun List<Long>.stopNavigationForIds() {
    (AppCore.guidance().target as? PointGuide)?.point?.let { pointInGuidance ->
        val id = pointInGuidance.id
        // Guidance falls back to BASIC mode only when the guided point's ID is in this list.
        if (id in this) {
            val current = AppCore.guidance().target
            if (current is PointGuide && current.point!!.id == id) {
                AppCore.guidance().setMode(GuideMode.BASIC)
                AppCore.mainScreen().refresh()
            }
        }
    }
}

@JvmName("getGuidanceForId")
fun Long.getNavigationForId(): GuideSnapshot? {
    (AppCore.guidance().target as? PointGuide)?.takeIf { it.point!!.id == this }?.let { navigatedPoint ->
        return GuideSnapshot(navigatedPoint).also {
            AppCore.guidance().setMode(GuideMode.BASIC)
            AppCore.mainScreen().refresh()
        }
    }
    return null
}

@JvmName("columnExists")
fun SQLiteDatabase.columnExists(tableName: String, columnName: String): Boolean {
    val cursor: Cursor? = try {
        // Any failure of the query, including a missing table, is reported as a missing column.
        query(tableName, arrayOf(columnName), null, null, null, null, null, "1")
    } catch (e: Exception) {
        return false
    }
    cursor?.let { IoUtils.closeQuietly(it) }
    return true
}

abstract class AppUtils() {

    /**
     * The mode argument is ignored, and both constructors give the same state.
     */
    constructor(mode: Int) : this()

    abstract fun getFlags(): Int

    abstract fun getContext(): Context

    abstract fun close()

    open fun handleBack(): Boolean = false

    abstract fun isOpen(): Boolean

    abstract fun open()

    open fun release() {}

    abstract fun handleKeyShortcut(keyCode: Int, event: KeyEvent): Boolean

    open fun handleKeyEvent(event: KeyEvent): Boolean = false

    open fun handleMenu(): Boolean = false

    abstract fun setColorBackground(drawable: ColorDrawable)

    abstract fun setExpanded(expanded: Boolean)

    abstract fun setCompact(compact: Boolean)

    abstract fun reset()

    abstract fun update()

    abstract fun setDepth(value: Float)

    open fun handleClose(): Boolean = false

    abstract fun setIcon(drawable: Drawable)

    abstract fun invalidate()

    abstract fun isActive(): Boolean

    abstract fun setVisible(visible: Boolean)

    abstract fun setText(text: String)

    abstract fun setTitle(title: CharSequence)

    abstract fun commit()

    abstract fun decodeBytes(offset: Int, length: Int, bytes: ByteArray): String

    abstract fun setActive(active: Boolean)

    open fun resolveDeclaration(model: ModelRef): DeclarationInfo? = null

    abstract fun encodeText(text: String, bytes: ByteArray, offset: Int, length: Int): Int

    companion object {
        const val NONE = 0
    }
}
