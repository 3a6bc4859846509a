/*
 * Collects unrelated top-level helpers and one abstract class: store access and unloading for
 * maps, persistence of alerted point ids, looping float progress mappings, waypoint matching and
 * style resolution for tracks, KML style conversion, QR bitmaps, hex and byte helpers, palette
 * interpolator loading, camera zoom range reading, reflection signature helpers and Compose list
 * items. Most functions are independent and keep no state between calls. They share only the
 * trackStyleCache field, the alerted id set on ZenvaRioService, which loadVisited refills and
 * saveVisited writes in the same layout, and the view tags that getPoolingListenerHolder creates
 * and releasePoolingContainer reads. MapToolkit puts an optional reCAPTCHA verification in front
 * of its abstract execute call.
 */
package app.util.unbuilt

import actions.ActionTarget
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.View
import androidx.camera.camera2.compat.quirk.ControlZoomRatioRangeAssertionErrorQuirk
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.view.allViews
import barcode.QrCodeEncoder
import billing.BillingManager
import binary.BinaryReader
import binary.BinaryWriter
import org.greenrobot.eventbus.EventBus as AppEventBus
import callables.CallableParameters
import callbacks.CrsResultCallback
import cameraapi.CameraIds
import cameraapi.CameraMetadataSource
import cameraimpl.CameraMetadataImpl
import camerakeys.ZoomKeys
import clicks.LauncherClick
import collection.FloatArrayList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import com.dradenia.locus.features.store.gui.StoreActivity
import com.google.android.gms.internal.ads.bn0_2
import com.google.android.gms.internal.ads.ni0_2
import com.google.android.gms.internal.firebase_auth_api.r0_2
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import app.context.InputKind as ContentType
import common.CoordinatesFormatter
import common.Databases
import common.DateFormatter
import app.context.ResourceUtils
import comparators.ComparatorAdapter
import continuations.TaskCallback
import app.locus.util2.LocusUtils as AppContext
import app.crs2.CrsMetadata as CrsInfo
import app.crs2.CrsMetadata
import data.DataAccess
import dispatch.Dispatcher
import errors.DebugException
import events.ServiceStoppedEvent
import filter.FilterItem
import app.db.FolderRepository
import gate.FeatureGate
import geo.LocationMatcher
import androidx.compose.ui.geometry.Rect
import app.camera7.ActionDispatcher as ObserverRemoval
import hex.HexChars
import java.io.CharConversionException
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import app.kml.style.KmlStyle
import kotlin.coroutines.Continuation
import kotlin.math.abs
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import layers.ReleasableLayer
import layout.PixelSize
import app.sizing.Pixels
import listitems.ComposableListItem
import listitems.TextListItem
import locus.api.objects.extra.PointRteAction
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.IconStyle
import locus.api.objects.styles.LabelStyle
import locus.api.objects.styles.LineStyle
import mapevents.MapUnloadEvent
import maps.MapData
import mapview.MapScreen
import math.FloatMath
import weltatra.android.locus.R
import metadata.BuiltinsVersion
import navigation.NavigationState
import notifiers.WriteNotifier
import util.ThrowHelpers
import palettes.ColorInterpolator
import palettes.CptInterpolator
import palettes.LcpInterpolator
import parsing.ParseUtils as NumberParser
import pickers.rememberCrsPicker
import zenvario.ZenvaRioFeature
import points.PointRouteExtras
import pooling.ListenerHolder
import quirks.QuirkRegistry
import recaptcha.RecaptchaContinuation
import recording.TrackRecordManager
import reflection.InlineClassSupport
import reflection.ReflectedCallable
import reflection.ReflectedClassImpl
import reflection.UnderlyingTypes
import app.track2.ElmeVio as RouteData
import shared.SharedUtils
import snapshots.GlobalSnapshots
import app.compose.theme.ComposeScreenLambda as WaypointComparator
import app.flow3.InitAction as ContextAction
import app.dispatch9.StoreLauncher
import store.StorePurchases
import app.connectivity.StringUtils as TextChecks
import trace.LogTree
import trace.StackFrame
import trace.TagPatterns
import tracks.TrackState
import app.track4.TrackUtils
import ui.ItemVisual
import ui.StringRes
import units.LengthUnit
import app.files2.FileUtils

/**
 * FLAG_NONE and FLAG_DEFAULT both equal zero, so code that compares against them cannot tell the
 * two apart.
 */
const val FLAG_NONE = 0

const val FLAG_DEFAULT = 0

/**
 * Track.getStyle fills this lazily with the style built from the track start icon. After that,
 * every track that gets no folder icon style reuses this same instance.
 */
@JvmField
var trackStyleCache: GeoDataStyle? = null

@JvmField
var secondaryStyleCache: GeoDataStyle? = null

/**
 * True when the map has a store feature, or its cloud or FTP map sources have items, or the FTP
 * source is custom. openStore tries the same four sources in the same order.
 */
fun MapData.hasStoreAccess(): Boolean {
    return storeFeature != null || cloudMaps().hasItems() || ftpMaps().hasItems() || ftpMaps().isCustom()
}

