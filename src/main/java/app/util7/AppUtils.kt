/*
 * Gathers unrelated static helpers in the companion of an abstract class. They cover elevation
 * checks that either build a missing-files message or fill altitudes directly or through a dialog,
 * point-to-segment distance and lookup-table interpolation, crash-file age tests, a class loader
 * cached from a dedicated loader thread, copying content-provider data into a temp file, a lazily
 * opened tracks database, and small UI, serialization and SQLite helpers. Most helpers stand
 * alone. The shared state is a few mutable companion fields (the loader cache and the no-access
 * notice flag) plus the tracks database singleton. The missing-files helpers all funnel into
 * buildMissingFilesMessage, and the crash-file tests build on each other.
 */
package app.util7

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.location.Address
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import com.google.android.material.button.MaterialButton

import app.dialog.BaseDrawerActivity as BaseActivity
import app.dialog2.GetElevationDialog as FillAltitudeDialog
import app.dialog2.ElevationCallback
import app.filebrowser2.StorageLocalFragment as StorageBrowserFragment
import codec.ValueSerializer
import content.AccessDialogs
import app.picker.StoragePaths as StorageDir
import app.context.AppContextHolder as AppContext
import app.context.ResourceUtils
import o.Scheduler
import crash.CrashFiles
import app.db2.DatabaseHolder as DbConfig
import app.db2.DbTracksProvider as TracksDatabase
import density.LinearScaleConverter
import density.ScaledDensity
import dialogs.DialogHelper as Dialogs
import dynamite.DynamiteLoaderThread
import elevation2.ElevationTask as ElevationComputeTask
import elevation2.ElevationProcessor as ElevationData
import media.PhotoMetadata as ExifData
import app.files2.FileUtils
import filetypes.FileTypes
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory
import org.locationtech.jts.geom.Coordinate as Vertex
import exif.ExifUtils as ExifIO
import weltatra.android.locus.core.utils.StreamUtils
import kinds.FileCategory
import app.list.ListItemParams as UiMessage
import app.system.AndroidVersion as Platform
import app.locus.background.PaidStorage as PrefStore
import app.progress.ProgressDialogFragment
import provider.ContentResolverUtils
import java.lang.AutoCloseable
import settings.ElevationSettings
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType.Object as ObjectSignature
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType.Primitive as PrimitiveSignature
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType as TypeSignature
import strings.StringUtils as Texts
import app.ui6.AnnotatedText as UiText
import app.locus.rootdir.RootDir as StorageRoot
import wrappers.NullableSerializer

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStream
import java.util.Arrays
import java.util.Objects

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

abstract class AppUtils {

    abstract fun isEnabled(): Boolean

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod?

    abstract fun getFilters(filters: Array<InputFilter>): Array<InputFilter>

