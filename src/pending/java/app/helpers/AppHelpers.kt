package app.helpers

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.sqlite.SQLiteStatement

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.drarino.web.model.poko.HitPoi
import com.google.android.gms.internal.ads.g61
import com.google.android.gms.internal.ads.js0_2

import app.dispatch5.r2_2
import app.dispatch5.z2_2
import app.dispatch5.z4

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import org.locationtech.jts.simplify.DouglasPeuckerSimplifier

import java.io.File
import java.util.Calendar
import java.util.regex.Matcher

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import addmaps.MapProviderType
import app.nortarex.DualAdapterSubItem
import app.capture.Permission
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.errors.ArgumentErrors
import app.errors.NullErrors
import app.files2.FileUtils
import app.geometry.JtsConverter
import app.geometry.LocationValidator
import app.icons.pointIcon
import app.iter.PathParts
import app.json.JsonDecoder
import app.listing.ListBuilder
import app.listing.ListItem
import app.drarino.request.DataResponse
import app.map.codec.OfflineSqliteMap
import app.maps.isSpecialSource
import app.draw2.EndpointType
import app.draw2.MapSelection
import app.navigation.isPassPlace
import app.paths.AppPaths
import routing.model.Plan
import app.planning.planParseV1
import app.points.applyComputeType
import app.points.iconName
import app.points.navIndex
import app.points.navTimestamp
import app.prompt.PromptDialog
import app.prompt.PromptType
import app.prompt.TextHelper
import planning.SegmentToAdd
import app.routeplan.toSelectionPoint
import app.routing.getComputeTypes
import geo.model.BoundingBox2
import geo.model.Coordinates
import app.search.MapPoi
import geo.model.SearchResults
import app.services.startServiceCompat
import app.settings.ThemeSettings
import app.snackbar.ContentCallback
import app.system.AndroidVersion
import app.text.equalsIgnoreCase
import app.theme.ThemeAttrs
import app.themes.ThemeStorage
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.ToastLayout
import app.toast.ToastStyle
import app.toast.Toaster
import app.tracks.getSubTrack
import app.trackutils.findNearestPointIndex
import app.units2.PackedFloat
import app.units.packFloats
import app.views.runWhenLaidOut
import app.views.visibilityGone

fun TextFieldValue.selectedText(): AnnotatedString =
    annotatedString.subSequence(selection.min, selection.max)

fun TextFieldValue.textBeforeSelectionUpTo(trimNull: Int): AnnotatedString {
    val start = selection.min - trimNull
    // on integer overflow of the subtraction, start from the beginning
    val safeStart = if (((selection.min xor start) and (trimNull xor selection.min)) < 0) 0 else start
    // A start before the text is clamped to 0. A cursor at 5 with trimNull 10 gives -5, so 0..5 is
    // returned.
    return annotatedString.subSequence(max(0, safeStart), selection.min)
}

fun TextFieldValue.textAfterSelectionUpTo(trimNull: Int): AnnotatedString {
    val end = selection.max + trimNull
    // on integer overflow of the addition, take everything up to the end
    val safeEnd = if (((trimNull xor end) and (selection.max xor end)) < 0) annotatedString.text.length else end
    // An end past the text is clamped. Length 20, selection end 15 and trimNull 10 give 25, so
    // 15..20 is returned.
    return annotatedString.subSequence(selection.max, min(safeEnd, annotatedString.text.length))
}

abstract class SuspendTask {

    /**
     * Suspends until execute finishes on the IO dispatcher; its result is discarded.
     */
    suspend fun runSuspend(param: Any?) {
        withContext(Dispatchers.IO) {
            execute(param)
        }
    }

    abstract suspend fun execute(param: Any?): Any?
}

/**
 * Each default dashboard replaces the file of the same name. A failure stops the remaining copies
 * but keeps those already done. Success is also reported when the asset listing is null.
 */
fun installDefaultDashboards() {
    try {
        val assets = AppContextHolder.get().assets
        assets.list("dashboards_default")?.forEach { asset ->
            assets.open("dashboards_default/$asset").use { input ->
                val output = File(AppPaths.rootDir + "data/dashboard/" + asset)
                FileUtils.delete(output, true)
                FileUtils.copy(input, output)
            }
        }
        Toaster.showShort(R.string.process_successful)
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.settings.minLevel <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "installDefaultDashboards()", e)
        }
        Toaster.showUnsuccessful()
    }
}

/**
 * True only when the permission is not granted, a rationale was already recorded as shown for it,
 * and the system no longer offers to show one.
 */