/**
 * Only the cloud-map case can return true. A store feature or FTP source alone yields false, and
 * so does a missing billing client, even when cloud items exist.
 */
fun MapData.isStoreItemAvailable(): Boolean {
    if (hasStoreAccess()) {
        if (BillingManager.getClient() != null && cloudMaps().hasItems()) {
            return StorePurchases.isBought(cloudMaps())
        }
    }
    return false
}

/**
 * Maps [progress] from segments of [from] mapping to the matching segments of [to] mapping.
 */
fun mapProgress(from: FloatArrayList, to: FloatArrayList, progress: Float): Float {
    // The negated comparisons also reject NaN, because every comparison with NaN is false. Index i
    // of from pairs with index i of to, so both lists are read at the same indices and must be the
    // same size.
    if (!(0.0f <= progress) || !(progress <= 1.0f)) {
        throw IllegalArgumentException("Invalid progress: $progress")
    }
    // Each index starts a segment that ends at the next index, and the modulo lets the last index
    // close the loop back to index 0. The list is therefore treated as a cycle of positions on a
    // 0..1 circle.
    for (index in 0 until from.size) {
        val start = from.get(index)
        val next = index + 1
        val end = from.get(next % from.size)
        // segment may wrap over 1.0
        val inSegment = if (end >= start) {
            start <= progress && progress <= end
        } else {
            // For a wrapping segment, e.g. start 0.8 and end 0.2, the values 0.9 and 0.1 are
            // inside and 0.5 is outside.
            progress >= start || progress <= end
        }
        if (inSegment) {
            val endIndex = next % from.size
            // span is the segment length measured forward around the circle, so 0.8 to 0.2 gives
            // 0.4 rather than -0.6. Example: from 0.8..0.2, to 0.5..0.7 and progress 0.9 give the
            // fraction 0.1/0.4 = 0.25 and the result 0.2*0.25+0.5 = 0.55. A span under 0.001, such
            // as two equal positions, takes the middle of the target segment.
            val span = FloatMath.positiveMod(from.get(endIndex) - from.get(index), 1.0f)
            return FloatMath.positiveMod(
                FloatMath.positiveMod(to.get(endIndex) - to.get(index), 1.0f) *
                        (if (span < 0.001f) 0.5f else FloatMath.positiveMod(progress - from.get(index), 1.0f) / span) +
                        to.get(index),
                1.0f
            )
        }
    }
    // Reached when no segment contains progress. This includes an empty from list, where the loop
    // body never runs.
    ThrowHelpers.noSuchElement("Collection contains no element matching the predicate.")
    return 0.0f
}

/**
 * Replaces the in-memory alerted point ids with those in the file saveVisited writes: one int
 * count followed by that many longs. The set is cleared first, so a missing or empty file leaves
 * it empty. A read that fails partway keeps the ids read so far; the exception is logged and not
 * rethrown.
 */
fun loadVisited() {
    try {
        ZenvaRioService.alertedPointIds.clear()
        val file = File(AppContext.getRootDirectory(), "data/config/zenvaRioVisited.lb")
        if (FileUtils.exists(file) && file.length() != 0L) {
            val data = FileUtils.readFile(-1, file)
            if (data != null && data.isNotEmpty()) {
                val reader = BinaryReader(data)
                for (i in 0 until reader.readInt()) {
                    ZenvaRioService.alertedPointIds.add(reader.readLong())
                }
            }
        }
    } catch (e: Exception) {
        val category = LogCategory.DEFAULT
        // In this file errors are logged only when the default category's minimum priority is at
        // most 6, and warnings when it is at most 5.
        if (category.minLevel.priority <= 6) {
            (Logger.instance ?: LoggerDefault).e(Logger.createTag(category, null), "loadVisited()", e)
        }
    }
}

/**
 * Lowercasing uses the root locale, so the result does not depend on the device language. The two
 * older codes are then mapped to their current forms. A code that is not a key with a non-null
 * value in languages falls back to "en": "IW" becomes "he" when "he" is listed, and "en"
 * otherwise.
 */
fun resolveLanguageCode(code: String, languages: LinkedHashMap<String, *>): String {
    var language = code.lowercase(Locale.ROOT)
    // legacy Java codes of some languages
    val mapped = mapOf("in" to "id", "iw" to "he")[language]
    if (mapped != null) {
        language = mapped
    }
    return if (languages[language] == null) "en" else language
}

/**
 * Assign waypoints of the track to the nearest (in time) track point on the same position.
 */
