package app.dispatch5

import android.content.Context
import android.database.Cursor
import android.location.LocationManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.attachments.AttachmentType
import app.attachments.detail.AttachmentHost
import app.file.StorageFile
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import media.MediaKind
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.form.InvalidResult
import app.form.ValidResult
import app.form.ValidationResult
import app.ui6.AnnotatedText

import app.actions7.ActionItem
import app.context.ResourceUtils
import app.listing.ListItemParams
import weltatra.android.locus.R
import locus.api.android.objects.LocusInfo
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingWaypoint

/**
 * Checks of values typed into forms, and device display and location queries.
 */
object DeviceUtils {

    /**
     * Row of an action in a list of actions (the functions-panel action picker of
     * ActionRegistry.g): the action's ID as the row ID, its title (with badge) as the title, its
     * hint as the summary (none when it has no hint), its drawable as the icon, and the action
     * itself as the row's value.
     */
    @JvmStatic
    fun toListItem(action: ActionItem): ListItemParams {
        val item = ListItemParams(action.actionId)
        item.title = action.getTitleWithBadge()
        if (action.hintRes != -1) {
            item.summary = ResourceUtils.getStringRes(action.hintRes)
        }
        item.extra = action.getDrawable()
        item.payload = action
        return item
    }

    /**
     * Row of an action in a Compose list of actions (the apps menu, the share dialog, the
     * add-content screen): the action's ID as the row ID, its title (with badge), its icon (a
     * question mark when it has none) and the action itself as the row's payload, which the list
     * runs when the row is tapped (app.folder.FolderListLambda). With [withHint] the action's hint
     * is the row's description (the apps menu); without it the row has none, and a caller may set
     * its own (the add-content screen's import row).
     */
    @JvmStatic
    fun buildActionItem(action: ActionItem, withHint: Boolean): app.list.ListItemParams {
        val item = app.list.ListItemParams(action.actionId)
        item.title = AnnotatedText(action.getTitleWithBadge().toString())
        if (withHint && action.hintRes > 0) {
            item.description = AnnotatedText(action.hintRes, emptyArray<AnnotatedText>())
        }
        item.icon = action.buildIcon2()
        item.payload = action
        return item
    }

    /**
     * Check a parsed value of a form field against its limits.
     *
     * @param value parsed value, `null` if the text could not be parsed
     * @param min smallest allowed value
     * @param max largest allowed value
     * @param minRecommended optional smallest recommended value: a smaller value is accepted
     * with a warning
     * @return [ValidResult] with the value (and the warning), or [InvalidResult] with the error
     */
    @JvmStatic
    fun <T : Comparable<T>> validateRange(value: T?, min: T, max: T, minRecommended: T?): ValidationResult<*> {
        if (value == null) {
            return InvalidResult<T>(AnnotatedText(R.string.invalid_value))
        }
        if (value < min) {
            return InvalidResult<T>(AnnotatedText(R.string.value_below_minimum_X, AnnotatedText(min.toString())))
        }
        if (value > max) {
            return InvalidResult<T>(AnnotatedText(R.string.value_above_maximum_X, AnnotatedText(max.toString())))
        }
        if (minRecommended != null && value < minRecommended) {
            return ValidResult(value, AnnotatedText(R.string.value_below_recommended_minimum_X,
                AnnotatedText(minRecommended.toString())))
        }
        return ValidResult(value, null)
    }

