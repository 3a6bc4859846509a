@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package helpers

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.annotation.AttrRes
import apierrors.StatusExceptions
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.Type
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import composition.MutableValue
import composition.Slots
import cursors.CursorMapperAdapter
import customsources.CustomSourceFactory
import app.files2.FileUtils
import foundation.ModifierExtensions
import graphics.Colors
import graphics.OutlineBase
import org.sqlite.SQLiteConnection
import layout.Failures
import layout.Spacing
import logging.SqliteLog
import mappers.TableExistsMapper
import mapservices.ServiceType
import mapsources.MapSourceProvider
import mathutil.MathUtils
import weltatra.android.locus.R
import runtime.NodeSetters
import notifications.NotificationAction as NotificationActionType
import notifications.AppNotification as NotificationData
import notifications.NotificationPriority
import notifications.NotificationState as NotificationStatus
import notifications.NotificationSource
import notifications.NotificationType
import app.notification2.NotificationEntity
import app.notify4.NotificationHelper
import org.sqlite.JDBC
import org.sqlite.SQLiteOpenMode
import app.chart.ticks.AnchorSide
import app.chart.ticks.LayerOrder
import rowreaders.FirstStringMapper
import spatial.SpatialDatabase
import spatial.SpatialDatabases
import themechecks.ThemeErrors
import tilesources.TileSourceFactory
import typography.FontFamilies
import modifier.ModifierMaterializer
import units.TextUnits
import wmssources.WmsSourceFactory
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Constructor
import java.sql.SQLException
import java.util.Date
import java.util.EnumSet
import java.util.Properties
import java.util.concurrent.ScheduledExecutorService
import runtime.shouldExecute

/**
 * The helpers of [AppHelpersUnbuiltCases] (the first-commit class, which stays out of the build) that the
 * program builds: every member that compiles as written. The library copies that nothing calls (the
 * compass screen's Compose blocks headingReadout, fovControl, fovInfoLabel, calibrationOverlay,
 * magneticInfoLabel and iconTextFieldRow, the overlay styles, the notification builder, the read-only
 * database, the singleton cache, wrapString and toStringArray) stay in the unbuilt class. Its
 * createExporters and findExportType list another version's export formats; the ones here are
 * written from this version's app.export formats.
 */
abstract class AppHelpers {