fun Permission.shouldShowPermissionRationale(activity: Activity): Boolean {
    val permissionName = manifestName
    return !isPermissionGranted(activity) &&
        PrefBoolean("KEY_B_RATIONALE_SHOWN_FOR_$permissionName", false).value as Boolean &&
        !activity.shouldShowRequestPermissionRationale(permissionName)
}

/**
 * Infix and binds tighter than ==, so this is true only when every bit of mask is set in source. A
 * mask of 0 is always true.
 */
fun MotionEvent.hasSource(mask: Int): Boolean {
    return source and mask == mask
}

fun Permission.isPermissionGranted(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, manifestName) == PackageManager.PERMISSION_GRANTED

/**
 * False when the package cannot be found or declares no permissions.
 */
fun Permission.isPermissionRequested(context: Context): Boolean {
    val packageName = context.packageName
    val requestedPermissions = try {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)?.requestedPermissions
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    return requestedPermissions != null && requestedPermissions.contains(manifestName)
}

fun ActivityResultLauncher<Unit>.launchPermissionRequest() =
    launch(Unit, null)

/**
 * The foreground's own alpha is scaled before compositing; alpha 200 with factor 0.5 becomes 100.
 */
fun compositeWithAlpha(background: Int, alphaFactor: Float, foreground: Int): Int {
    val alpha = Math.round(Color.alpha(foreground) * alphaFactor)
    return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, alpha), background)
}

/**
 * Rebuilds route points from the track's own pass-place waypoints: a start point, one point per
 * pass place, inner points when nothing else exists, and the last track point as the end.
 * startExtra is the index of the selection point that owns the next segment. endExtra is the track
 * point index where the previous segment ended.
 */
fun MapSelection.loadTrackBasicToSelection(track: Track) {
    val loc = EndpointType.END
    var index = 0
    var startExtra = 0
    var endExtra = 0
    while (index < track.waypoints.size) {
        val point = track.waypoints[index]
        val navIndex = point.navIndex
        val isPassPoint = point.isPassPlace
        if (items.getActivePoints().isEmpty()) {
            if (navIndex == 0 && isPassPoint) {
                addPointWithData(
                    loc,
                    point.location,
                    point.pointIcon(),
                    point.name,
                    point.getParameter(31) ?: "",
                )
                index++
            } else {
                // start with the first track point, the same waypoint is then checked again
                addPointAtEnd(track.points[0])
            }
            continue
        }
        // Each pass place closes the segment from endExtra to its navIndex. That segment is
        // attached to the previous selection point before both indices move on.
        if (isPassPoint && navIndex >= 0) {
            addPointWithData(
                loc,
                point.location,
                "",
                point.name,
                "",
            )
            loadTrackToSelectionExtra(track, startExtra, endExtra, navIndex)
            startExtra = items.getActivePoints().size - 1
            endExtra = navIndex
        }
        index++
    }
    val pointEndIndex = track.points.size - 1
    // When the last pass place sits on the final track point, the route is already complete and no
    // end point is added.
    if (endExtra == pointEndIndex) {
        return
    }
    // Reached only when the track has no waypoints, since the loop otherwise always adds a start.
    if (items.getActivePoints().isEmpty()) {
        addPointAtEnd(track.points[0])
    }
    // With only the start point present, inner points come from the simplified line so the route
    // follows the track's shape.
    if (items.getActivePoints().size == 1) {
        // simplify the track to find reasonable inner points of the route
        val listOfGeoPoint = JtsConverter.toCoordinates(7, track.points, false).toList()
        val ls = JtsConverter.geometryFactory.createLineString(listOfGeoPoint.toTypedArray())
        val dp = DouglasPeuckerSimplifier(ls)
        dp.setDistanceTolerance(0.01)
        val list = dp.resultGeometry.coordinates.toList()
        if (list.size > 2) {
            val category = LogCategory.CORE
            if (category.settings.minLevel <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "loadTrackBasicToSelection(), inserting ${list.size - 2} inner points",
                    null,
                )
            }
            val pointsList = ArrayList<SegmentToAdd>()
            // The first and last simplified coordinates are skipped, because start and end come
            // from the track itself.
            for (i in 1 until list.size - 1) {
                val coordOn = list[i]
                val nextPointIndex = findNearestPointIndex(track, JtsConverter.toLocation(coordOn), endExtra)
                // Only indices past the previous one are kept, so segments never run backwards
                // along the track.
                if (nextPointIndex > endExtra) {
                    pointsList.add(
                        SegmentToAdd(
                            track.points[nextPointIndex],
                            startExtra,
                            endExtra,
                            nextPointIndex,
                        ),
                    )
                    endExtra = nextPointIndex
                }
                startExtra++
            }
            // All points are added before any segment is attached. loadTrackToSelectionExtra looks
            // up the owner by index and gives up when it is not there yet.
            addPoints(pointsList.map { toAdd -> toAdd.loc }, loc, false, false, false)
            pointsList.forEach { toAdd ->
                loadTrackToSelectionExtra(track, toAdd.extraSpIndex, toAdd.startIndex, toAdd.endIndex)
            }
        } else {
            val category = LogCategory.CORE
            if (category.settings.minLevel <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "loadTrackBasicToSelection(), inserting single middle point",
                    null,
                )
            }
            // Simplification left only the two ends, so a single point at the middle index is
            // used; 11 track points give index 5.
            val middleIndex = pointEndIndex / 2
            addPointAtEnd(track.points[middleIndex])
            loadTrackToSelectionExtra(track, startExtra, endExtra, middleIndex)
            startExtra = items.getActivePoints().size - 1
            endExtra = middleIndex
        }
    }
    // The final track point always closes the route, with the segment from endExtra to the last
    // index.
    addPoint(track.points[pointEndIndex], loc, false, false, true)
    loadTrackToSelectionExtra(track, startExtra, endExtra, pointEndIndex)
}