fun matchPointsToTrack(data: RouteData) {
    // For each waypoint in list order, the scan starts at the track point matched by the previous
    // waypoint. Each match therefore lies at or after the one before it, so the result depends on
    // the waypoints' order before sorting.
    val track = data.track

    // Only track points with a positive time count toward the duration.
    val allTimes = ArrayList<Long>()
    for (location in track.points) {
        val time = location.time
        if (time > 0L) {
            allTimes.add(time)
        }
    }

    // The duration is the spread between the earliest and latest timed points. With fewer than two
    // timed points it is 0, so after the first candidate only a time difference of exactly 0 can
    // replace the association.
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
            // The first track point at the same position is always taken. Later ones replace it
            // only when their time difference to the waypoint's c value is smaller and within the
            // track duration, so a waypoint with no close timestamp keeps the first positional
            // match.
            if (isSamePosition) {
                val timeDiffAbsolute = abs(point.c - loc.time)
                if (association < 0 || timeDiffAbsolute < minimalTime && timeDiffAbsolute <= trackTimesDuration) {
                    association = j
                    minimalTime = timeDiffAbsolute
                }
            }
        }

        if (association >= 0) {
            // A matched waypoint gets the track point index, and gets PASS_PLACE if its route
            // action is still UNDEFINED. An unmatched waypoint gets index -1 and leaves startIndex
            // unchanged for the next waypoint.
            PointRouteExtras.setRouteIndex(point, association)
            if (PointRouteExtras.getRouteAction(point) == PointRteAction.UNDEFINED) {
                PointRouteExtras.setRouteAction(point, PointRteAction.PASS_PLACE)
            }
            // startIndex becomes the matched index itself, not the one after it, so two
            // consecutive waypoints may share one track point.
            startIndex = association
        } else {
            PointRouteExtras.setRouteIndex(point, -1)
        }
    }
    // Sorting waits until every waypoint is matched, because the scan above relies on the list's
    // original order for startIndex.
    track.waypoints.sortWith(ComparatorAdapter(WaypointComparator(18, 0.toByte()), 29))

    TrackUtils.refresh(track, null)
}

/**
 * Build JVM signature where parameters of inline class types that need boxing are replaced by
 * their boxed class. Returns signature together with indices of replaced parameters.
 */
fun mangleInlineClassSignature(callable: ReflectedCallable, descriptor: String): bn0_2 {
    // The type list from parsed is treated as one descriptor per parameter. Entries beyond the
    // value parameters, plus a trailing DefaultConstructorMarker, pass through unchanged.
    val parsed: ni0_2 = InlineClassSupport.parseDescriptor(descriptor)
    @Suppress("UNCHECKED_CAST")
    val parameterTypes = parsed.b as ArrayList<String>
    // A trailing marker is counted as a parameter so that the take/takeLast split lines up. It is
    // then re-added after the loop.
    val hasMarker =
        if (parameterTypes.lastOrNull() == "Lkotlin/jvm/internal/DefaultConstructorMarker;") 1 else 0
    val parameterCount = CallableParameters.valueParameters(callable).size + hasMarker
    val boxedIndices = LinkedHashSet<Int>()
    val result = ArrayList<String>()
    // Leading entries are copied first. Example: with 5 types, 3 value parameters and a marker,
    // parameterCount is 4, so only the first type is copied here.
    result.addAll(parameterTypes.take(parameterTypes.size - parameterCount))
    parameters@ for ((parameter, parameterType) in CallableParameters.valueParameters(callable)
        .zip(parameterTypes.takeLast(parameterCount))) {
        // Only nullable parameters of inline class type are considered. The sequence walks through
        // successive underlying types, skipping the parameter type itself, and stops at the first
        // one that needs boxing. That parameter's descriptor becomes the inline class name in
        // internal form (a.b.Id becomes La/b/Id;), and its position in result is recorded.
        if (parameter.isNullable() && InlineClassSupport.isInlineClassType(parameter.type())) {
            for (type in generateSequence(parameter.type(), UnderlyingTypes.NEXT).drop(1)) {
                if (InlineClassSupport.needsBoxing(type)) {
                    boxedIndices.add(result.size)
                    val className = (parameter.type().classifier() as ReflectedClassImpl).jClass.name
                        .replace('.', '/')
                    result.add("L$className;")
                    continue@parameters
                }
            }
        }
        result.add(parameterType)
    }
    if (hasMarker != 0) {
        result.add("Lkotlin/jvm/internal/DefaultConstructorMarker;")
    }
    // When nothing was replaced, the original descriptor comes back unchanged with an empty index
    // set. Callers can therefore test the set to see whether the signature differs.
    if (boxedIndices.isEmpty()) {
        return bn0_2(descriptor, emptySet<Int>())
    }
    // The rebuilt parameter list is wrapped in parentheses and followed by the return part taken
    // from parsed.
    val signature = result.joinToString("", "(", ")") + (parsed.c as String)
    return bn0_2(signature, boxedIndices)
}

@Throws(IOException::class)
fun readBuiltinsVersion(stream: InputStream): BuiltinsVersion {
    // Reads a big-endian int count followed by that many big-endian ints. A count of 0 or less
    // gives an empty version, and a stream that ends early throws EOFException, which is an
    // IOException.
    val dataInput = DataInputStream(stream)
    val values = (1..dataInput.readInt()).map { dataInput.readInt() }.toIntArray()
    return BuiltinsVersion(*values)
}

@Throws(CharConversionException::class)
fun reportUnsupportedUcs4(type: String) {
    // Always throws, although the declared return type is Unit.
    throw CharConversionException("Unsupported UCS-4 endianness ($type) detected")
}

/**
 * Reverse order of bytes in the [word].
 */