    abstract fun calculateMargin(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getEdge(): Int

    abstract fun createAnimator(modeToLoad: Int, view: View): ViewPropertyAnimator?

    companion object {

        /**
         * The activity that hosts [context] as a FragmentActivity ([uiutils.UiUtils.findActivity]),
         * or null; with [required] it throws when none is found (AttachmentActions: the host of the
         * audio recording).
         */
        @JvmStatic
        fun findHostActivity(context: Context, required: Boolean): androidx.fragment.app.FragmentActivity? =
            uiutils.UiUtils.findActivity(context, required) as? androidx.fragment.app.FragmentActivity

        /**
         * MIME type of the file extension or path [path] (zc.AppHelpers.getMimeTypeByPath2, which
         * also takes a bare extension such as "mp3"), as PickerContract lists the audio types.
         */
        @JvmStatic
        fun getMimeTypeByPath2(path: String): String = zc.AppHelpers.getMimeTypeByPath2(path)

        /**
         * The bitmap scaled to [width], keeping its aspect ratio ([app.util10.AppHelpers]'s
         * scaling), as the icon style code (locus.api.objects.extra.GeoDataStyles) shrinks oversized icons.
         */
        @JvmStatic
        fun scaleBitmapToWidth(src: android.graphics.Bitmap, width: Int): android.graphics.Bitmap =
            app.util10.AppHelpers.scaleBitmapToWidth(src, width)

        /**
         * [value] kept within [min]..[max] (Kotlin's coerceIn), as SignalStrengthListener turns the
         * signal level (0..4, times 20) into a percentage.
         */
        @JvmStatic
        fun coerceInInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

        // This is created lazily by getScheduler. Volatile makes a fully built instance visible to
        // other threads without locking.
        @JvmField
        @Volatile
        var mainThreadScheduler: MainThreadScheduler? = null

        const val DEFAULT_PRIMARY: Int = 0

        const val DEFAULT_SECONDARY: Int = 0

        /**
         * The Hilt entry point [entryPoint] of the application that [context] belongs to.
         */
        @JvmStatic
        fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T =
            dagger.hilt.EntryPoints.get(context.applicationContext, entryPoint)

        @JvmStatic
        fun getRequiredBundle(key: String, bundle: Bundle): Bundle? {
            val result: Bundle? = bundle.getBundle(key)
            if (result != null) {
                return result
            }
            util.ThrowHelpers.illegalArgument(
                "No valid saved state was found for the key '" + key +
                    "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
            )
            return null
        }

        @JvmStatic
        fun classifyActionCode(actionCode: Int): Int =
            when (actionCode) {
                ACTION_MOVE_CURSOR,
                ACTION_MODE_SELECT_ALL,
                ACTION_GOTO_PREVIOUS_WORD -> ACTION_TYPE_REGULAR
                ACTION_GOTO_NEXT_WORD,
                ACTION_END_CURSOR_SELECTION -> ACTION_TYPE_NAVIGATIONAL
                else -> ACTION_TYPE_UNSUPPORTED
            }

        // The cause's message is appended, showing "null" when it has none. initCause is allowed
        // here because the message-only constructor leaves the cause unset.
        @JvmStatic
        fun wrapWithMessage(cause: Exception, message: String): RuntimeException =
            RuntimeException("${message}: ${cause.message}").also { it.initCause(cause) }

        @JvmStatic
        fun findViewAncestor(
            info: EditorInfo,
            connection: InputConnection?,
            editText: TextView
        ) {
            if (connection != null && info.hintText == null) {
                // Walks up to the outermost parent view; nothing else is done with it.
                var parent = editText.parent
                while (parent is View) {
                    parent = parent.getParent()
                }
            }
        }

        @JvmStatic
        fun resolveThemeAttribute(@AttrRes attrRes: Int, theme: Resources.Theme): TypedValue? {
            val resolved = TypedValue()
            // resolveRefs is true, so references are followed to the final value. An unresolved
            // attribute gives null.
            return if (theme.resolveAttribute(attrRes, resolved, true)) resolved else null
        }

        @JvmStatic
        fun getThemeBoolean(context: Context, @AttrRes attrRes: Int, fallback: Boolean): Boolean =
            resolveThemeBoolean(context.getTheme(), attrRes, fallback)

        @JvmStatic
        fun resolveThemeBoolean(
            theme: Resources.Theme,
            @AttrRes attrRes: Int,
            fallback: Boolean
        ): Boolean {
            val value = resolveThemeAttribute(attrRes, theme)
            // Any attribute that is not a boolean, or not set at all, returns the fallback instead
            // of being misread.
            if (value == null || value.type != TypedValue.TYPE_INT_BOOLEAN) return fallback
            return value.data != 0
        }

        @JvmStatic
        fun getThemeInt(context: Context, @AttrRes attrRes: Int, fallback: Int): Int {
            val resolved = resolveThemeAttribute(attrRes, context.getTheme())
            // Only decimal integers are accepted. A hex-typed attribute also returns the fallback.
            if (resolved == null || resolved.type != TypedValue.TYPE_INT_DEC) {
                return fallback
            }
            return resolved.data
        }

        @JvmStatic
        fun getMinTouchTargetSize(context: Context): Int {
            val theme = context.getTheme()
            val attribute = resolveThemeAttribute(R.attr.minTouchTargetSize, theme)
            // NaN marks an attribute that is missing or not a dimension, which falls back to the
            // dimension resource. toInt truncates, so 47.9 px becomes 47.
            val fromAttr =
                if (attribute == null || attribute.type != TypedValue.TYPE_DIMENSION) {
                    Float.NaN
                } else {
                    attribute.getDimension(theme.getResources().getDisplayMetrics())
                }
            val result =
                if (fromAttr.isNaN()) {
                    context.getResources().getDimension(R.dimen.mtrl_min_touch_target_size)
                } else {
                    fromAttr
                }
            return result.toInt()
        }

        @JvmStatic
        fun requireThemeAttribute(@AttrRes attrRes: Int, view: View): TypedValue? {
            val context = view.getContext()
            // getCanonicalName is null for anonymous and local classes, and the message then shows
            // "null".
            val name = view.javaClass.getCanonicalName()
            val resolved = resolveThemeAttribute(attrRes, context.getTheme())
            if (resolved != null) {
                return resolved
            }
            ThemeErrors.failFormatted(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                arrayOf<Any?>(name, context.getResources().getResourceName(attrRes))
            )
            // This point is reached only if ThemeErrors.failFormatted returns.
            return null
        }

        @JvmStatic
        fun <T> completeTask(
            status: Status,
            result: T,
            completer: TaskCompletionSource<T>
        ) {
            // Exactly one of setResult or setException is called. TaskCompletionSource throws if
            // the task was already completed.
            if (status.isSuccess) {
                completer.setResult(result)
            } else {
                completer.setException(StatusExceptions.toException(status))
            }
        }

        // Every enum is converted by name, so valueOf throws IllegalArgumentException if a
        // constant exists on only one side.
        @JvmStatic
        fun convertToNotificationModel(entity: NotificationEntity): NotificationData =
            NotificationData(
                id = entity.id,
                title = entity.title,
                message = entity.message,
                image = entity.image,
                created = Date(entity.created),
                channelId = entity.channelId,
                priority = NotificationPriority.valueOf(entity.priority.name),
                source = NotificationSource.valueOf(entity.appearance.name),
                type = NotificationType.valueOf(entity.type.name),
                primaryAction = NotificationActionType.valueOf(entity.primaryAction.name),
                primaryActionData = entity.primaryActionData,
                secondaryActionName = entity.secondaryActionName,
                secondaryAction = NotificationActionType.valueOf(entity.secondaryAction.name),
                secondaryActionData = entity.secondaryActionData,
                tertiaryActionName = entity.tertiaryActionName,
                tertiaryAction = NotificationActionType.valueOf(entity.tertiaryAction.name),
                tertiaryActionData = entity.tertiaryActionData,
                state = NotificationStatus.valueOf(entity.state.name)
            )

        // Integer division truncates toward zero. Example: 1_234_567 ms becomes 1_234_000, and
        // -1_500 becomes -1_000. A null date stays null.
        @JvmStatic
        fun truncateToSeconds(date: Date?): Date? {
            val millis = date?.getTime()
            return millis?.let { Date(it / 1000 * 1000) } ?: date
        }

        @JvmStatic
        fun isNumberInRange(
            minValue: Double,
            maxValue: Double,
            candidate: String
        ): Boolean {
            // Unparsable text becomes Double.MAX_VALUE, which fails unless maxValue is MAX_VALUE.
            // "NaN" parses, but NaN fails both comparisons.
            val number =
                try {
                    candidate.toDouble()
                } catch (_: Exception) {
                    Double.MAX_VALUE
                }
            return minValue <= number && number <= maxValue
        }

        @JvmStatic
        fun parseDoubleClamped(
            minValue: Double,
            maxValue: Double,
            candidate: String
        ): String {
            // Unparsable text is logged and replaced with minValue before the range step.
            val value =
                try {
                    candidate.toDouble()
                } catch (e: Exception) {
                    SqliteLog.error(e, "Parsing error String -> Double for $candidate")
                    minValue
                }
            return MathUtils.interpolate(value, minValue, maxValue).toString()
        }

        // Types are matched by enum name, and an unknown name falls back to Type.WMS.
        @JvmStatic
        fun findTypeByName(name: ServiceType): Type =
            Type.entries.firstOrNull { it.name == name.name } ?: Type.WMS

        @JvmStatic
        fun packBooleansToByte(booleans: ArrayList<Boolean>): Byte {
            var result = 0
            // Index 0 becomes the most significant bit. Example: [true, false, false, false,
            // false, false, false, true] gives 0x81, which is -127 as a Byte. A list of any other
            // size is reported through util.ThrowHelpers.illegalArgument, and 0 is returned if that call comes
            // back.
            if (booleans.size == BYTE_CAPACITY_BITS) {
                for ((index, value) in booleans.withIndex()) {
                    if (value) {
                        result = result or (1 shl (BYTE_CAPACITY_BITS - 1 - index))
                    }
                }
                return result.toByte()
            }
            util.ThrowHelpers.illegalArgument("Exactly 8 booleans are required")
            return 0
        }

        @JvmStatic
        fun unpackByteToBooleans(byte: Byte): ArrayList<Boolean> {
            // Shifts run from 7 down to 0, mirroring packBooleansToByte. The sign extension from
            // toInt is harmless because only bit 0 is kept after each shift, so -127 decodes back
            // to true, six falses and true.
            val shifts = (BYTE_CAPACITY_BITS - 1) downTo 0
            // The result always has exactly 8 entries; the capacity of 10 is only an initial size.
            val list = ArrayList<Boolean>(10)
            for (shift in shifts) {
                list.add(((byte.toInt() shr shift) and 1) == 1)
            }
            return list
        }

        @JvmStatic
        fun openSpatialiteDatabase(databaseFile: File): SpatialDatabase {
            if (!FileUtils.isValidFile(databaseFile)) {
                val path = "Invalid file $databaseFile"
                throw FileNotFoundException(path)
            }
            val path = databaseFile.absolutePath
            val properties =
                Properties().apply {
                    // Extension loading must be enabled for the load_extension call below to
                    // succeed.
                    put("enable_load_extension", "true")
                    val modeMask = EnumSet.of(SQLiteOpenMode.READWRITE, SQLiteOpenMode.CREATE)
                    var mask = 0
                    // open_mode takes the OR of the chosen flags, here read-write plus create.
                    for (mode in modeMask) mask = mask or mode.flag
                    put("open_mode", mask.toString())
                }

            val sqliteDriver = SpatialDatabases.driver.value as JDBC
            val connection =
                sqliteDriver.connect("jdbc:sqlite:$path", properties)
                    ?: throw SQLException("Failed to create SQLite connection: $path")

            val spatialConnection = connection as SQLiteConnection
            try {
                spatialConnection.createStatement().use { statement ->
                    try {
                        statement.execute("SELECT load_extension('mod_spatialite')")
                        val url = connection.metaData.url
                        // SpatiaLite metadata is initialised only for in-memory databases; file
                        // databases are expected to have it already.
                        if (url != null && url.contains(":memory:", false)) {
                            statement.execute("SELECT InitSpatialMetaData(1)")
                        }
                    } catch (e: SQLException) {
                        Log.e("SqliteDatabase", "SpatiaLite init failed: ${e.message}", e)
                        // The error is logged and rethrown. use closes the statement either way.
                        throw e
                    }
                }
            } catch (e: Exception) {
                // The connection is closed before the error propagates.
                connection.close()
                throw e
            }
            return SpatialDatabase(spatialConnection)
        }

        @JvmStatic
        fun findMapDatabase(mapFile: File): File? {
            // The replace ignores case. Example: /maps/city.osm.map is tried as /maps/city.poi.db,
            // then /maps/city.osm.db. A path without .osm.map is left unchanged and passes the
            // suffix check only if it already ends with that suffix.
            val poiPath = mapFile.absolutePath.replace(".osm.map", ".poi.db", true)
            if (poiPath.endsWith(".poi.db", true) && File(poiPath).exists()) {
                return File(poiPath)
            }
            val osmPath = mapFile.absolutePath.replace(".osm.map", ".osm.db", true)
            if (osmPath.endsWith(".osm.db", true) && File(osmPath).exists()) {
                return File(osmPath)
            }
            return null
        }

        @JvmStatic
        fun getScheduler(): ScheduledExecutorService {
            // The field is @Volatile and read once into a local. The second check under the class
            // lock stops two threads from each building a scheduler.
            val current = mainThreadScheduler
            if (current != null) {
                return current
            }
            synchronized(AppHelpers::class.java) {
                if (mainThreadScheduler == null) {
                    mainThreadScheduler = MainThreadScheduler(Handler(Looper.getMainLooper()))
                }
            }
            return mainThreadScheduler!!
        }

        @JvmStatic
        fun createTypeProvider(name: ServiceType): MapSourceProvider? {
            val type = findTypeByName(name)
            // This depends on Type's declaration order (0 custom, 1 tile, 2 WMS); reordering its
            // entries changes which factory is used.
            return when (type.ordinal) {
                1 -> TileSourceFactory.create()
                2 -> WmsSourceFactory.create()
                0 -> CustomSourceFactory.create()
                else -> {
                    Failures.unreachable()
                    null
                }
            }
        }

        @JvmStatic
        fun readMetadataValue(database: SpatialDatabase, key: String): String? {
            var tableExists = false
            try {
                // The table name is bound as a value, and = compares it case-sensitively, so only
                // a table named exactly MetaData matches.
                val args = arrayOf<Any?>("MetaData")
                val mapper = TableExistsMapper(4)
                val exists = database.query(
                    """
                    SELECT 1
                    FROM sqlite_master
                    WHERE type = 'table' AND name = ?
                    LIMIT 1
                    """.trimIndent(),
                    args,
                    CursorMapperAdapter(4, mapper)
                ) as Boolean?
                if (exists != null) {
                    tableExists = exists
                }
            } catch (_: Exception) {
            }
            // Any failure during the existence check leaves tableExists false, so that database
            // reads as having no metadata.
            if (tableExists) {
                try {
                    val query = "SELECT value FROM MetaData WHERE id == ?"
                    val mapper = FirstStringMapper(2)
                    return database.query(query, arrayOf<Any?>(key), CursorMapperAdapter(4, mapper)) as String?
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        val logger: ILogger? = Logger.instance
                        (logger ?: LoggerDefault)
                            .error(Logger.buildTag(category, null), "getMetadata($database, $key)", e)
                    }
                    return null
                }
            }
            return null
        }

        @JvmStatic
        fun mapKeyCodeToOption(keyCode: Int): Int =
            when (keyCode) {
                ACTION_MOVE_CURSOR -> 0
                ACTION_MODE_SELECT_ALL,
                ACTION_GOTO_NEXT_WORD -> 1
                ACTION_GOTO_PREVIOUS_WORD,
                ACTION_END_CURSOR_SELECTION -> 2
                else -> -1
            }

        @JvmStatic
        fun removeMatchingElement(
            collection: MutableCollection<Any?>,
            selectFirst: Boolean,
            predicate: (Any?) -> Boolean
        ): Pair<Int, Any?> {
            // With selectFirst, only the first match is removed and (1, match) is returned.
            // Otherwise every match is removed and the count comes back with the last match, so
            // [a, b, a] without a gives (2, a). A null element can be the match, so the count is
            // what tells "none found" apart.
            val initialCount = collection.size
            val iterator = collection.iterator()
            var matched: Any? = null

            while (iterator.hasNext()) {
                val candidate = iterator.next()
                if (predicate(candidate)) {
                    iterator.remove()
                    if (selectFirst) {
                        return 1 to candidate
                    }
                    matched = candidate
                }
            }
            return (initialCount - collection.size) to matched
        }

        // 60_000 × 2 = 120_000 ms, which is two minutes.
        private const val VALIDITY_IN_MS = 60_000L * 2

        private const val ACTION_TYPE_NAVIGATIONAL = 1

        private const val ACTION_TYPE_REGULAR = 0

        private const val ACTION_TYPE_UNSUPPORTED = 2

        private const val BYTE_CAPACITY_BITS = 8

        private const val ACTION_END_CURSOR_SELECTION = 121

        private const val ACTION_GOTO_PREVIOUS_WORD = 120

        private const val ACTION_MOVE_CURSOR = 103

        private const val ACTION_GOTO_NEXT_WORD = 111

        private const val ACTION_MODE_SELECT_ALL = 110

        /** [content] with the enabled state [enabled] ([zc.AppHelpers.toggleableContent]), as FolderChooserContent calls it here. */
        @JvmStatic
        fun toggleableContent(
            enabled: Boolean,
            content: androidx.compose.runtime.internal.ComposableLambda?,
            composer: androidx.compose.runtime.Composer,
            changed: Int
        ) = zc.AppHelpers.toggleableContent(enabled, content, composer, changed)

        /** [value] pixels in dp ([zc.AppHelpers.pxFloatToDp]), as the route planner's bubbles call it here. */
        @JvmStatic
        fun pxFloatToDp(value: Float, composer: androidx.compose.runtime.Composer): Float = zc.AppHelpers.pxFloatToDp(value, composer)

        /** [value] dp in pixels ([zc.AppHelpers.dpFloatToPx]), as RouteWaypointContent calls it here. */
        @JvmStatic
        fun dpFloatToPx(value: Float, composer: androidx.compose.runtime.Composer): Float = zc.AppHelpers.dpFloatToPx(value, composer)

        /**
         * The view model store of the activity that hosts [context] ([findHostActivity]), as the
         * location panel keys its view models there; throws when [context] belongs to no activity.
         */
        @JvmStatic
        fun getViewModelStoreOwner(context: Context, required: Boolean): androidx.lifecycle.ViewModelStoreOwner =
            findHostActivity(context, required) ?: throw IllegalStateException("No activity hosts $context")

        /**
         * Every export and upload target of this version, built anew on each call: the file formats
         * first (GPX, KML/KMZ, FIT, CSV, TCX, DXF, Ov2; kind 1), then the online services (Ride With
         * GPS, RunKeeper, Strava, Velo Hero, OpenStreetMap, Runalyze; kind 2), in the first commit's
         * order. DataExportTypeDialog adds a header whenever the kind changes, so each kind stays in
         * one run; the first entry (GPX) is the default of ExportSettings and DataExportActivity.
         * findExportType returns the first entry with a matching sort order, so the order also
         * decides duplicates.
         */
        @JvmStatic
        fun createExporters(): ArrayList<app.export.ExportFormat> {
            val exporters = ArrayList<app.export.ExportFormat>()
            exporters.add(app.export.TypedExportFormat(2))
            exporters.add(app.export.TypedExportFormat(3))
            exporters.add(app.export.FitExportFormat())
            exporters.add(app.export.TypedExportFormat(0))
            exporters.add(app.export.TypedExportFormat(5))
            exporters.add(app.export.TypedExportFormat(1))
            exporters.add(app.export.TypedExportFormat(4))
            exporters.add(app.export.ExportType(app.export.ExportType.TYPE_RIDE_WITH_GPS))
            exporters.add(app.export.ExportType(app.export.ExportType.TYPE_RUNKEEPER))
            exporters.add(app.export.ExportType(app.export.ExportType.TYPE_STRAVA))
            exporters.add(app.export.ExportType(app.export.ExportType.TYPE_VELO_HERO))
            exporters.add(app.export.OsmUploadFormat())
            exporters.add(app.export.ExportType(app.export.ExportType.TYPE_RUNALYZE))
            return exporters
        }

        /**
         * The target whose sort order is [type] (the id that ExportSettings stores as
         * "exportFormat" and the export type dialog hands back), or null after a warning.
         */
        @JvmStatic
        fun findExportType(type: Int): app.export.ExportFormat? {
            for (format in createExporters()) {
                if (format.sortOrder == type) {
                    return format
                }
            }
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                val logger: ILogger? = Logger.instance
                (logger ?: LoggerDefault)
                    .warn(Logger.buildTag(category, null), "getExportType($type), unable to find ExportType", null)
            }
            return null
        }
    }
}