fun MapSelection.loadTrackPointsToSelection(track: Track, pointsList: List<SelectionPoint>) {
    val pointsState = items.also { selection ->
        selection.points.also { points ->
            points.clear()
            points.addAll(pointsList)
        }
        selection.refreshRoute(false)
    }
    val activePoints = pointsState.getActivePoints()
    val indices = IntArray(activePoints.size).apply {
        var lastIndex = -1
        forEachIndexed { index, _ ->
            lastIndex = findNearestPointIndex(track, activePoints[index].location, lastIndex)
            this[index] = lastIndex
        }
    }
    for (pointIndex in 0 until activePoints.size - 1) {
        val point0 = activePoints[pointIndex]
        val point1 = activePoints[pointIndex + 1]
        // A pair with an invalid location gets no segment and no consistency check.
        if (LocationValidator.isValid(point0.location) && LocationValidator.isValid(point1.location)) {
            // Two neighbours on the same track index mean the stored plan no longer fits the
            // track, so the selection is rebuilt from the track alone. The loop stops because the
            // indices no longer describe the rebuilt points.
            if (indices[pointIndex] == indices[pointIndex + 1]) {
                val category = LogCategory.CORE
                if (category.settings.minLevel <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "Invalid route plan (probably modified track)",
                        null,
                    )
                }
                reset()
                loadTrackBasicToSelection(track)
                break
            }
            loadTrackToSelectionExtra(track, pointIndex, indices[pointIndex], indices[pointIndex + 1])
        }
    }
}

fun MapSelection.loadTrackToSelection(track: Track): Boolean {
    // Fewer than two points returns false before reset, so the current selection stays untouched.
    if (track.points.size < 2) {
        val category = LogCategory.CORE
        if (category.settings.minLevel <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "loadTrackToSelection($track), invalid track",
                null,
            )
        }
        return false
    }
    reset()
    clearStates()
    // Plans are tried in order: parameter 127, then the rules in parameter 122, then the track's
    // waypoints. The first two are used only with at least two points.
    val trackPlanV1 = track.getParameter(122).planParseV1()

    // A decode failure yields null, which falls through to the next plan.
    val trackPlanV3 = runCatching {
        track.getParameter(127)?.let { plan -> JsonDecoder(1).decode(plan) }
    }.getOrNull() as Plan?
    if (trackPlanV3 != null && trackPlanV3.points.size >= 2) {
        val points = trackPlanV3.points
        val allNull = points.none { point -> point.active }
        val computeType = getComputeTypes()
        val selectionPoints = trackPlanV3.points.map { point ->
            point.toSelectionPoint(allNull)
        }
        selectionPoints.forEachIndexed { pointIndex, point ->
            val segment = trackPlanV3.segments.getOrNull(pointIndex)
            // Segment i belongs to point i. size receives the id of the compute type whose profile
            // file matches, and keeps its value when none matches.
            if (segment != null) {
                val profile = "${segment.profile}.brf"
                point.size = computeType
                    .find { value -> value.profileBrf == profile }
                    ?.id
                    ?: point.size
            }
        }
        loadTrackPointsToSelection(track, selectionPoints)
    } else if (trackPlanV1.rules.size >= 2) {
        loadTrackPointsToSelection(track, trackPlanV1.rules)
    } else {
        loadTrackBasicToSelection(track)
    }
    // The route is refreshed only after every segment is attached.
    items.refreshRoute(true)
    return true
}