fun swapIntBytes(word: Int) = (word.ushr(8) and 0xFF00) or
        (word.shl(8) and 0xFF0000) or
        /**
         * The top byte moves down through the unsigned shift and the bottom byte moves up through
         * the left shift; the bits those shifts drop need no mask. The middle two bytes are masked
         * after shifting. Example: 0x11223344 becomes 0x44332211.
         */
        word.ushr(24) or
        word.shl(24)

/**
 * Writes the layout loadVisited reads: an int count, then each id as a long, taken from the set as
 * it is now. Any exception is logged and not rethrown, so a failed save goes unnoticed by the
 * caller.
 */
fun saveVisited() {
    try {
        val writer = BinaryWriter()
        val visited = ZenvaRioService.alertedPointIds
        writer.writeInt(visited.size)
        for (id in visited) {
            writer.writeLong(id)
        }
        FileUtils.writeBytes(
            writer.toByteArray(),
            File(AppContext.getRootDirectory(), "data/config/zenvaRioVisited.lb"),
            false
        )
    } catch (e: Exception) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 6) {
            (Logger.instance ?: LoggerDefault).e(Logger.createTag(category, null), "saveVisited()", e)
        }
    }
}

/**
 * Sources are tried in the order hasStoreAccess checks them. A store feature opens through
 * StoreLauncher; otherwise StoreActivity opens with the first cloud item id, the first FTP item id
 * or the custom FTP id. A negative id opens the store without item_id. A map with none of these
 * sources throws DebugException, so callers need hasStoreAccess to be true first.
 */
fun MapData.openStore(activity: Activity) {
    val feature = storeFeature
    if (feature != null) {
        StoreLauncher.launch(activity, feature)
    } else if (cloudMaps().hasItems()) {
        val itemId = cloudMaps().itemIds[0]
        val labels = IntArray(0)
        // prepare intent
        val intent = Intent(activity, StoreActivity::class.java)
        if (itemId >= 0L) {
            intent.putExtra("item_id", itemId)
        }
        if (labels.isNotEmpty()) {
            intent.putExtra("label_ids", labels)
        }
        activity.startActivity(intent)
    } else if (ftpMaps().hasItems()) {
        val itemId = ftpMaps().itemIds[0]
        val labels = IntArray(0)
        // prepare intent
        val intent = Intent(activity, StoreActivity::class.java)
        if (itemId >= 0L) {
            intent.putExtra("item_id", itemId)
        }
        if (labels.isNotEmpty()) {
            intent.putExtra("label_ids", labels)
        }
        activity.startActivity(intent)
    } else if (ftpMaps().isCustom()) {
        val itemId = ftpMaps().customItemId
        val labels = IntArray(0)
        // prepare intent
        val intent = Intent(activity, StoreActivity::class.java)
        if (itemId >= 0L) {
            intent.putExtra("item_id", itemId)
        }
        if (labels.isNotEmpty()) {
            intent.putExtra("label_ids", labels)
        }
        activity.startActivity(intent)
    } else {
        throw DebugException("Current map $this does not support access to Store")
    }
}

/**
 * The high nibble is taken before the low one. Masking after the shift drops the sign extension of
 * negative bytes, so the byte -1 gives digits[15] twice rather than indexing out of range.
 */
fun byteToHex(value: Byte): String {
    val digits = HexChars.digits
    return String(charArrayOf(digits[value.toInt() shr 4 and 0xf], digits[value.toInt() and 0xf]))
}

/**
 * Hexadecimal representation of [value] without leading zeros.
 */
fun intToHex(value: Int): String {
    // Zero returns early because the loop below would otherwise strip all eight '0' digits and
    // leave an empty string.
    if (value == 0) {
        return "0"
    }
    val digits = HexChars.digits
    val chars = charArrayOf(
        digits[value shr 28 and 0xf],
        digits[value shr 24 and 0xf],
        digits[value shr 20 and 0xf],
        digits[value shr 16 and 0xf],
        digits[value shr 12 and 0xf],
        digits[value shr 8 and 0xf],
        digits[value shr 4 and 0xf],
        digits[value and 0xf]
    )
    // Leading '0' digits are skipped. 0x1A0 keeps its last three digits, and a negative value has
    // a nonzero top nibble, so it keeps all eight.
    var start = 0
    while (start < 8 && chars[start] == '0') {
        start++
    }
    return chars.concatToString(start, 8)
}

/**
 * Check that all values are in 0..1 range and progress wraps at most once.
 */
