@file:JvmName("MapToolkitKt")

package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import barcode.QrCodeEncoder
import binary.BinaryReader
import binary.BinaryWriter
import org.greenrobot.eventbus.EventBus
import callbacks.CrsResultCallback
import clicks.LauncherClick
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import app.context.InputKind as ContentType
import common.CoordinatesFormatter
import common.DateFormatter
import app.context.ResourceUtils
import comparators.ComparatorAdapter
import app.locus.util2.LocusUtils
import app.crs2.CrsMetadata as CrsInfo
import app.crs2.CrsMetadata
import data.DataAccess
import events.ServiceStoppedEvent
import app.db.FolderRepository
import gate.FeatureGate
import geo.LocationMatcher
import java.io.File
import java.io.Serializable
import java.util.EnumMap
import java.util.Locale
import kotlin.math.abs
import layout.PixelSize
import app.sizing.Pixels
import listitems.ComposableListItem
import listitems.TextListItem
import locus.api.objects.extra.PointRteAction
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import navigation.NavigationState
import palettes.ColorInterpolator
import palettes.CptInterpolator
import palettes.LcpInterpolator
import parsing.ParseUtils as NumberParser
import pickers.rememberCrsPicker
import zenvario.ZenvaRioFeature
import points.PointRouteExtras
import recording.TrackRecordManager
import app.track2.ElmeVio as RouteData
import shared.SharedUtils
import app.compose.theme.ComposeScreenLambda as WaypointComparator
import app.flow3.InitAction as ContextAction
import app.connectivity.StringUtils as TextChecks
import tracks.TrackState
import app.track4.TrackUtils
import ui.ItemVisual
import ui.StringRes
import app.files2.FileUtils
import common.Databases
import app.account2.UserManager2
import app.dispatch9.findAvailableItem
import app.map.layers.OnlineMapLayer

/*
 * The built part of the first commit's MapToolkit.kt. That file keeps every function (in package
 * app.util.unbuilt, out of the build): beside the functions below it holds library copies that
 * nothing in the build calls (Kotlin reflection's inline-class signature mangling and builtins
 * version, the suspend return type, Timber's tag, Compose's global snapshot observer, CameraX's
 * zoom ratio range, the Firebase reCAPTCHA call, androidx's pooling container, okio's range
 * checks, graphics-shapes' progress mapping) and project functions that nothing calls and that
 * name classes of another version (openStore, unloadMap, toGeoDataStyle). The functions below
 * stand here as the first commit wrote them, except the map store checks, which this version's
 * OnlineMapLayer answers (see there).
 */

const val FLAG_NONE = 0

const val FLAG_DEFAULT = 0

@JvmField
var trackStyleCache: GeoDataStyle? = null

@JvmField
var secondaryStyleCache: GeoDataStyle? = null

/*
 * The first commit asks the map (its MapData) for three store sources: a store feature, cloud
 * maps and FTP maps (items, or a custom item). This version's map definition, OnlineMapLayer,
 * names the same three as OnlineMapLayer.isSimple reads them: the store areas the map belongs to
 * (areaInfo), the one store item that sells the map (its web provider's purchase tile item) and
 * the subscription items that unlock it (subsStoreItemIds).
 */

fun OnlineMapLayer.hasStoreAccess(): Boolean {
    return areaInfo != null || webProvider.hasPurchaseTileItem() || webProvider.hasSubsStoreItemIds()
}

fun OnlineMapLayer.isStoreItemAvailable(): Boolean {
    if (hasStoreAccess()) {
        // Only the map's own store item can report a purchase: it counts when the signed-in
        // user's store profile holds it and it is available now. Store areas or subscription
        // items alone give false, and so does a missing profile.
        if (webProvider.hasPurchaseTileItem()) {
            return findAvailableItem(UserManager2.getProfileStore(), webProvider.purchaseTileItemId) != null
        }
    }
    return false
}