fun MapSelection.loadTrackToSelectionExtra(
    track: Track,
    indexPoi: Int,
    startIndex: Int,
    endIndex: Int,
) {
    // Nothing happens when no sub-track can be cut for the index range.
    val subTrack = track.getSubTrack(startIndex, endIndex) ?: return
    val subTrackPoints = subTrack.waypoints
    // Pass places at the very start or end of the sub-track are removed from it, since they are
    // already selection points. The start one's name, icon and note are copied onto the owning
    // point below.
    val startPoint: Point? = subTrackPoints.firstOrNull()?.takeIf { point ->
        point.navIndex == 0 && point.isPassPlace
    }
    if (startPoint != null) {
        subTrackPoints.remove(startPoint)
    }
    val endPoint = subTrackPoints.lastOrNull()?.takeIf { point ->
        point.navIndex == subTrack.points.size - 1 && point.isPassPlace
    }
    if (endPoint != null) {
        subTrackPoints.remove(endPoint)
    }

    val targetSelection = items.getActivePoints().getOrNull(indexPoi)
    if (targetSelection == null) {
        val category = LogCategory.CORE
        if (category.settings.minLevel <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(category, null),
                "loadTrackToSelectionExtra($this, $track, $indexPoi, $startIndex, $endIndex), unable to detect SelectionPoint under supplied index.",
                null,
            )
        }
        return
    }

    if (startPoint != null) {
        targetSelection.label = startPoint.name
        // A blank icon name keeps the existing icon.
        targetSelection.icon = startPoint.iconName().takeIf { label -> !label.isBlank() }
            ?: targetSelection.icon
        targetSelection.note = startPoint.getParameter(31) ?: ""
    }

    applyComputeType(targetSelection.size, subTrack)
    setExtraMapItem(indexPoi, listOf(subTrack), true)
}

/**
 * Walks from the decor view up through its parents. A CoordinatorLayout or the content frame is
 * taken at once; otherwise the last FrameLayout seen becomes the host. Returns null when none is
 * found.
 */
fun makeSnackbar(activity: BaseDrawerActivity, builder: ToastBuilder, offset: Int): ToastLayout? {
    var view: View? = activity.window.decorView
    var content: ViewGroup? = null
    do {
        if (view is CoordinatorLayout) {
            content = view
            break
        }
        if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                content = view
                break
            } else {
                content = view
            }
        }
        if (view != null) {
            view = view.parent as? View
        }
    } while (view != null)
    if (content == null) {
        val category = LogCategory.CORE
        if (category.settings.minLevel <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(category, null),
                "make($activity, $builder, $offset), unable to get valid parent view",
                null,
            )
        }
        return null
    }

    var toastLayout: ToastLayout? = null
    val toastView = builder.createView(activity, ToastStyle.SNACK_BAR) {
        // The lambda reads toastLayout when invoked, so it dismisses the layout assigned below.
        toastLayout?.dismiss()
    }
    val layout = ToastLayout(content, toastView, ContentCallback(toastView))
    toastLayout = layout
    layout.offset = offset
    val parentView = toastView.parent as? View
    if (parentView != null) {
        // onParentLaidOut runs only once the parent has been laid out; without a parent it never
        // runs.
        parentView.runWhenLaidOut {
            builder.onParentLaidOut(parentView)
        }
    }
    return toastLayout
}

/**
 * A resource id of 0 means the color is held inline in data.
 */
fun Context.resolveColor(value: TypedValue): Int =
    when (value.resourceId) {
        0 -> value.data
        else -> getColor(value.resourceId)
    }

/**
 * Collections.singleton returns an immutable set.
 */
fun <T> T.singletonSet(): Set<T> =
    java.util.Collections.singleton(this)

fun selectDefaultTheme(activity: BaseDrawerActivity) {
    val list = ThemeStorage.getThemes()
    when {
        list.isEmpty() -> {
            val dialog = PromptDialog(activity, PromptType.QUESTION, null)
            dialog.setMessage(R.string.install_default_themes)
            dialog.onPositive = {
                ThemeStorage.installDefaultThemes(activity)
            }
            dialog.show()
            val message = ResourceUtils.getString(R.string.no_stored_themes)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = message
            toast.show(0L)
        }
        else -> {
            val currentTheme = ThemeSettings.get().currentTheme
            // The match ignores case, and the stored spelling is what gets applied. With no match,
            // the first stored theme is used.
            val themeSelection = list.firstOrNull { theme ->
                equalsIgnoreCase(theme, currentTheme)
            }.orEmpty()
            when {
                themeSelection.isNotBlank() -> ThemeSettings.get().setTheme(themeSelection)
                else -> ThemeSettings.get().setTheme(list.first())
            }
        }
    }
}

/**
 * Display a dialog with a list of items.
 */