    companion object {

        // Cache written by getDynamiteClassLoader. While it stays null, each call to that method
        // tries again to read a loader from the loader thread.
        @JvmField
        var dynamiteClassLoader: ClassLoader? = null

        // The loader thread found or started by getDynamiteClassLoader. Once it is set, later
        // calls skip the thread-group search.
        @JvmField
        var dynamiteThread: Thread? = null

        // set once the "no access" notice was shown, so it is not repeated
        @JvmField
        var noAccessNoticeShown = false

        const val NO_FLAGS = 0

        @JvmField
        var lastTimestamp = 0L

        /**
         * The shared WMTS map manager: WmtsSource's lazily created instance (the WMTS twin of
         * DeviceUtils.getInstance() for WMS).
         */
        @JvmStatic
        fun getSharedInstance(): app.maps.wmts.WmtsSource =
            app.maps.wmts.WmtsSource.Companion.value as app.maps.wmts.WmtsSource

        @JvmStatic
        fun getTrackState(track: Track?): Int {
            if (track == null) {
                return 0
            }
            return getStateForId(track.id)
        }

        @JvmStatic
        fun buildMissingFilesMessage(data: ElevationData): String? {
            val missing = data.validAreas
            if (!ElevationSettings.current.isEnabled()) {
                return null
            }
            if (missing.isEmpty()) {
                data.processElevations2(null)
                return null
            }
            val prefix = ResourceUtils.getStringRes(R.string.missing_file)
            val builder = StringBuilder()
            val size = missing.size
            // With 20 entries, names 0..14 are appended, each followed by ", ", and the loop then
            // adds an ellipsis and stops. The result ends with the 15th name, ", " and the
            // ellipsis.
            for (i in 0 until size) {
                builder.append(missing[i].fileName)
                if (i < size - 1) {
                    builder.append(", ")
                }
                // list at most 15 files
                if (i == 14) {
                    builder.append("\u2026")
                    break
                }
            }
            return "$prefix $builder"
        }

        @JvmStatic
        fun indexSegment(index: Int, shift: Int): Int {
            return (index shr shift) and 0x1f
        }

        @JvmStatic
        fun isCalvoFenSwitchEnabled(info: MapSourceInfo): Boolean {
            val key = "KEY_B_MAP_${info.id}_QUICK_MAP_SWITCH"
            return PrefStore.prim.getValue(true, key) as Boolean
        }

        @JvmStatic
        fun isCrashReportFile(file: File): Boolean {
            if (file.isFile) {
                val regex = CrashFiles.fileNameRegex
                if (regex.matches(file.name)) {
                    if (isOomDumpFile(file)) {
                        return isRecentOomDump(file)
                    }
                    // keep reports for five days
                    if (System.currentTimeMillis() - file.lastModified() < 432000000L) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isHardwareConfig(config: Bitmap.Config): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE
        }

        @JvmStatic
        fun isOomDumpFile(file: File): Boolean {
            if (file.isFile) {
                if (file.name.startsWith("crash_oom_")) {
                    if (file.name.endsWith(".hprof")) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isSpecialMapSource(info: MapSourceInfo): Boolean {
            val id = info.mapFormat
            return id == 101606 || id == 101402
        }

        @JvmStatic
        fun isRecentOomDump(file: File): Boolean {
            if (isOomDumpFile(file)) {
                val age = System.currentTimeMillis() - file.lastModified()
                // keep memory dumps for one day
                if (age < 86400000L) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun lookupAndInterpolate(value: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
            val absValue = Math.abs(value)
            val sign = Math.signum(value)
            val index = Arrays.binarySearch(sourceValues, absValue)
            if (index >= 0) {
                return sign * targetValues[index]
            }
            // binarySearch encodes a miss as -(insertionPoint)-1, so upper is the first entry
            // above absValue and lower is the one below it.
            val upper = -(index + 1)
            val lower = upper - 1
            // For value 8 with the table above, lower=2 equals size-1, so the result is 5/4*8=10.
            // Because it multiplies by the signed value, the sign is kept without using sign.
            if (lower >= sourceValues.size - 1) {
                // beyond the table, scale linearly by the last entry
                val lastSource = sourceValues[sourceValues.size - 1]
                val lastTarget = targetValues[sourceValues.size - 1]
                if (lastSource == 0.0f) {
                    return 0.0f
                }
                return lastTarget / lastSource * value
            }
            val startSource: Float
            val endSource: Float
            val startTarget: Float
            val endTarget: Float
            // Below the first entry the segment starts at the origin. For value 0.5 it
            // interpolates between (0,0) and (1,2), which gives 1.
            if (lower == -1) {
                endSource = sourceValues[0]
                endTarget = targetValues[0]
                startSource = 0.0f
                startTarget = 0.0f
            } else {
                startSource = sourceValues[lower]
                endSource = sourceValues[upper]
                startTarget = targetValues[lower]
                endTarget = targetValues[upper]
            }
            // The fraction is clamped to 0..1. Equal endpoints, which can happen with duplicate
            // source entries, give fraction 0 instead of dividing by zero.
            val fraction = if (startSource == endSource) 0.0f else (absValue - startSource) / (endSource - startSource)
            return ((endTarget - startTarget) * Math.max(0.0f, Math.min(1.0f, fraction)) + startTarget) * sign
        }

        @JvmStatic
        fun pointToSegment(point: Vertex, start: Vertex, end: Vertex): Double {
            val startX = start.x
            val endX = end.x
            if (startX == endX && start.y == end.y) {
                return point.distance(start)
            }
            val dx2 = (endX - startX) * (endX - startX)
            val endY = end.y
            val startY = start.y
            val lengthSquared = (endY - startY) * (endY - startY) + dx2
            val pointX = point.x
            val pointY = point.y
            // position of the projection along the segment
            val r = ((endY - startY) * (pointY - startY) + (endX - startX) * (pointX - startX)) / lengthSquared
            // When r is 0 or less the projection falls before start, and when r is 1 or more it
            // falls past end, so the nearest point is that endpoint.
            if (r <= 0.0) {
                return point.distance(start)
            }
            if (r >= 1.0) {
                return point.distance(end)
            }
            // s is the cross product over the squared length, so sqrt(lengthSquared)*s is the
            // perpendicular distance. Example: point (1,1) with segment (0,0)-(2,0) gives
            // lengthSquared 4, r 0.5, s 0.5 and a result of 2*0.5=1.
            val s = Math.abs(((endX - startX) * (startY - pointY) - (endY - startY) * (startX - pointX)) / lengthSquared)
            return Math.sqrt(lengthSquared) * s
        }

        @JvmStatic
        fun pointToSegmentString(point: Vertex, line: Array<Vertex>): Double {
            if (line.isNotEmpty()) {
                var i = 0
                var minDistance = point.distance(line[0])
                while (i < line.size - 1) {
                    val start = line[i]
                    i++
                    val distance = pointToSegment(point, start, line[i])
                    if (distance < minDistance) {
                        minDistance = distance
                    }
                }
                return minDistance
            }
            throw IllegalArgumentException("Line array must contain at least one vertex")
        }

        @JvmStatic
        fun smear(hashCode: Int): Int {
            return (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        @JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            var loader = dynamiteClassLoader
            if (loader == null) {
                var thread = dynamiteThread
                if (thread == null) {
                    val mainGroup = Looper.getMainLooper().thread.threadGroup
                    if (mainGroup != null) {
                        synchronized(Void::class.java) {
                            try {
                                val groupCount = mainGroup.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                mainGroup.enumerate(groups)
                                var group: ThreadGroup? = null
                                for (i in 0 until groupCount) {
                                    if ("dynamiteLoader" == groups[i]!!.name) {
                                        group = groups[i]
                                        break
                                    }
                                }
                                val loaderGroup = group ?: ThreadGroup(mainGroup, "dynamiteLoader")
                                val threadCount = loaderGroup.activeCount()
                                val threads = arrayOfNulls<Thread>(threadCount)
                                loaderGroup.enumerate(threads)
                                var found: Thread? = null
                                for (i in 0 until threadCount) {
                                    if ("GmsDynamite" == threads[i]!!.name) {
                                        found = threads[i]
                                        break
                                    }
                                }
                                thread = found
                                if (found == null) {
                                    val created = DynamiteLoaderThread(loaderGroup, "GmsDynamite")
                                    thread = created
                                    created.contextClassLoader = null
                                    created.start()
                                }
                            } catch (e: SecurityException) {
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
                            }
                        }
                    }
                    dynamiteThread = thread
                }
                val loaderThread = thread
                if (loaderThread != null) {
                    synchronized(loaderThread) {
                        try {
                            loader = loaderThread.contextClassLoader
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
                        }
                    }
                }
                // Stored even when null, so the loader is read again from the thread on the next
                // call until it is non-null.
                dynamiteClassLoader = loader
            }
            return loader
        }

        @JvmStatic
        fun createDensity(context: Context): ScaledDensity {
            val fontScale = context.resources.configuration.fontScale
            return ScaledDensity(
                context.resources.displayMetrics.density,
                fontScale,
                FontScaleConverterFactory.forScale(fontScale) ?: LinearScaleConverter(fontScale)
            )
        }

        @JvmStatic
        fun appendAddressLine(address: Address, index: Int, text: String?) {
            if (text != null && text.length != 0) {
                val addressLine = address.getAddressLine(index)
                if (addressLine != null && addressLine.length != 0) {
                    address.setAddressLine(index, StringBuilder(addressLine).append(", ").append(text).toString())
                    return
                }
                address.setAddressLine(index, text)
            }
        }

        @JvmStatic
        fun boxTypeIfNeeded(type: Any, boxed: Boolean): Any {
            if (boxed) {
                val signature = type as TypeSignature
                if (signature is PrimitiveSignature) {
                    val kind = signature.jvmPrimitiveType
                    if (kind != null) {
                        val internalName = kind.wrapperFqName.toUnsafe().asString().replace('.', '/')
                        return ObjectSignature(internalName)
                    }
                }
            }
            return type
        }

        @JvmStatic
        fun checkNotNullFromProvides(value: Any?) {
            if (value != null) {
                return
            }
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }

        @JvmStatic
        fun closeQuietly(resource: AutoCloseable) {
            try {
                resource.close()
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.level.value <= 6) {
                    (Logger.logger ?: LoggerDefault.instance)
                        .logE(Logger.tag(category, null), "closeQuietly($resource)", e)
                }
            }
        }

        @JvmStatic
        fun getMissingFilesMessageForList(points: List<Location>): String? {
            if (points.isEmpty()) {
                return null
            }
            return buildMissingFilesMessage(ElevationData(points))
        }

        @JvmStatic
        fun getMissingFilesMessageForArray(locations: Array<Location>): String? {
            if (locations.isEmpty()) {
                return null
            }
            return buildMissingFilesMessage(ElevationData(locations))
        }

        @JvmStatic
        fun fillAltitude(activity: BaseActivity, points: List<Location>, callback: ElevationCallback) {
            val data = ElevationData(points)
            if (ElevationSettings.current.isEnabled() && data.validAreas.isEmpty()) {
                // small sets are computed directly, larger ones in a progress dialog
                if (data.locations.size < 100) {
                    callback.deliverResult(data.processElevations2(null))
                    return
                }
                val dialog = ProgressDialogFragment()
                // The task gets the callback, so with 100 or more points the result arrives
                // through the progress dialog instead of returning here.
                dialog.setProgressSource(ElevationComputeTask(data, callback))
                Dialogs.show(activity, dialog, "DIALOG_TAG_COMPUTE_ALTITUDE")
                return
            }
            val dialog = FillAltitudeDialog()
            dialog.elevationData = data
            dialog.missingItems = points
            dialog.resultHandler = callback
            Dialogs.show(activity, dialog, "DIALOG_TAG_FILL_ALTITUDE")
        }

        @JvmStatic
        internal fun createStorageFragment(root: StorageRoot?): StorageBrowserFragment {
            val category = LogCategory.CORE
            if (category.level.value <= 3) {
                (Logger.logger ?: LoggerDefault.instance)
                    .logD(Logger.tag(category, null), "create(0, $root)", null)
            }
            val fragment = StorageBrowserFragment()
            val bundle = Bundle()
            bundle.putInt("dataSource", 0)
            bundle.putString("customStorageRoot", if (root != null) root.path else "")
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun messageOf(resId: Int): UiMessage {
            return messageOfText(UiText(resId))
        }

        @JvmStatic
        fun messageOfText(text: UiText): UiMessage {
            return UiMessage(-9223372036854775807L) { title = text }
        }

        @JvmStatic
        fun dropFtsSyncTriggers(connection: SQLiteConnection) {
            val existingTriggers = buildList {
                connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
                    while (statement.step()) {
                        add(statement.getText(0))
                    }
                }
            }
            for (trigger in existingTriggers) {
                if (trigger.startsWith("room_fts_content_sync_")) {
                    connection.execSQL("DROP TRIGGER IF EXISTS $trigger")
                }
            }
        }

        @JvmStatic
        fun getAndroidTypefaceStyle(fontWeight: FontWeight, fontStyle: Int): Int {
            val isBold = fontWeight >= FontWeight.W600
            val isItalic = fontStyle == 1
            if (isItalic && isBold) {
                return 3
            }
            if (isBold) {
                return 1
            }
            if (isItalic) {
                return 2
            }
            return 0
        }

        @JvmStatic
        fun getFileFromContentProvider(context: Context, uri: Uri, mimeType: String?): File? {
            var type = mimeType
            val defaultLogger = LoggerDefault.instance
            var cursor: Cursor? = null
            var stream: InputStream? = null
            try {
                val metadata = ContentResolverUtils.getMetadata(context, uri)
                val category = LogCategory.CORE
                if (category.level.value <= 3) {
                    (Logger.logger ?: defaultLogger).logD(
                        Logger.tag(category, null),
                        "getFileFromContentProvider($context, $uri, $mimeType), metadata: $metadata",
                        null
                    )
                }
                if (metadata == null) {
                    return null
                }
                var name = metadata.displayName
                val missingExtension: Boolean
                // A missing display name is replaced by the current time in milliseconds. Because
                // that name has no extension, the extension is always added in that case.
                if (!Texts.hasText(name)) {
                    name = System.currentTimeMillis().toString()
                    missingExtension = true
                } else {
                    missingExtension = FileUtils.getExtension(name).length == 0
                }
                if (missingExtension) {
                    // The caller's mimeType wins. The metadata type is used only when the caller
                    // passed null or empty, so "photo" with metadata type image/jpeg can become
                    // photo.jpeg through getExtensionFromMimeType.
                    if (mimeType == null || mimeType.length == 0) {
                        type = metadata.mimeType
                    }
                    name = name + "." + getExtensionFromMimeType(type)
                }
                val directory = StorageDir.TEMP_DIR.let { app.common.AppUtils.getDirCache2(it) }.absolutePath
                val path = FileUtils.createUniqueFilePath(
                    directory,
                    FileUtils.getBaseName(name),
                    FileUtils.getExtension(name),
                    false
                )
                val file = File(path!!)
                FileUtils.createFile3(file)
                stream = context.contentResolver.openInputStream(uri)
                FileUtils.writeStream(stream!!, file)
                // Only files that FileTypes classifies as images get their EXIF data read and
                // written back, so the metadata written reflects any time filled in below.
                if (FileTypes.isOfType(file.absolutePath, FileCategory.IMAGE)) {
                    val exif = ExifIO.read(file) ?: ExifData()
                    // take the capture time from the provider when the image has none
                    if (exif.time == 0L) {
                        cursor = context.contentResolver.query(uri, null, null, null, null)
                        if (cursor != null && cursor.moveToFirst()) {
                            // A datetaken value that does not parse to a positive number leaves
                            // the EXIF time at 0.
                            StreamUtils.parseLong(ContentResolverUtils.getString(cursor, "datetaken"))
                                .takeIf { it > 0L }
                                ?.let { exif.time = it }
                        }
                    }
                    ExifIO.write(file, exif)
                }
                if (category.level.value <= 3) {
                    (Logger.logger ?: defaultLogger).logD(
                        Logger.tag(category, null),
                        "getFileFromContentProvider($context, $uri, $mimeType), return $file",
                        null
                    )
                }
                return file
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.level.value <= 6) {
                    (Logger.logger ?: defaultLogger).logE(
                        Logger.tag(category, null),
                        "getFileFromContentProvider($context, $uri, $type)",
                        e
                    )
                }
                // The notice is shown only for a SecurityException whose message exactly matches
                // "<package> has no access to <uri>", only on Android 11, and only once per
                // process thanks to noAccessNoticeShown. It also needs a valid current activity,
                // and the flag is set only when the notice is actually scheduled on the UI thread.
                if (e is SecurityException) {
                    val message = e.message
                    if (message != null
                        && message == AppContext.app.packageName + " has no access to " + uri
                        && Platform.isAndroid11
                        && !noAccessNoticeShown
                    ) {
                        AppContext.currentActivity
                            ?.takeIf { app.activity.ActivityUtils.isActivityValid(it) }
                            ?.let { activity ->
                                noAccessNoticeShown = true
                                Scheduler.runOnUi { AccessDialogs.showNoAccess(activity) }
                            }
                    }
                }
                return null
            } finally {
                if (cursor != null) {
                    StreamUtils.closeQuietly(cursor)
                }
                if (stream != null) {
                    StreamUtils.closeQuietly(stream)
                }
            }
        }

        @JvmStatic
        fun getExtensionFromMimeType(mimeType: String?): String {
            val extension = FileUtils.getExtension(mimeType ?: "")
            if (Texts.hasText(extension)) {
                return extension
            }
            return mimeType?.substringAfterLast('/', "") ?: ""
        }

        @JvmStatic
        fun getTracksDatabase(): TracksDatabase {
            val instance = TracksDatabase.instance
            if (instance == null) {
                return synchronized("DbTracksProvider") {
                    var database = TracksDatabase.instance
                    if (database == null) {
                        val root = AppContext.app.getSecondaryDirectory()
                        // The file lives at data/database/tracks.db under the app's secondary
                        // directory.
                        val path = File(root, "data/database/tracks.db").absolutePath
                        val config = DbConfig(path, 21, 1)
                        database = TracksDatabase(config)
                        database.initialize()
                        TracksDatabase.instance = database
                    }
                    database
                }
            }
            return instance
        }

        @JvmStatic
        fun getTooltipText(view: View, text: CharSequence?): CharSequence? {
            if (!TextUtils.isEmpty(text)) {
                return text
            }
            if (view is MaterialButton) {
                val button: TextView = view
                if (!TextUtils.isEmpty(button.text)) {
                    return button.text
                }
            }
            return view.contentDescription
        }

        @JvmStatic
        fun nullable(serializer: ValueSerializer): ValueSerializer {
            if (serializer.descriptor.isNullable) {
                return serializer
            }
            return NullableSerializer(serializer)
        }

        @JvmStatic
        fun findConfiguredDir(root: File, key: String): File? {
            val configFile = File(root, "storageconfig.txt")
            var reader: BufferedReader? = null
            var candidate: File? = null
            var found: File? = null
            try {
                reader = BufferedReader(FileReader(configFile))
                while (true) {
                    val line = reader.readLine() ?: break
                    val trimmed = line.trim { it <= ' ' }
                    if (trimmed.startsWith("#") || !trimmed.startsWith(key)) {
                        continue
                    }
                    val value = trimmed.substring(key.length).trim { it <= ' ' }
                    val dir = if (value.startsWith("/")) File(value) else File(root, value)
                    candidate = dir
                    // On a normal read, a configured directory that does not exist yields null.
                    if (dir.exists()) {
                        found = dir
                    }
                    break
                }
            } catch (e: Exception) {
                try {
                    reader?.close()
                } catch (ignored: Exception) {
                }
                return candidate
            } catch (e: Throwable) {
                try {
                    reader?.close()
                } catch (ignored: Exception) {
                }
                throw e
            }
            try {
                reader?.close()
            } catch (ignored: Exception) {
            }
            return found
        }

        @JvmStatic
        fun getStateForId(id: Long): Int {
            if (id < 0L) {
                return 0
            }
            if (id > 1000000000L || id == 999899899L) {
                return 3
            }
            return 1
        }

        /**
         * Section header row of an item list titled with the string resource [titleRes]: an item
         * with the unset id that carries only its title, the form the list screens show as a
         * header (as CommonUtils.header builds it). The apps menu, the add-ons list and the share
         * dialog put one above each group of actions.
         */
        @JvmStatic
        fun createLazyList(titleRes: Int): UiMessage =
            UiMessage(-9223372036854775807L).apply {
                // The same construction as messageOfText, with the title built from a resource id.
                title = UiText(titleRes)
            }
    }
}