fun loadVisited() {
    try {
        // The set is cleared first, so a missing or empty file leaves it empty. A read failure
        // part way leaves the entries read so far, and the exception is only logged.
        ZenvaRioService.alertedPointIds.clear()
        val file = File(LocusUtils.getRootDirectory(), "data/config/zenvaRioVisited.lb")
        if (FileUtils.exists(file) && file.length() != 0L) {
            val data = FileUtils.readFile(-1, file)
            if (data != null && data.isNotEmpty()) {
                val reader = BinaryReader(data)
                // The format is an int count followed by that many longs, the same layout
                // saveVisited writes.
                for (i in 0 until reader.readInt()) {
                    ZenvaRioService.alertedPointIds.add(reader.readLong())
                }
            }
        }
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "loadVisited()", e)
        }
    }
}

fun resolveLanguageCode(code: String, languages: LinkedHashMap<String, *>): String {
    // ROOT locale keeps lowercasing from changing with the device locale.
    var language = code.lowercase(Locale.ROOT)
    // legacy Java codes of some languages
    val mapped = mapOf("in" to "id", "iw" to "he")[language]
    if (mapped != null) {
        language = mapped
    }
    // Codes not among the languages fall back to "en". "IN" resolves to "id" when "id" is present.
    return if (languages[language] == null) "en" else language
}

/**
 * Assign waypoints of the track to the nearest (in time) track point on the same position.
 */
fun matchPointsToTrack(data: RouteData) {
    val track = data.track

    val allTimes = ArrayList<Long>()
    for (location in track.points) {
        val time = location.time
        if (time > 0L) {
            allTimes.add(time)
        }
    }

    // Only points with a positive time count, so untimed points do not stretch the duration.
    val trackTimesDuration = if (allTimes.size > 1) {
        allTimes.max() - allTimes.min()
    } else 0L

    var startIndex = 0
    for (point in track.waypoints) {
        val size = track.points.size
        var minimalTime = Long.MAX_VALUE
        var association = -1
        for (j in startIndex until size) {
            val loc = track.points[j]
            val pointLocation = point.location
            val isSamePosition = if (pointLocation != null && loc != null) {
                LocationMatcher.isSamePosition(pointLocation.E0, pointLocation.Z, loc.E0, loc.Z, true)
            } else {
                false
            }
            if (isSamePosition) {
                val timeDiffAbsolute = abs(point.c - loc.time)
                // The first waypoint at the same position is always taken, whatever its time. A
                // later one replaces it only if it is closer in time and the gap is no longer than
                // the span of the track's timed points. With fewer than two timed points that span
                // is 0, so only an exact time match can replace it.
                if (association < 0 || timeDiffAbsolute < minimalTime && timeDiffAbsolute <= trackTimesDuration) {
                    association = j
                    minimalTime = timeDiffAbsolute
                }
            }
        }

        if (association >= 0) {
            PointRouteExtras.setRouteIndex(point, association)
            // Only an undefined action is replaced, so any explicit action is kept.
            if (PointRouteExtras.getRouteAction(point) == PointRteAction.UNDEFINED) {
                PointRouteExtras.setRouteAction(point, PointRteAction.PASS_PLACE)
            }
            // The search for the next waypoint starts at this index, so matching follows the order
            // the waypoints were in before the sort below. Two waypoints may share an index.
            startIndex = association
        } else {
            // -1 marks a waypoint with no track point at its position.
            PointRouteExtras.setRouteIndex(point, -1)
        }
    }
    // Waypoints are reordered only after every index has been set.
    track.waypoints.sortWith(ComparatorAdapter(WaypointComparator(18, 0.toByte()), 29))

    TrackUtils.refresh(track, null)
}