fun DialogBuilder.showListDialog(items: ArrayList<ListItem>, onSelect: (Any?) -> Unit) {
    var hasSecondaryText = false
    var hasIcons = false
    for (item in items) {
        if (item.icon != null) {
            hasIcons = true
        }
        if (TextHelper.toText(item.secondaryText).length > 0) {
            hasSecondaryText = true
        }
    }

    // A one-element array lets the click handler, created before the dialog, reach the dialog once
    // it is stored after create.
    val dialog = arrayOfNulls<AppDialog>(1)
    val listBuilder = ListBuilder(context)
    // If any item has secondary text, every row uses the two-line layout. Otherwise rows get the
    // fixed single-line height.
    if (!hasSecondaryText) {
        listBuilder.setItems(
            items,
            hasIcons,
            false,
            ResourceUtils.getDimen(R.dimen.component_lists_single_line_with_avatar_height),
        )
    } else {
        listBuilder.setItems(items, hasIcons, true)
        if (hasIcons) {
            listBuilder.useLargeIcons()
        }
    }
    listBuilder.onItemClick = js0_2(17, onSelect, dialog)
    listBuilder.prepare()
    customView = listBuilder.createShadowRecycler().first as View
    fullHeight = true
    if (cancelable) {
        setCancelButton()
    }
    val created = create(DialogSize.MIDDLE)
    dialog[0] = created
    created.show()
}

fun Context.startGeotaggedMediaService() =
    startServiceCompat(
        this,
        Intent(this, GeotaggedMediaService::class.java),
        false,
        Pair("GeotaggedMediaService", "start"),
    )

/**
 * Uses path as given, without making it absolute. "/data/x" gives root "/" and pieces data and x.
 * A trailing separator adds an empty last piece.
 */
fun File.splitFilePath(): PathParts {
    val absolutePath = path
    val rootLength = rootLength(absolutePath)
    val root = File(absolutePath.substring(0, rootLength))
    val subPath = absolutePath.substring(rootLength)
    val otherPiecesOfPath = if (subPath.isEmpty()) {
        emptyList()
    } else {
        subPath
            .split(File.separatorChar)
            .map { pathFile -> File(pathFile) }
    }
    return PathParts(root, otherPiecesOfPath)
}

/**
 * BoundingBox2 takes longitude before latitude, unlike Coordinates.
 */
fun HitPoi.toMapPoi() = MapPoi(
    id = id,
    name = name,
    coord = Coordinates(coord.lat, coord.lon),
    bboxLatLong = BoundingBox2(bbox.minLon, bbox.minLat, bbox.maxLon, bbox.maxLat),
    wkt = location,
    icon = icon,
    highlightedIcon = highlightedIcon,
    layer = reference.toString()
)

/**
 * Throws when a point has no normal or highlighted style. Ids come from navTimestamp, and every
 * box is empty.
 */
fun DataResponse.toRouteModel(): SearchResults {
    val highlightedPoints = highlightedPoints.map { point ->
        val ll = point.location
        MapPoi(
            id = point.navTimestamp,
            name = point.name,
            coord = Coordinates(ll.latitude, ll.longitude),
            bboxLatLong = BoundingBox2(),
            wkt = null,
            icon = point.styleNormal?.a()!!,
            highlightedIcon = point.styleHighlight?.a()!!,
            layer = "",
        )
    }
    val otherPoints = points.map { point ->
        val ll = point.location
        MapPoi(
            id = point.navTimestamp,
            name = point.name,
            coord = Coordinates(ll.latitude, ll.longitude),
            bboxLatLong = BoundingBox2(),
            wkt = null,
            icon = point.styleNormal?.a()!!,
            highlightedIcon = point.styleHighlight?.a()!!,
            layer = "",
        )
    }
    return SearchResults(
        highlightedPoints = highlightedPoints,
        otherPoints = otherPoints,
        resultsCount = resultsCount,
    )
}

/**
 * Converts two ints packed in a long into two floats packed the same way.
 */
fun Long.intPairToFloatPair(): Long {
    // Ints above 2^24 in magnitude lose precision as floats; 16777217 becomes 16777216.0.
    val first = (this shr 32).toInt().toFloat()
    val second = (this and 0xFFFF_FFFF).toInt().toFloat()
    // The mask stops a negative low float, whose bits sign-extend to all ones, from overwriting
    // the high half. Ints 3 and -2 become 0x40400000_C0000000.
    return (java.lang.Float.floatToRawIntBits(second).toLong() and 0xFFFF_FFFF) or
        (java.lang.Float.floatToRawIntBits(first).toLong() shl 32)
}

fun packIntPair(int1 : Int, int2 : Int): Long {
    fun Int.internalExtend(): Long{
        return toLong() and 0xFFFF_FFFF
    }

    // Without the mask, -1 as the second value would sign-extend over the high half.
    // packIntPair(1, -1) gives 0x00000001_FFFFFFFF.
    return (int1.internalExtend() shl 32) or int2.internalExtend()
}