    /**
     * Convert density independent pixels to screen pixels (rounded).
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Height of the screen in pixels.
     */
    @JvmStatic
    fun screenHeightPx(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Check if the device's location is in the high-accuracy mode: both satellite (GPS) and
     * network location are enabled.
     */
    @JvmStatic
    fun isLocationHighAccuracy(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return try {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            false
        }
    }

    // ATTACHMENTS (added by D3 for the attachments composable of app.holder.AppUtils)

    /**
     * Prepare the paths of a new media file of the given [kind]: [targetPath] gets the final
     * file in the host's media directory (named after the current time, "yyyyMMdd_HHmmss" plus
     * [extension], with a counter when taken), [capturePath] a temporary file beside it that a
     * camera writes to before the result is moved (or resized) to the target.
     */
    @JvmStatic
    fun updateAttachmentPaths(
        host: AttachmentHost,
        targetPath: MutableState<Any?>,
        capturePath: MutableState<Any?>,
        kind: MediaKind,
        extension: String
    ) {
        val dir = File(host.getMediaDirectory(kind))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val base = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        var target = File(dir, base + extension)
        var index = 1
        while (target.exists()) {
            target = File(dir, base + "_" + index + extension)
            index++
        }
        targetPath.value = target.absolutePath
        capturePath.value = File(dir, "tmp_" + target.name).absolutePath
    }

    /**
     * Add the media file at [path] to the edited attachments: the file must exist and must not
     * be in the list yet ([attachmentsState] holds the current list). [afterAction] gets the file
     * before the attachment (type from [kind], [name] as its title, created now) is passed to the
     * callback held in [onAddedState].
     *
     * @return `true` if the attachment was added
     */
    @JvmStatic
    fun validateAndAddAttachment2(
        host: AttachmentHost?,
        attachmentsState: State<*>,
        onAddedState: State<*>,
        path: String,
        name: String,
        kind: MediaKind,
        afterAction: ((StorageFile) -> Any?)?
    ): Boolean {
        val file = File(path)
        if (!file.exists()) {
            logWarning("validateAndAddAttachment2($path, $name, $kind), file does not exist")
            return false
        }
        val current = attachmentsState.value as? List<*>
        if (current != null && current.any { (it as? Attachment)?.url == file.absolutePath }) {
            logWarning("validateAndAddAttachment2($path, $name, $kind), already attached")
            return false
        }
        afterAction?.invoke(StorageFile(file))
        val type = when (kind) {
            MediaKind.PHOTO -> AttachmentType.PHOTO
            MediaKind.VIDEO -> AttachmentType.VIDEO
            MediaKind.AUDIO -> AttachmentType.AUDIO
            else -> AttachmentType.OTHER
        }
        val attachment = BaseAttachment(
            url = file.absolutePath,
            created = Date(),
            type = type,
            title = name
        )
        @Suppress("UNCHECKED_CAST")
        (onAddedState.value as (Any?) -> Unit).invoke(attachment)
        return true
    }

    /**
     * The empty array passed for an optional vararg parameter of the array [type] (e.g. an empty
     * String[] for 'vararg names: String', an empty int[] for 'vararg ids: Int').
     */
    @JvmStatic
    fun defaultEmptyArray(type: kotlin.reflect.KType): Any {
        val erased = (type.classifier as? kotlin.reflect.KClass<*>)?.java
        if (erased == null || !erased.isArray) {
            throw IllegalArgumentException(
                "Cannot instantiate the default empty array of type ${erased?.simpleName}, because it is not an array type"
            )
        }
        return java.lang.reflect.Array.newInstance(erased.componentType, 0)
    }

    /**
     * Adds [waypoint] to the waypoints of the geocache [point]: at [insertAt] when that is a
     * position of the list (0 to its size), else at its end. [replaceAt], when it names a waypoint
     * of the list, instead puts [waypoint] in that waypoint's place (every caller passes -1).
     *
     * @return false when [point] has no geocaching data to hold waypoints
     */
    @JvmStatic
    fun insertWaypoint(point: Point, waypoint: GeocachingWaypoint, insertAt: Int, replaceAt: Int): Boolean {
        val waypoints = point.H0?.S0 ?: return false
        when {
            replaceAt in waypoints.indices -> waypoints[replaceAt] = waypoint
            insertAt in 0..waypoints.size -> waypoints.add(insertAt, waypoint)
            else -> waypoints.add(waypoint)
        }
        return true
    }

    /**
     * Reverses the order of the waypoints of the geocache [point] (its geocaching data's waypoint
     * list), as WaypointActions does on each merge of two points; a point without geocaching data
     * stays as it is.
     */
    @JvmStatic
    fun reverseWaypointOrder(point: Point) {
        point.H0?.S0?.reverse()
    }

    /**
     * [LocusInfo] from the key/value rows of a LocusDataProvider "info" query (the cursor stands on
     * its first row). Keys it doesn't know are skipped; values it lacks keep their defaults.
     */
    @JvmStatic
    fun readLocusInfo(cursor: Cursor): LocusInfo {
        val info = LocusInfo()
        val keyColumn = cursor.getColumnIndex("key").takeIf { it >= 0 } ?: 0
        val valueColumn = cursor.getColumnIndex("value").takeIf { it >= 0 } ?: 1
        do {
            val value = cursor.getString(valueColumn) ?: ""
            val number = value.toIntOrNull() ?: 0
            when (cursor.getString(keyColumn)) {
                "packageName" -> info.a = value
                "isRunning" -> info.b = value == "1"
                "lastActive" -> info.c = value.toLongOrNull() ?: 0L
                "rootDir" -> info.d = value
                "rootDirBackup" -> info.e = value
                "rootDirExport" -> info.f = value
                "rootDirGeocaching" -> info.g = value
                "rootDirMapItems" -> info.h = value
                "rootDirMapsOnline" -> info.i = value
                "rootDirMapsPersonal" -> info.j = value
                "rootDirMapsVector" -> info.k = value
                "rootDirSrtm" -> info.l = value
                "periodicUpdates" -> info.m = value == "1"
                "gcOwnerName" -> info.n = value
                "unitsFormatAltitude" -> info.o = number
                "unitsFormatAngle" -> info.p = number
                "unitsFormatArea" -> info.q = number
                "unitsFormatEnergy" -> info.r = number
                "unitsFormatLength" -> info.s = number
                "unitsFormatSlope" -> info.t = number
                "unitsFormatSpeed" -> info.u = number
                "unitsFormatTemperature" -> info.v = number
                "unitsFormatWeight" -> info.w = number
            }
        } while (cursor.moveToNext())
        return info
    }

    private fun logWarning(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
        }
    }

    /**
     * The rectangle spanned by two corner locations, in map coordinates: longitude from left to
     * right, latitude from top (north) to bottom, whichever corner comes first. The tile-bounds
     * queries hand in a tile range's top-left point and its opposite corner.
     */
    @JvmStatic
    fun boundingBox(first: locus.api.objects.extra.Location, second: locus.api.objects.extra.Location): app.geo.GeoRect =
        app.geo.GeoRect(
            minOf(first.longitude, second.longitude), maxOf(first.latitude, second.latitude),
            maxOf(first.longitude, second.longitude), minOf(first.latitude, second.latitude)
        )
}