fun saveVisited() {
    try {
        val writer = BinaryWriter()
        val visited = ZenvaRioService.alertedPointIds
        // The count is written first so loadVisited knows how many longs follow. Failures are only
        // logged.
        writer.writeInt(visited.size)
        for (id in visited) {
            writer.writeLong(id)
        }
        FileUtils.writeBytes(
            writer.toByteArray(),
            File(LocusUtils.getRootDirectory(), "data/config/zenvaRioVisited.lb"),
            false
        )
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "saveVisited()", e)
        }
    }
}

/**
 * Create coordinate reference system information item, which opens CRS selection on click.
 *
 * @param crsInfo Coordinate reference system information.
 * @param onCrsSelected Callback for the selected CRS.
 * @param isEnabled Whether the item is clickable.
 */
@Composable
fun CrsInfoItem(
    crsInfo: CrsInfo?,
    onCrsSelected: (CrsInfo) -> Unit,
    isEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Keyed on the lambda, so the callback is rebuilt only when onCrsSelected changes.
    val resultCallback = remember(onCrsSelected) { CrsResultCallback(8, onCrsSelected) }
    val openPicker = rememberCrsPicker(resultCallback)
    if (crsInfo != null) {
        val onClick = remember(openPicker) { LauncherClick(1, openPicker) }
        Breadcrumb(
            crsInfo.authName,
            crsInfo.authSridUi.toString(),
            crsInfo.title,
            isEnabled,
            modifier.clickable(enabled = isEnabled, onClick = onClick)
        )
    } else {
        val onClick = remember(openPicker) { LauncherClick(2, openPicker) }
        TextListItem(
            title = StringRes(R.string.coordinate_reference_system),
            icon = ItemVisual(R.drawable.ic_coordinates),
            enabled = isEnabled,
            modifier = modifier.clickable(enabled = isEnabled, onClick = onClick)
        )
    }
}

/**
 * Breadcrumb element with map name and it's storage path.
 *
 * @param appName Name displayed in the subtitle.
 * @param key Map key string.
 * @param storagePath Map storage path; `"|"` separators are replaced with `"/"` when it does not
 * contain a file name.
 * @param isEnabled Whether the item is enabled.
 * @param modifier [Modifier] for styling.
 */
@Composable
fun Breadcrumb(
    appName: String,
    key: String,
    storagePath: String,
    isEnabled: Boolean = true,
    modifier: Modifier,
) {
    // path in form "folder/file" has a separate file name
    val pathSplitter = storagePath.split("/").dropLastWhile { it.isEmpty() }
    // Exactly two segments mean folder and file name, and trailing empty segments are dropped
    // first. "maps/city.map" shows "maps" as the title and "city.map" in the subtitle.
    val hasFileName = pathSplitter.size == 2
    val pathCreatorSliced = if (hasFileName) {
        pathSplitter[0]
    } else {
        storagePath.replace("|", "/")
    }

    val subtitle = if (hasFileName) {
        pathSplitter[1]
    } else {
        null
    }

    ComposableListItem(
        title = { Text(text = pathCreatorSliced) },
        subtitle = { Text(text = listOfNotNull(appName, subtitle, key).joinToString(" / ")) },
        enabled = isEnabled,
        modifier = modifier
    )
}

fun pixelSize(width: Int, height: Int): PixelSize {
    return PixelSize(Pixels(width), Pixels(height))
}

fun stopZenvaRio(context: Context) {
    context.stopService(Intent(context, ZenvaRioService::class.java))
    // The event is posted after the stop request, whether or not the service was running.
    EventBus.getDefault().post(ServiceStoppedEvent("ZenvaRioService"))
}

fun startZenvaRio(context: Context) {
    FeatureGate.runIfAllowed(ZenvaRioFeature.requirements, "action_start", ContextAction(context, 4))
}

/**
 * Creates the in-memory [Bitmap] containing the QR code for the encoded [contents].
 *
 * @param contents
 * String containing the encoded contents for the QR code.
 * @return Newly created instance of [Bitmap] containing the resulting QR code, or
 * `null` if encoding to the QR code fails.
 */