/**
 * effects runs on every ON_START. A new scope is made when a key or the owner changes, and that
 * also re-registers the observer.
 */
@Composable
fun ObserveLifecycleState(
    key1: Boolean?,
    key2: Any?,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    effects: z8.b_2.() -> Any?,
) {
    val effectScope = remember(key1, key2, lifecycleOwner) {
        z8.b_2(lifecycleOwner.lifecycle)
    }
    LifecycleObserverEffect(lifecycleOwner, effectScope, effects)
}

@Composable
fun LifecycleObserverEffect(
    lifecycleOwner: LifecycleOwner,
    effectScope: z8.b_2,
    effects: z8.b_2.() -> Any?,
) {
    DisposableEffect(lifecycleOwner, effectScope) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                effectScope.effects()
            }
        }
        // A lifecycle that is already started replays ON_START to a new observer, so effects run
        // right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * An empty array gives true.
 */
fun Array<Permission>.hasAllPermissions(context: Context): Boolean {
    return this.all { permission ->
        ContextCompat.checkSelfPermission(context, permission.manifestName) ==
            PackageManager.PERMISSION_GRANTED
    }
}

fun gk0.i_2.buildOrEmpty(): gk0.i_2 {
    val backing = a
    backing.b()
    return if (backing.Z > 0) this else gk0.i_2.b
}

fun checkTypeParameterCount(parametersCountInClassifier: Int, size: Int) {
    if (parametersCountInClassifier == size) {
        return
    }
    org.sqlite.core.d_2.u(
        "Class declares $parametersCountInClassifier type parameters, but $size were provided."
    )
}

fun checkElementsNotNull(vararg elements: Any?) {
    // Only the first null index is reported, because the loop stops there.
    for ((index, element) in elements.withIndex()) {
        if (element == null) {
            NullErrors.fail("at index $index")
            break
        }
    }
}

/**
 * scale works on a 0..255 range with integer division. Alpha 200 with scale 128 gives 100, and a
 * scale of 255 keeps the alpha.
 */
fun Int.withAlphaScale(scale: Int): Int =
    ColorUtils.setAlphaComponent(this, Color.alpha(this) * scale / 255)

/**
 * Computes the local time (in hours) of sunrise or sunset for the given place and day,
 * NaN if the sun does not rise or set on that day.
 */
fun computeSunTime(location: Location, calendar: Calendar, isSunRise: Boolean): Double {
    // The first guess is 6:00 for sunrise or 18:00 for sunset, in local mean time.
    val hour = if (isSunRise) 6 else 18
    val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR).toDouble()
    // The Earth turns 15 degrees per hour, so longitude 30 gives 2 hours.
    val lngHour = location.longitude / 15.0

    // approximate time
    val t = (hour - lngHour) / 24.0 + dayOfYear

    // sun's mean anomaly
    val M = 0.9856 * t - 3.289

    // sun's true longitude
    var L = sin(Math.toRadians(M) * 2.0) * 0.02 + 282.634 + (sin(Math.toRadians(M)) * 1.916 + M)
    if (L > 360.0) {
        L -= 360.0
    }

    // sun's declination
    val sinDec = sin(Math.toRadians(L)) * 0.39782
    val cosDec = cos(asin(sinDec))

    // sun's local hour angle
    val cosH = (cos(Math.toRadians(90.8333)) - sinDec * sin(Math.toRadians(location.latitude))) /
        (cosDec * cos(Math.toRadians(location.latitude)))
    // Outside [-1, 1] the sun stays above or below the horizon all day.
    if (cosH < -1.0 || cosH > 1.0) {
        return Double.NaN
    }
    val hourAngle = Math.toDegrees(acos(cosH))
    // Rising uses 360 minus the angle, so the hour angle lies before noon.
    val H = (if (isSunRise) 360.0 - hourAngle else hourAngle) / 15.0

    // sun's right ascension
    var RA = Math.toDegrees(atan(tan(Math.toRadians(L)) * 0.91764))
    if (RA < 0.0) {
        RA += 360.0
    } else if (RA > 360.0) {
        RA -= 360.0
    }

    // local mean time of rising or setting
    var T = (RA + floor(L / 90.0) * 90.0 - floor(RA / 90.0) * 90.0) / 15.0 + H - t * 0.06571 - 6.622
    if (T < 0.0) {
        T += 24.0
    } else if (T > 24.0) {
        T -= 24.0
    }

    // convert to UTC, then to the calendar's time zone
    val UT = T - lngHour
    // The offset in milliseconds divided by 3.6E6 gives hours, so +3600000 ms adds 1.0. It
    // includes daylight saving at the calendar's instant.
    val localT = calendar.timeZone.getOffset(calendar.timeInMillis) / 3.6E6 + UT
    if (localT < 0.0) {
        return localT + 24.0
    }
    return if (localT > 24.0) localT - 24.0 else localT
}