fun validateMapping(mapping: FloatArrayList) {
    // Every value must be in 0..1 (NaN fails), and at most one decrease between neighbours is
    // allowed. The step from last back to first is not counted: [0.8, 0.2, 0.5] has one decrease
    // and passes, while [0.5, 0.2, 0.6, 0.1] has two and fails.
    var inRange = true
    val content = mapping.content
    for (i in 0 until mapping.size) {
        val value = content[i]
        inRange = inRange && 0.0f <= value && value <= 1.0f
    }
    if (inRange) {
        val wraps = (1 until mapping.size).count { mapping.get(it) < mapping.get(it - 1) }
        if (wraps <= 1) {
            return
        }
        ThrowHelpers.invalidArgument("FloatMapping - Progress wraps more than once: " + mapping.joinToString())
        return
    }
    ThrowHelpers.invalidArgument("FloatMapping - Progress outside of range: " + mapping.joinToString())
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
    // The callback and both click handlers are remembered against onCrsSelected and the picker, so
    // recomposition reuses them until those inputs change. With a CRS, its authority name, SRID
    // and title go into Breadcrumb's app name, key and storage path slots. The title is therefore
    // split the way Breadcrumb splits paths. Without a CRS a generic item opens the same picker.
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
    // Only exactly two parts count as folder plus file: "maps/city.map" shows "maps" with
    // "city.map" in the subtitle. "a/b/c" or "a|b" shows the whole path with each "|" turned into
    // "/". Trailing empty parts are dropped first, so "maps/" is a single part.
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

    // The subtitle joins the app name, the optional file name and the key with " / ", for example
    // "App / city.map / 42"; a missing file name is simply left out.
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

/**
 * The event is posted right after the stop request, without waiting for the service to finish
 * stopping.
 */
fun stopZenvaRio(context: Context) {
    context.stopService(Intent(context, ZenvaRioService::class.java))
    AppEventBus.getDefault().post(ServiceStoppedEvent("ZenvaRioService"))
}

/**
 * The service is not started here directly. The action handed to FeatureGate.runIfAllowed carries
 * the context and runs under the feature's requirements with the "action_start" key.
 */
fun startZenvaRio(context: Context) {
    FeatureGate.runIfAllowed(ZenvaRioFeature.requirements, "action_start", ContextAction(context, 4))
}

/**
 * Compares byteCount bytes starting at each offset, with no bounds check of its own. An offset
 * past either array throws ArrayIndexOutOfBoundsException, and a count of zero returns true.
 */
fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) {
            return false
        }
    }
    return true
}

/**
 * Notify pooling listeners of the [view] and all its descendants, in reverse order of registration.
 */
fun releasePoolingContainer(view: View) {
    // allViews includes the view itself. Each view's holder comes from getPoolingListenerHolder,
    // which attaches an empty holder to views that had none. Walking indices from the end releases
    // the most recently registered listener first.
    for (child in view.allViews) {
        val listeners = getPoolingListenerHolder(child).listeners
        for (i in listeners.size - 1 downTo 0) {
            listeners[i].listener.onRelease()
        }
    }
}

/**
 * OR-ing offset and byteCount is negative when either one is. size - offset is compared rather
 * than offset + byteCount, so a huge byteCount cannot overflow into a false pass. Example: size 10
 * and offset 4 accept a byteCount up to 6.
 */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Both tile sources are recycled and set to null before the unload event is dispatched, so the map
 * holds no tile sources at that point.
 */
fun MapData.unloadMap(target: ActionTarget) {
    val sources = tileSources()
    val primary = sources.primary
    if (primary != null) {
        DataAccess.recycle(primary)
    }
    sources.primary = null
    val secondary = sources.secondary
    if (secondary != null) {
        DataAccess.recycle(secondary)
    }
    sources.secondary = null
    val id = mapId()
    Dispatcher.send(target, MapUnloadEvent(id, false, 0))

    // refresh all distinct map screens
    val mainView = AppContext.getMainMapView()
    val secondaryView = MapScreen.secondary
    // The set removes duplicates, so when there is no secondary screen, or it is the main view,
    // only one view is processed. Releasable layers are released before each view refreshes.
    for (mapView in setOf(mainView, secondaryView ?: AppContext.getMainMapView()).toList()) {
        for (layer in mapView.layers().filterIsInstance<ReleasableLayer>()) {
            layer.release()
        }
        mapView.refresh()
    }
}

/**
 * Converts each KML sub-style that is present into its counterpart. A null input gives null. The
 * style id must be non-null, because it is cast to String.
 */
fun toGeoDataStyle(kmlStyle: KmlStyle?): GeoDataStyle? {
    if (kmlStyle == null) {
        return null
    }
    val style = GeoDataStyle(kmlStyle.styleId as String)
    val icon = kmlStyle.iconStyle
    if (icon != null) {
        val iconStyle = IconStyle()
        style.iconStyle = iconStyle
        iconStyle.a = icon.argb()
        iconStyle.b(icon.scale)
        iconStyle.c = icon.heading
        iconStyle.d = icon.href
        iconStyle.a(icon.hotSpot)
    }
    val label = kmlStyle.labelStyle
    if (label != null) {
        val labelStyle = LabelStyle()
        style.labelStyle = labelStyle
        labelStyle.a = label.argb()
        val scale = label.scale
        // Negative label scales are clamped to 0; other scales, including values above 1, are
        // copied as they are.
        labelStyle.b = if (scale < 0.0f) 0.0f else scale
    }
    val line = kmlStyle.lineStyle
    if (line != null) {
        val lineStyle = LineStyle()
        lineStyle.b = line.argb()
        val physicalWidth = line.physicalWidth
        // A positive physical width is stored in metres. Otherwise the plain width is stored and
        // no unit is set.
        if (physicalWidth > 0.0f) {
            lineStyle.Y = physicalWidth
            lineStyle.Z = LengthUnit.METRES
        } else {
            lineStyle.Y = line.width
        }
        style.lineStyle = lineStyle
    }
    val poly = kmlStyle.polyStyle
    // This step must follow the line step, because it reuses the line style created there. It
    // creates a line style only when the KML had none.
    if (poly != null) {
        var lineStyle = style.lineStyle
        if (lineStyle == null) {
            lineStyle = LineStyle()
            style.lineStyle = lineStyle
        }
        val fillColor = poly.argb()
        lineStyle.H0 = fillColor
        lineStyle.G0 = poly.fill
        // outline only for non-transparent fill
        if (fillColor ushr 24 != 0) {
            // ushr 24 isolates the alpha byte: 0x80FF0000 gives 0x80, so the outline flag is
            // copied. 0x00FF0000 gives 0, so the line style keeps its own outline value.
            lineStyle.a = poly.outline
        }
    }
    return style
}