fun createQrBitmap(contents: String): Bitmap? {
    // check and get value
    val charset = if (contents.any { it > '\u00ff' }) "UTF-8" else ""
    // The UTF-8 hint is added only for characters above U+00FF. Other content uses the encoder's
    // default charset.
    val hints = if (charset.isNotEmpty()) {
        EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.CHARACTER_SET, charset)
        }
    } else {
        null
    }

    // try to encode QR
    val matrix = try {
        // Only IllegalArgumentException is turned into null.
        QrCodeEncoder(15).encode(contents, BarcodeFormat.QR_CODE, hints)
    } catch (iae: IllegalArgumentException) {
        return null
    }

    // available resources
    val width = matrix.width
    val height = matrix.height
    // Pixels are packed row by row with one ARGB value per module: set modules are black, the rest
    // white. The row stride passed to setPixels is therefore width.
    val resultBitmap = IntArray(width * height)
    for (y in 0..<height) {
        val offset = y * width
        for (x in 0..<width) {
            resultBitmap[offset + x] =
                if (matrix.get(x, y)) Color.rgb(
                    0,
                    0,
                    0
                ) else Color.rgb(255, 255, 255)
        }
    }

    // create bitmap
    val resultImg = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888
    )
    resultImg.setPixels(
        resultBitmap,
        0,
        width,
        0,
        0,
        width,
        height
    )
    return resultImg
}

fun encodeContents(type: ContentType, value: Serializable): String {
    // Branches follow the declaration order of ContentType, so reordering its constants changes
    // the output.
    return when (type.ordinal) {
        0 -> value.toString()
        1 -> "mailto:$value"
        2 -> "tel:$value"
        3 -> "sms:$value"
        // A location needs a DoubleArray with at least two values. Other types give an empty
        // string.
        4 -> if (value is DoubleArray) {
            CoordinatesFormatter.format(value[0], value[1], "")
        } else {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "encodeContents($type, $value), invalid object type. Value as 'double[lon, lat]' needed for location type",
                    null
                )
            }
            ""
        }
        5 -> DateFormatter.format(NumberParser.toLong(value), "yyyy-MM-dd'T'HH:mm:ss'Z'")
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Find image with the same base name as [path] and one of the supported image extensions.
 */
fun findImageFile(path: String?): File? {
    if (path != null && path.lastIndexOf(".") != -1) {
        val basePath = path.substring(0, path.lastIndexOf("."))
        // Extensions are tried in this order. "/maps/a.map" returns "/maps/a.bmp" if it exists,
        // and a path that already has one of these extensions may return itself.
        if (FileUtils.existsAtPath(basePath + ".bmp")) {
            return File(basePath + ".bmp")
        }
        if (FileUtils.existsAtPath(basePath + ".gif")) {
            return File(basePath + ".gif")
        }
        if (FileUtils.existsAtPath(basePath + ".jpg")) {
            return File(basePath + ".jpg")
        }
        if (FileUtils.existsAtPath(basePath + ".jpeg")) {
            return File(basePath + ".jpeg")
        }
        if (FileUtils.existsAtPath(basePath + ".png")) {
            return File(basePath + ".png")
        }
    }
    return null
}

/**
 * Load color interpolator from palette definition in form "path" or "path|min|max".
 */