fun createQuickPanelInfoView(context: Context, icon: Drawable?, title: String?, text: CharSequence?): View {
    val view = View.inflate(context, R.layout.layout_quick_panel_info, null)
    view.findViewById<ImageView>(R.id.image_view_icon).apply {
        setImageDrawable(icon)
    }
    view.findViewById<TextView>(R.id.text_view_title).apply {
        // A null or empty title hides the title view.
        if (title.isNullOrEmpty()) {
            visibilityGone(null)
        } else {
            setText(title)
        }
    }
    view.findViewById<TextView>(R.id.text_view_text).apply {
        setText(text)
    }
    return view
}

fun createKotlinType(
    classifier: KClassifier,
    arguments: List<KTypeProjection> = emptyList(),
    isMarkedNullable: Boolean = false,
    annotations: List<Annotation> = emptyList(),
): on0.a_2? {
    return createKotlinTypeFull(classifier, arguments, isMarkedNullable, annotations, null)
}

fun createKotlinTypeFull(
    classifier: KClassifier,
    arguments: List<KTypeProjection>,
    isMarkedNullable: Boolean,
    annotations: List<Annotation>,
    readOnlyClass: KClass<*>?,
): on0.a_2? {
    if (z4.a) {
        var descriptor: kl0.g_2
        if (classifier is r2_2) {
            descriptor = classifier.V()
            if (readOnlyClass != null) {
                val readOnlyName = jl0.d_2.i(qm0.e_2.f(descriptor))
                if (readOnlyName == null) {
                    ArgumentErrors.fail(descriptor, " is not a read-only collection", "Given class ")
                    return null
                }
                descriptor = um0.d_2.e(descriptor).j(readOnlyName)
            }
        } else if (classifier is z2_2) {
            descriptor = classifier.e ?: run {
                org.sqlite.core.d_2.k(classifier, "Descriptor-less type parameter: ")
                return null
            }
        } else {
            throw g61(
                "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})"
            )
        }

        checkTypeParameterCount(descriptor.j().parameters.size, arguments.size)
        val typeConstructor = descriptor.j()
        val parameters = typeConstructor.parameters
        val attributes = dn0.k0_2.c
        val typedProjections = arguments.mapIndexed { index, projection ->
            val projectedType = (projection.type as on0.h_2?)?.b
            when (projection.variance) {
                KVariance.INVARIANT -> dn0.i0_2(projectedType!!, dn0.c1_2.INVARIANT)
                KVariance.IN -> dn0.i0_2(projectedType!!, dn0.c1_2.IN_VARIANCE)
                KVariance.OUT -> dn0.i0_2(projectedType!!, dn0.c1_2.OUT_VARIANCE)
                // A star projection has null variance and no type, so the parameter at the same
                // position is used. Every other variance requires a type.
                null -> dn0.i0_2(parameters[index] as kl0.n0_2)
            }
        }
        return on0.h_2(
            dn0.c_2.u(attributes, typeConstructor, typedProjections, isMarkedNullable),
            null,
            false,
        )
    }
    // A classifier that is not a KClass counts as declaring no type parameters.
    val kClass = classifier as? KClass<*>
    val typeParameters = if (kClass != null) on0.f_2.e(kClass) else null
    checkTypeParameterCount((typeParameters ?: emptyList<Any?>()).size, arguments.size)
    return on0.q_2(
        classifier, arguments, isMarkedNullable, annotations, null, false, false, false, readOnlyClass, null,
    )
}

fun appWidgetKey(id : Int) : String {
    return "appWidget-$id"
}

fun currentThreadId(): Long = Thread.currentThread().id

/**
 * Euclidean distance; (0, 0) to (3, 4) gives 5.
 */
fun distance2D(x1: Double, y1: Double, x2: Double, y2: Double): Double {
    val a = Math.pow((x1 - x2), 2.0)
    val b = Math.pow((y1 - y2), 2.0)

    return Math.sqrt(b + a)
}

/**
 * Each size pairs a maximum in one dimension with a minimum in the other, width first. A size with
 * a missing or zero value is dropped, leaving 0 to 2 entries.
 */