/**
 * Get the [RectF] calculated from this [Rect] and measured [size].
 */
fun Rect.toRectF(size: Size): RectF = RectF(
    if (left.isNaN()) 0f else left,
    if (top.isNaN()) 0f else top,
    if (right.isNaN()) size.width.toFloat() else right,
    if (bottom.isNaN()) size.height.toFloat() else bottom
)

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
    // Only text with a character above U+00FF gets a UTF-8 character set hint. Other text is
    // passed with null hints, which leaves the choice of character set to the encoder.
    val hints = if (charset.isNotEmpty()) {
        EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.CHARACTER_SET, charset)
        }
    } else {
        null
    }

    // try to encode QR
    val matrix = try {
        // Only IllegalArgumentException is turned into a null result; other exceptions propagate
        // to the caller.
        QrCodeEncoder(15).encode(contents, BarcodeFormat.QR_CODE, hints)
    } catch (iae: IllegalArgumentException) {
        return null
    }

    // available resources
    val width = matrix.width
    val height = matrix.height
    // Pixels are laid out row by row at index y * width + x: black where the matrix bit is set,
    // white elsewhere. setPixels then copies the array with a stride of width.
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
    // Chooses by ordinal, so the result depends on the declaration order of the ContentType
    // constants. Ordinal 0 is plain text; 1 to 3 add mailto:, tel: and sms: prefixes. 4 needs a
    // DoubleArray whose first two values are formatted, and otherwise logs a warning and returns
    // "". 5 parses the value as a long and formats it with a pattern ending in a literal Z.
    return when (type.ordinal) {
        0 -> value.toString()
        1 -> "mailto:$value"
        2 -> "tel:$value"
        3 -> "sms:$value"
        4 -> if (value is DoubleArray) {
            CoordinatesFormatter.format(value[0], value[1], "")
        } else {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                (Logger.instance ?: LoggerDefault).w(
                    Logger.createTag(category, null),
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
 * Real return type of suspend [callable], taken from its continuation parameter.
 */
fun continuationReturnType(callable: ReflectedCallable): Type? {
    // A suspend function's last JVM parameter is a Continuation whose type argument is a wildcard
    // such as ? super T, and the lower bound T is the declared return type. Any other shape,
    // including a non-suspend callable, gives null.
    if (callable.isSuspend) {
        val type = callable.caller().parameterTypes().lastOrNull() as? ParameterizedType
        if (type?.rawType == Continuation::class.java) {
            val wildcard = type.actualTypeArguments.single() as? WildcardType
            if (wildcard != null) {
                val lowerBounds = wildcard.lowerBounds
                if (lowerBounds != null) {
                    return lowerBounds.first()
                }
            }
        }
    }
    return null
}

/**
 * Find image with the same base name as [path] and one of the supported image extensions.
 */
fun findImageFile(path: String?): File? {
    // The path is cut at its last dot, so "photo.tar.jpg" tries "photo.tar.bmp" first. Extensions
    // are tried in the fixed order bmp, gif, jpg, jpeg, png, and the first existing file wins,
    // which may be the given path itself.
    if (path != null && path.lastIndexOf(".") != -1) {
        val basePath = path.substring(0, path.lastIndexOf("."))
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
 * metadata must be a CameraMetadataImpl, since the cast is outside the AssertionError handler. A
 * missing range gives 1..1. A bound that is negative or within two ulps of zero is logged and
 * replaced by 1. An AssertionError gives null and is logged as an error unless the quirk registry
 * lists the quirk.
 */
fun getZoomRatioRange(metadata: CameraMetadataSource): Range<Float>? {
    var maxZoom = 1.0f
    try {
        val key = ZoomKeys.controlZoomRatioRange()
        @Suppress("UNCHECKED_CAST")
        val range = (metadata as CameraMetadataImpl).get(key) as Range<Float>?
        if (range == null) {
            if (SharedUtils.isWarnEnabled()) {
                Log.w(
                    "CXCP",
                    "Failed to read CONTROL_ZOOM_RATIO_RANGE for " + CameraIds.format(metadata.cameraId) + "!"
                )
            }
            return Range(maxZoom, maxZoom)
        }
        // values close to zero or negative are invalid
        val lower = range.lower.toFloat()
        val minZoom: Float
        // Example: a lower bound of 0.0 fails because 0 is below 2*ulp(0), so minZoom becomes 1. A
        // lower bound of 0.5 passes and is kept.
        if (Math.abs(lower) < Math.ulp(Math.abs(lower)) * 2.0 || range.lower.toFloat() < 0.0f) {
            if (SharedUtils.isWarnEnabled()) {
                Log.w("CXCP", "Invalid lower zoom range detected: " + range.lower)
            }
            minZoom = maxZoom
        } else {
            minZoom = range.lower
        }
        val upper = range.upper.toFloat()
        if (Math.abs(upper) < Math.ulp(Math.abs(upper)) * 2.0 || range.upper.toFloat() < 0.0f) {
            if (SharedUtils.isWarnEnabled()) {
                Log.w("CXCP", "Invalid upper zoom range detected: " + range.upper)
            }
        } else {
            maxZoom = range.upper
        }
        return Range(minZoom, maxZoom)
    } catch (e: AssertionError) {
        if (QuirkRegistry.get().getQuirk(ControlZoomRatioRangeAssertionErrorQuirk::class.java) != null) {
            if (SharedUtils.isDebugEnabled("CXCP")) {
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
            }
        } else if (SharedUtils.isErrorEnabled()) {
            Log.e(
                "CXCP",
                "Exception thrown while retrieving the value for CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE on devices not known to throw exceptions during this operation. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: "
                        + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", API Level: " + Build.VERSION.SDK_INT
                        + "]. CONTROL_ZOOM_RATIO_RANGE is not available.",
                e
            )
        }
        // This warning, carrying the error, is logged whether or not the quirk is present.
        if (SharedUtils.isWarnEnabled()) {
            Log.w("CXCP", "AssertionError: failed to get CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE", e)
        }
        return null
    }
}

/**
 * Load color interpolator from palette definition in form "path" or "path|min|max".
 */
fun getInterpolator(alpha: Int, definition: String): ColorInterpolator? {
    // An empty definition returns null; the warning is logged only when warnings are enabled, and
    // both paths end in null.
    var path = definition
    if (definition.isEmpty()) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.instance ?: LoggerDefault).w(
                Logger.createTag(category, "AColorInterpolator"),
                "getInterpolator($definition), invalid palette definition",
                null
            )
            return null
        }
    } else {
        val separatorIndex = definition.indexOf("|")
        val params: String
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
            val source = if (!file.exists()) File(AppContext.getRootDirectory(), "data/interpolators/$path") else file
            FileUtils.readFile(-1, source)
        }
        if (data != null && data.isNotEmpty()) {
            val content = String(data, Charsets.UTF_8)
            val extension = FileUtils.getExtension(path).lowercase(Locale.ROOT)
            // The extension picks the parser, cpt or lcp, and any other extension returns null
            // before alpha is applied.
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
            // Count and lists are reset before initialize, so they hold only what this definition
            // produces.
            interpolator.count = 0
            interpolator.positions.size = 0
            interpolator.colors.size = 0
            // A failing initialize is logged and leaves empty position and colour lists. rebuild
            // still runs, so the caller receives an interpolator rather than null.
            try {
                interpolator.initialize()
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 6) {
                    (Logger.instance ?: LoggerDefault).e(Logger.createTag(category, null), "initialize()", e)
                }
                interpolator.positions.size = 0
                interpolator.colors.size = 0
            }
            interpolator.rebuild()

            // rescale positions to the requested min and max values
            if (TextChecks.hasText(params)) {
                // Positions are rescaled linearly, first to min and last to max. Example:
                // positions 0, 50, 100 with params "10|20" become 10, 15, 20. params must hold
                // both values, and the count used is the one initialize left.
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
                    val value = (max - min) * ((positions.values[i] - first) / (last - first)) + min
                    positions.checkIndex(i)
                    positions.values[i] = value
                }
                interpolator.rebuild()
            }
            return interpolator
        }
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.instance ?: LoggerDefault).w(
                Logger.createTag(category, "AColorInterpolator"),
                "getInterpolator($path), unable to load palette",
                null
            )
        }
    }
    return null
}