fun getInterpolator(alpha: Int, definition: String): ColorInterpolator? {
    var path = definition
    // An empty definition returns null whether or not the warning is logged.
    if (definition.isEmpty()) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(category, "AColorInterpolator"),
                "getInterpolator($definition), invalid palette definition",
                null
            )
            return null
        }
    } else {
        val separatorIndex = definition.indexOf("|")
        val params: String
        // A separator at index 0 is not treated as one. "temp.cpt|0|100" gives the path "temp.cpt"
        // and the params "0|100".
        if (separatorIndex > 0) {
            params = definition.substring(separatorIndex + 1)
            path = definition.substring(0, separatorIndex)
        } else {
            params = ""
        }
        val data = if (path.startsWith("assets://")) {
            app.assets.AssetUtils.loadAsset(path.substring(9))
        } else {
            val file = File(path)
            // A path that does not exist as given is looked up under data/interpolators in the
            // install directory.
            val source = if (!file.exists()) File(LocusUtils.getRootDirectory(), "data/interpolators/$path") else file
            FileUtils.readFile(-1, source)
        }
        if (data != null && data.isNotEmpty()) {
            val content = String(data, Charsets.UTF_8)
            val extension = FileUtils.getExtension(path).lowercase(Locale.ROOT)
            val interpolator: ColorInterpolator = when (extension) {
                "cpt" -> CptInterpolator(content)
                "lcp" -> LcpInterpolator(content)
                else -> return null
            }
            var clampedAlpha = alpha
            if (clampedAlpha < 0) {
                clampedAlpha = 0
            } else if (clampedAlpha > 255) {
                clampedAlpha = 255
            }
            interpolator.alpha = clampedAlpha
            // Counters and arrays are reset before initialize, and they are emptied again if it
            // fails, so rebuild never sees a half-filled palette.
            interpolator.count = 0
            interpolator.positions.size = 0
            interpolator.colors.size = 0
            try {
                interpolator.initialize()
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "initialize()", e)
                }
                interpolator.positions.size = 0
                interpolator.colors.size = 0
            }
            interpolator.rebuild()

            // rescale positions to the requested min and max values
            if (TextChecks.hasText(params)) {
                // params must hold both min and max.
                val parts = Regex("\\|").split(params).dropLastWhile { it.isEmpty() }.toTypedArray()
                val min = NumberParser.toDouble(parts[0])
                val max = NumberParser.toDouble(parts[1])
                val positions = interpolator.positions
                positions.checkIndex(0)
                val first = positions.values[0]
                val lastIndex = interpolator.count - 1
                positions.checkIndex(lastIndex)
                val last = positions.values[lastIndex]
                for (i in 0 until interpolator.count) {
                    // Positions are rescaled linearly so the first maps to min and the last to
                    // max. Positions 0, 50, 100 with "-10|10" become -10, 0, 10.
                    val value = (max - min) * ((positions.values[i] - first) / (last - first)) + min
                    positions.checkIndex(i)
                    positions.values[i] = value
                }
                interpolator.rebuild()
            }
            return interpolator
        }
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(category, "AColorInterpolator"),
                "getInterpolator($path), unable to load palette",
                null
            )
        }
    }
    return null
}

/**
 * Get style for the specified track which can be used in drawing. At least some default style
 * will be returned in all cases.
 */
fun Track?.getStyleForDraw(): GeoDataStyle {
    // check track
    if (this == null) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(category, null),
                "getStyleForDraw(), empty track, cannot get valid style",
                null
            )
        }
        val fallbackStyle = GeoDataStyle("")
        SharedUtils.applyDefaultStyle(fallbackStyle)
        return fallbackStyle
    }

    // check for track record
    if (this.id == 999899899L && ResourceUtils.getBooleanRes(R.bool.param_allow_track_record, true)) {
        return TrackRecordManager.getInstance().recordStyle
    }

    var style = this.f

    // style taken from the folder
    if (this.J0) {
        var id = this.id
        // This id stands for the navigated track, and its id is taken from NavigationState.
        if (id == 1000000001L) {
            id = NavigationState.trackId
        }
        // A folder style is looked up only for ids in 0..1000000000, excluding the recording id.
        if (id >= 0L && id <= 1000000000L && id != 999899899L) {
            val folderId = DataAccess.tracks().getFolderId(id)
            style = GeoDataStyle("")
            SharedUtils.applyDefaultStyle(style)
            val repository = Databases.get() as FolderRepository
            var folder = repository.getFolder(folderId)
            while (folder != null) {
                // Walks up through folders that inherit the parent's line style. The first folder
                // that does not inherit, or the root, supplies the line style.
                if (!folder.useParentLineStyle || folder.parentId == null) {
                    style = GeoDataStyle()
                    style.lineStyle = folder.styleLine
                    break
                }
                folder = repository.getFolder(folder.parentId)
            }
        }
    }

    // check final style
    if (style?.lineStyle != null) {
        return style
    }
    val fallbackStyle = GeoDataStyle("")
    SharedUtils.applyDefaultStyle(fallbackStyle)
    return fallbackStyle
}