fun parseWidgetSizes(bundle: Bundle): List<PackedFloat> {
    val sizesList = ArrayList<PackedFloat?>(2)
    sizesList.add(run {
        val minHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
        val maxWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0)
        if (minHeight != 0 && maxWidth != 0) {
            PackedFloat(packFloats(maxWidth.toFloat(), minHeight.toFloat()))
        } else {
            null
        }
    })
    sizesList.add(run {
        val maxHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)
        val minWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        if (maxHeight != 0 && minWidth != 0) {
            PackedFloat(packFloats(minWidth.toFloat(), maxHeight.toFloat()))
        } else {
            null
        }
    })
    return sizesList.filterNotNull()
}

/**
 * find(startIndex) resets the matcher first and throws for an index outside the input. Returns
 * null when nothing matches from there.
 */
fun Matcher.findMatchResult(startIndex: Int, input: CharSequence): qn0.k_2? {
    if (!find(startIndex)) {
        return null
    }
    return qn0.k_2(this, input)
}

/**
 * A single element with a null value makes the whole result null, dropping everything already
 * collected.
 */
fun Iterable<xm0.o_2>.flattenToSet(): HashSet<Any?>? {
    val out = hashSetOf<Any?>()
    for (element in this) {
        val iterable = element.d() as Iterable<*>? ?: return null
        out.addAll(iterable)
    }
    return out
}

/**
 * Null when the attribute does not resolve in this theme.
 */
fun Context.resolveThemeColor(@AttrRes attrResId: Int): Int? {
    val value = ThemeAttrs.resolve(attrResId, theme)
    return if (value != null) {
        resolveColor(value)
    } else {
        null
    }
}

fun SQLiteStatement.findColumnIndex(columnName: String): Int {
    val index = on0.f_2.q(this, columnName)
    if (index >= 0) {
        return index
    }

    // Column names are gathered only on a miss, for the message.
    val available = (0 until getColumnCount()).map { columnIndex -> getColumnName(columnIndex) }
    org.sqlite.core.d_2.c(
        93,
        columnName,
        "' does not exist. Available columns: [",
        available.joinToString(),
        "Column '",
    )
    return 0
}

/**
 * Any List counts as a pack, whatever its elements. For a map source, the special flag decides
 * between vector and personal.
 */
fun DualAdapterSubItem.resolveMapType() : MapProviderType {
    return when(val d = extraData) {
        is OfflineSqliteMap -> MapProviderType.VECTOR
        is List<*> -> MapProviderType.VECTOR_V3_PACK
        is MapSourceInfo -> when (d.isSpecialSource) {
            true -> MapProviderType.VECTOR
            false -> MapProviderType.PERSONAL
        }
        is ResolveInfo -> MapProviderType.PERSONAL_API
        else -> {
            val category = LogCategory.CORE
            if (category.settings.minLevel <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "getMapType($extraData, unknown type of map",
                    null,
                )
            }
            MapProviderType.UNKNOWN
        }
    }
}

fun Intent.readPointEditMeta(): PointEditMeta? {
    // A missing or empty extra gives null without creating PointEditMeta.
    val ba = getByteArrayExtra("meta") ?: return null
    if (ba.isEmpty()) {
        return null
    }
    return PointEditMeta().apply {
        read(ba)
    }
}

/**
 * From Tiramisu on, the granular media permissions replace READ_EXTERNAL_STORAGE.
 * ACCESS_MEDIA_LOCATION is requested from Q on.
 */
fun mediaPermissions(): Array<Permission> {
    return when {
        AndroidVersion.isTiramisuOrNewer -> arrayOf(
            Permission.READ_MEDIA_IMAGES,
            Permission.READ_MEDIA_VIDEO,
            Permission.ACCESS_MEDIA_LOCATION,
        )
        AndroidVersion.isQOrNewer -> arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
            Permission.ACCESS_MEDIA_LOCATION,
        )
        else -> arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
        )
    }
}

/**
 * Returns how many leading characters form the root: "/usr" gives 1, "c:/x" gives 3, "c:" gives 2
 * and "dir/x" gives 0. With '/' as separator, "//host/share/x" gives 13.
 */
fun rootLength(path: String): Int {
    val sep = File.separatorChar
    val prefixCount = path.indexOf(sep)
    if (prefixCount == 0) {
        // UNC network path, e.g. \\server\share
        if (path.length > 1 && path[1] == sep) {
            val index2 = path.indexOf(sep, 2)
            if (index2 >= 0) {
                // share name found
                val index3 = path.indexOf(sep, index2 + 1)
                return if (index3 < 0) path.length else index3 + 1
            }
            return 1 // only the host name found
        }
        return 1 // The whole path is a root
    }
    if (prefixCount > 0 && path[prefixCount - 1] == ':') {
        // the part before the first separator ends with a colon which means it matches c:\
        return prefixCount + 1
    }
    if (prefixCount == -1 && path.endsWith(':')) {
        return path.length
    }
    return 0
}