/**
 * The holder is created lazily and stored as a view tag, so later calls for the same view return
 * the same instance.
 */
fun getPoolingListenerHolder(view: View): ListenerHolder {
    var tag = view.getTag(R.id.pooling_container_listener_holder_tag) as ListenerHolder?
    if (tag == null) {
        tag = ListenerHolder()
        view.setTag(R.id.pooling_container_listener_holder_tag, tag)
    }
    return tag
}

/**
 * Get style for the specified track which can be used in drawing. At least some default style
 * will be returned in all cases.
 */
fun Track?.getStyleForDraw(): GeoDataStyle {
    // check track
    if (this == null) {
        // A null track is logged and still gets a default style, so callers never have to handle
        // null here.
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.instance ?: LoggerDefault).w(
                Logger.createTag(category, null),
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
        // The track with id 999899899 uses the recording manager's style while the
        // param_allow_track_record resource allows it.
        return TrackRecordManager.getInstance().recordStyle
    }

    // The style starts as f and is replaced by a folder-derived style only when J0 is true.
    var style = this.f

    // style taken from the folder
    if (this.J0) {
        // Id 1000000001 is swapped for NavigationState.trackId. Only ids in 0..1000000000, other
        // than 999899899, look up a folder. The style is reset to a default first, then the folder
        // chain is climbed until a folder that does not inherit its parent's line style, or has no
        // parent, supplies the line style.
        var id = this.id
        if (id == 1000000001L) {
            id = NavigationState.trackId
        }
        if (id >= 0L && id <= 1000000000L && id != 999899899L) {
            val folderId = DataAccess.tracks().getFolderId(id)
            style = GeoDataStyle("")
            SharedUtils.applyDefaultStyle(style)
            val repository = Databases.get() as FolderRepository
            var folder = repository.getFolder(folderId)
            while (folder != null) {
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
    // A track stored in the database takes its folder's icon style when the folder has an icon
    // that resolves to a style. Every other case uses the shared start-icon style.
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

    var style = trackStyleCache
    if (style == null) {
        // Built once and kept in trackStyleCache, so later calls return the same style object.
        style = GeoDataStyles.fromIconName(ResourceUtils.getIconUri(R.drawable.ic_track_start), true)
        trackStyleCache = style
    }
    return style!!
}

/**
 * Tag from simple name of the calling class, limited to 23 characters.
 */
fun createTag(tree: LogTree): String {
    val stackTrace = Throwable().stackTrace
    val frames = stackTrace.map { StackFrame(it) }.toTypedArray()
    // Frame 0 is createTag itself, so frame 3 is three calls up the chain, and which class that is
    // depends on the exact call depth. Fewer than four frames gives "Unknown".
    val tag = if (frames.size <= 3) {
        "Unknown"
    } else {
        // Text matched by TagPatterns.anonymousClass is removed, then everything up to the last
        // dot. The name is cut to 23 characters, so a 30-character class name keeps its first 23.
        val className = TagPatterns.anonymousClass.replace(frames[3].className, "")
        var name = className.substring(className.lastIndexOf('.') + 1)
        if (name.length > 23) {
            name = name.substring(0, 23)
        }
        name
    }
    return tag
}

/**
 * Advance global snapshot whenever some state was written, until the coroutine is cancelled.
 */
suspend fun observeGlobalSnapshotWrites() {
    // The channel holds at most one pending signal, and the sent flag is shared with the observer.
    // Each pass clears the flag before checking the snapshot, so a write that arrives during the
    // check can queue another pass.
    val channel = Channel<Unit>(1)
    val sent = AtomicBoolean(false)
    val observer = WriteNotifier(3, sent, channel)
    synchronized(GlobalSnapshots.lock) {
        GlobalSnapshots.globalWriteObservers = GlobalSnapshots.globalWriteObservers + observer
    }
    // Advancing once right after registering means writes made before the observer existed are not
    // left waiting for a signal.
    GlobalSnapshots.advance()
    val handle = ObserverRemoval(observer, 3)
    try {
        channel.consumeEach {
            sent.set(false)
            // The global snapshot advances only when it has modified state, read under the same
            // lock used for registration.
            val hasChanges = synchronized(GlobalSnapshots.lock) {
                GlobalSnapshots.currentGlobalSnapshot.modified?.isNotEmpty() == true
            }
            if (hasChanges) {
                GlobalSnapshots.advance()
            }
        }
    } finally {
        // The handle is disposed in finally, so the observer is handled the same way on
        // cancellation and on a normal end.
        handle.dispose()
    }
}

/**
 * Subclasses supply execute, which callWithRecaptcha calls with a null token on the unverified
 * path, together with the filter, UTF-8 and factory members.
 */
abstract class MapToolkit {

    /**
     * Run [execute] protected by reCAPTCHA verification when it is available for [auth].
     */
    fun callWithRecaptcha(auth: FirebaseAuth, identifier: String, action: RecaptchaAction): Task<Any?> {
        // The verifier is read under the auth lock and its readiness under the verifier's own
        // lock. When ready, verification runs first and its task flows through callback and then
        // the continuation. Otherwise execute(null) runs at once, followed by a continuation
        // carrying the action, auth, identifier and callback.
        val callback = TaskCallback(14, false)
        callback.owner = this
        val verifier = synchronized(auth) {
            auth.k
        }
        if (verifier != null) {
            val isReady = synchronized(verifier.lock) {
                val config = verifier.config as r0_2?
                config != null && config.a()
            }
            if (isReady) {
                val task = verifier.verify(identifier, false, action)
                val continuation = RecaptchaContinuation(identifier, verifier, action, callback, 11)
                return task.continueWithTask(callback).continueWithTask(continuation)
            }
        }
        val task = execute(null)
        val continuation = RecaptchaContinuation(10, false)
        continuation.action = action
        continuation.auth = auth
        continuation.identifier = identifier
        continuation.callback = callback
        return task.continueWithTask(continuation)
    }

    /**
     * Called by callWithRecaptcha with a null token when no verifier is ready.
     */
    abstract fun execute(token: String?): Task<Any?>

    abstract fun accept(item: FilterItem): Boolean

    abstract fun decodeUtf8(index: Int, size: Int, bytes: ByteArray): String

    abstract fun encodeUtf8(text: String, bytes: ByteArray, offset: Int, length: Int): Int

    abstract fun create(): Any?
}