fun Track.getStyle(): GeoDataStyle {
    // Tracks stored in the database use the icon style of their folder when one can be built.
    if (TrackState.isInDatabase(this, false)) {
        val folderId = DataAccess.tracks().getFolderId(id)
        val systemFolder = (Databases.get() as FolderRepository).getFolder(folderId)
        if (systemFolder != null) {
            val icon = systemFolder.icon
            if (icon != null) {
                val style = GeoDataStyles.fromIconName(icon, true)
                if (style != null) {
                    return style
                }
            }
        }
    }

    // One cached style is shared by all tracks outside the folder icon path, so changing it
    // affects all of them.
    var style = trackStyleCache
    if (style == null) {
        style = GeoDataStyles.fromIconName(ResourceUtils.getIconUri(R.drawable.ic_track_start), true)
        trackStyleCache = style
    }
    return style!!
}

abstract class MapToolkit {

    companion object {

        /**
         * Java access to [getStyleForDraw]: the style to draw [track] with, a default style when
         * the track is null.
         */
        @JvmStatic
        fun getStyleForDraw2(track: Track?): GeoDataStyle = track.getStyleForDraw()

        /**
         * Callers' access to the top-level [app.util.matchPointsToTrack]: ties the waypoints of
         * the edited track of [data] (an ElmeVio track session, as the importers pass) to its
         * track points.
         */
        @JvmStatic
        fun matchPointsToTrack(data: RouteData) = app.util.matchPointsToTrack(data)

        /**
         * CrsChooserView's access to [CrsInfoItem]: the item of the selected [crs] (or the plain
         * "Coordinate reference system" item when none is selected yet), which opens the CRS
         * selection on click and hands the chosen CRS to [onCrsSelected].
         */
        @Composable
        @JvmStatic
        fun renderCrsInfo(
            crs: CrsMetadata?,
            onCrsSelected: (CrsMetadata) -> Unit,
            isEnabled: Boolean,
            modifier: Modifier?
        ) = CrsInfoItem(crs, onCrsSelected, isEnabled, modifier ?: Modifier)

        /** Java access to [app.util.hasStoreAccess]: whether the store offers something for [map]. */
        @JvmStatic
        fun hasStoreAccess(map: OnlineMapLayer): Boolean = map.hasStoreAccess()

        /** Java access to [app.util.isStoreItemAvailable]: whether the store item of [map] is bought. */
        @JvmStatic
        fun isStoreItemAvailable(map: OnlineMapLayer): Boolean = map.isStoreItemAvailable()

        /** The ZenvaRio screen's start button: [startZenvaRio] (behind the feature's requirements). */
        @JvmStatic
        fun registerActionStart(context: Context) = startZenvaRio(context)

        /** The ZenvaRio screen's stop button: [stopZenvaRio]. */
        @JvmStatic
        fun stopZenvaRioService(context: Context) = stopZenvaRio(context)

        /** ZenvaRioService's access to [loadVisited]: reads the ids of the points already alerted. */
        @JvmStatic
        fun loadVisited2() = loadVisited()

        /** ZenvaRioService's access to [saveVisited]: stores the ids of the points already alerted. */
        @JvmStatic
        fun saveVisited2() = saveVisited()

        /** The slope-shading tiles' access to [getInterpolator]: the colour table of a palette file. */
        @JvmStatic
        fun loadInterpolator(alpha: Int, definition: String): ColorInterpolator? = getInterpolator(alpha, definition)
    }
}
