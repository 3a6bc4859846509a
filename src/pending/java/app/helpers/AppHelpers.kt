@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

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
import kotlinx.coroutines.launch
import runtime.ComposerUtils
import activities.BaseActivity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RemoteViews
import charts.ChartMarker
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco.MoshiAdapterDate
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioReviews
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import core.AppCore
import events.RouteComputeStartEvent
import guidance.GuidanceTarget
import links.WebLink
import listitems.ListItemStyle
import lists.ListItemHolder
import location.LocationSource
import location.LocationWaiter
import locus.api.objects.extra.GeoDataExtra
import app.logging.LogCategories
import navpoints.NavPoints
import nogo.NoGoTools
import parse.ParseTools
import points.PointTools
import profiles.RouteProfiles
import routing.RouteComputation
import routing.RouteDefinition
import app.location2.RouteListener
import screens.CustomActivity
import tools.FormatTools
import tools.IntentTools
import tools.TimeFormat
import tracks.TrackTools
import ui.ColorSettingsDialog
import ui.LayoutTools
import waypoints.WaypointTypes
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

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
        val assets = AppContextHolder.app.assets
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
        if (category.minPriority.value <= 6) {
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
            if (category.minPriority.value <= 3) {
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
            if (category.minPriority.value <= 3) {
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
                if (category.minPriority.value <= 5) {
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
        if (category.minPriority.value <= 3) {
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
        if (category.minPriority.value <= 5) {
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
        if (category.minPriority.value <= 5) {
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
            val message = ResourceUtils.getStringRes(R.string.no_stored_themes)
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
            ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_with_avatar_height),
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
            if (category.minPriority.value <= 5) {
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


object AppHelpers {

    /**
     * Set by computeRoute only for definitions that contain a GPS point. The next computeRoute
     * cancels it.
     */
    @JvmField
    var activeComputation: RouteComputation? = null

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var lastListener: RouteListener? = null

    const val DEFAULT_VALUE = 0

    /**
     * The getter repeats the reflective lookup on every read. Nothing is cached.
     */
    @get:JvmName("getEmojiConsistencySet")
    @JvmStatic
    val emojiConsistencySet: Set<IntArray>
        get() {
            // Reflection lets this run where android.text.EmojiConsistency is absent. Any
            // Throwable, including a missing class or method, gives an empty set.
            return try {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                // A null result from the static call also gives an empty set.
                val result = method.invoke(null) ?: return emptySet()
                val set = result as Set<*>
                // Every element is checked before the unchecked cast. One non-IntArray element
                // returns an empty set instead of failing later in a caller.
                for (element in set) {
                    if (element !is IntArray) return emptySet()
                }
                @Suppress("UNCHECKED_CAST")
                set as Set<IntArray>
            } catch (t: Throwable) {
                emptySet<IntArray>()
            }
        }

    @JvmStatic
    fun getHourMinuteTag(textView: TextView): IntArray {
        val tag = textView.tag
        // A two-element IntArray tag, as bindTimeRow stores, takes priority over the text. Any
        // other tag is ignored.
        if (tag != null && tag is IntArray && tag.size == 2) return tag
        // The text fallback uses find(), so the pattern may sit anywhere. "Start 7h:05m" gives [7,
        // 5], and "123h:4m" gives [23, 4] because matching starts inside the number. No match
        // gives [0, 0].
        val matcher = Pattern.compile("(\\d{1,2})h:(\\d{1,2})m").matcher(textView.text.toString())
        return if (matcher.find()) {
            intArrayOf(ParseTools.parseInt(0, matcher.group(1)), ParseTools.parseInt(0, matcher.group(2)))
        } else {
            intArrayOf(0, 0)
        }
    }

    /**
     * Packs two floats into a single long, [x] in the high and [y] in the low 32 bits.
     */
    @JvmStatic
    fun pack(x: Float, y: Float): Long {
        val high = x.toRawBits().toLong()
        // toLong() sign-extends, so y is masked to the low 32 bits before the or. Without the
        // mask, a negative y such as -1f (bits 0xBF800000) would become 0xFFFFFFFFBF800000 and
        // overwrite x in the high half. Example: pack(1f, 2f) = 0x3F80000040000000.
        return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    @JvmStatic
    fun Long.halfOffset(): Long {
        // Each coordinate is halved after unpacking, because halving the packed long itself would
        // mix the two halves. Example: an offset packed from (4f, -6f) becomes one packed from
        // (2f, -3f).
        return pack(highFloat / 2, lowFloat / 2)
    }

    @JvmStatic
    val Long.highFloat: Float
        get() = Float.fromBits((this shr 32).toInt())

    @JvmStatic
    val Long.lowFloat: Float
        get() = Float.fromBits((this and 0xffffffffL).toInt())

    /**
     * Compares raw bits rather than floats, so 0f and -0f count as different offsets and two NaNs
     * with identical bits count as equal.
     */
    @JvmStatic
    inline fun Long.isSameOffset(other: Long): Boolean =
        this == other

    @JvmStatic
    fun offsetToString(packed: Long): String {
        // Example: pack(1f, 2f) prints as "Point(x=1.0, y=2.0)".
        return "Point(x=" + packed.highFloat + ", y=" + packed.lowFloat + ")"
    }

    @JvmStatic
    fun adjustNullability(
        simpleType: on0.q_2,
        type: Type,
        nullability: el0.a5_2,
        skipRawTypeArguments: Boolean,
    ): on0.a_2 {
        // With the raw flag set, the type is returned untouched. toKType passes its raw flag here
        // for arrays.
        if (skipRawTypeArguments) return simpleType

        val classifier = simpleType.b
        val arguments = simpleType.c as Iterable<*>

        // Each projection that has a type becomes an OUT projection of that type. Projections
        // whose type is null are kept as they are.
        val nonNullArguments = arguments.map { item ->
            val projection = item as bl0.y_2
            val projectionType = projection.b
            if (projectionType != null) bl0.y_2(projectionType, bl0.z_2.OUT) else projection
        }
        // Only NOT_NULL gives a non-nullable type. Every other nullability marks it nullable.
        val adjusted = createSimpleType(type, classifier, nonNullArguments, nullability != el0.a5_2.NOT_NULL)

        val computation = el0.d_2(1, type)
        // When nothing changed, the original is returned alone. Otherwise the original and
        // adjusted types are combined through on0.i_2.
        return if (simpleType != adjusted) {
            on0.i_2(simpleType, adjusted, false, computation)
        } else {
            simpleType
        }
    }

    @JvmStatic
    fun isStoredSettingSet(node: d5.n_2): Boolean {
        val config = node.a
        val value = config.g(d5.v_2.s)
        return value != x3.i_2.a && (config.b(d5.m.g) || config.b(d5.m.h))
    }

    /**
     * Walks the superclasses of [classDescriptor] looking for one whose type has the containing class of
     * [callable] as a supertype.
     */
    @JvmStatic
    fun findCorrespondingSupertype(classDescriptor: nl0.y_2, callable: kl0.c_2): Boolean {
        val container = callable.r_4() as nl0.y_2
        val supertype = container.E0()
        // Each class reached through qm0.e_2.i is searched in turn. The first one whose type
        // reaches the callable's container type decides the result, and later classes are not
        // examined.
        var current: nl0.y_2? = qm0.e_2.i(classDescriptor)
        while (current != null) {
            // Classes of type cm0.h_2 are passed over without a search.
            if (current !is cm0.h_2) {
                val subtype = current.E0()
                // A null type is reported through ah0.c_2.p and ends the whole walk with false
                // instead of throwing.
                if (subtype == null) {
                    ah0.c_2.p(
                        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                        arrayOf<Any>(
                            "subtype",
                            "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure",
                            "findCorrespondingSupertype",
                        ),
                    )
                    return false
                }
                // Breadth-first search from the class type. Each queue node keeps its parent, so
                // the path back to the start can be replayed. Breadth-first order means the match
                // with the fewest supertype steps wins.
                val queue = ArrayDeque<en0.n_2>()
                var found: dn0.b1_2? = null
                queue.add(en0.n_2(subtype, null))
                val supertypeConstructor = supertype.n()
                while (!queue.isEmpty()) {
                    val node = queue.poll()
                    var nodeType: dn0.z_2 = node.a
                    val constructor = nodeType.n()
                    if (constructor != supertypeConstructor) {
                        for (immediateSupertype in constructor.m() as Collection<*>) {
                            queue.add(en0.n_2(immediateSupertype as dn0.z_2, node))
                        }
                        continue
                    }
                    // Walking back up the parent chain substitutes the found type through each
                    // step's arguments. Nullability is sticky: one nullable type on the path makes
                    // the result nullable.
                    var nullable = nodeType.o()
                    var parent = node.b
                    while (parent != null) {
                        val parentType = parent.a
                        val arguments = parentType.k() as List<*>
                        val substitution = dn0.p0_2.b
                        // projected arguments need an approximating substitution
                        nodeType = if (arguments.any { (it as dn0.r0_2).a() != dn0.c1_2.INVARIANT }) {
                            val approximated = yc.b_2.T(substitution.g(parentType.n(), parentType.k()))
                            cl0.d_2.b(dn0.w0_2(approximated).f(nodeType, dn0.c1_2.INVARIANT)).b as dn0.z_2
                        } else {
                            val plain = substitution.g(parentType.n(), parentType.k())
                            dn0.w0_2(plain).f(nodeType, dn0.c1_2.INVARIANT)
                        }
                        nullable = nullable || parentType.o()
                        parent = parent.b
                    }
                    val substitutedConstructor = nodeType.n()
                    // Substitution must keep the type constructor. A mismatch here is a broken
                    // invariant and is raised as AssertionError.
                    if (substitutedConstructor != supertypeConstructor) {
                        throw AssertionError(
                            "Type constructors should be equals!\nsubstitutedSuperType: " +
                                en0.g_2.n(substitutedConstructor) + ", \n\nsupertype: " +
                                en0.g_2.n(supertypeConstructor) + " \n" +
                                (substitutedConstructor == supertypeConstructor)
                        )
                    }
                    found = dn0.z0_2.g(nodeType, nullable)
                    break
                }
                // Only whether a match exists matters. The result is the negation of hl0.i_2.A for
                // that class.
                if (found != null) {
                    return !hl0.i_2.A(current)
                }
            }
            current = qm0.e_2.i(current)
        }
        return false
    }

    @JvmStatic
    fun isEnumSyntheticMethod(member: Member): Boolean {
        // Matches only the implicit static members of a Java enum: values() with no parameters and
        // valueOf(String). A hand-written static values(int) or valueOf(Object) does not match.
        if (member is Method) {
            if (member.declaringClass.isEnum && Modifier.isStatic(member.modifiers)) {
                if (member.name != "values" || member.parameterTypes.size != 0) {
                    if (member.name != "valueOf") return false
                    val parameterTypes = member.parameterTypes
                    if (parameterTypes.singleOrNull() != String::class.java) return false
                }
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun writeLookupsFile(dir: File, contents: String) {
        r60.f_2.f("Writing lookups file of length: " + contents.length + " to " + dir.absolutePath)
        // The file name is fixed, so every call targets lookups.dat inside dir.
        pk0.l_2.h0(File(dir, "lookups.dat"), contents)
    }

    /**
     * Types outside the five branches throw UnsupportedOperationException. setCallableAccessible
     * walks the same members, so the two must change together.
     */
    @JvmStatic
    fun isCallableAccessible(callable: bl0.c_2): Boolean {
        // Branch order matters. bl0.m is treated as a bl0.v_2, and bl0.p_2 and bl0.h_2 as bl0.g_2.
        // The general branches must stay below the specific ones, or they would catch those values
        // first.
        when (callable) {
            is bl0.m -> {
                val property = callable as bl0.v_2
                // A member that resolves to null counts as accessible. Only an explicit false
                // fails the check.
                if (x0.e_2.w(property)?.isAccessible == false) return false
                if (x0.e_2.x(property.e())?.isAccessible == false) return false
                if (x0.e_2.x(callable.g())?.isAccessible == false) return false
            }

            is bl0.v_2 -> {
                if (x0.e_2.w(callable)?.isAccessible == false) return false
                if (x0.e_2.x(callable.e())?.isAccessible == false) return false
            }

            is bl0.p_2 -> {
                if (x0.e_2.w(callable.d())?.isAccessible == false) return false
                if (x0.e_2.x(callable as bl0.g_2)?.isAccessible == false) return false
            }

            is bl0.h_2 -> {
                if (x0.e_2.w(callable.d())?.isAccessible == false) return false
                if (x0.e_2.x(callable as bl0.g_2)?.isAccessible == false) return false
            }

            is bl0.g_2 -> {
                if (x0.e_2.x(callable)?.isAccessible == false) return false
                val member = el0.e5_2.a(callable)?.D()?.b()
                if ((member as? AccessibleObject)?.isAccessible == false) return false
                if (x0.e_2.v(callable)?.isAccessible == false) return false
            }

            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }
        return true
    }

    @JvmStatic
    fun setCallableAccessible(callable: bl0.c_2) {
        // Mirrors isCallableAccessible member for member. Members that resolve to null are
        // skipped.
        when (callable) {
            is bl0.m -> {
                val property = callable as bl0.v_2
                x0.e_2.w(property)?.isAccessible = true
                x0.e_2.x(property.e())?.isAccessible = true
                x0.e_2.x(callable.g())?.isAccessible = true
            }

            is bl0.v_2 -> {
                x0.e_2.w(callable)?.isAccessible = true
                x0.e_2.x(callable.e())?.isAccessible = true
            }

            is bl0.p_2 -> {
                x0.e_2.w(callable.d())?.isAccessible = true
                x0.e_2.x(callable as bl0.g_2)?.isAccessible = true
            }

            is bl0.h_2 -> {
                x0.e_2.w(callable.d())?.isAccessible = true
                x0.e_2.x(callable as bl0.g_2)?.isAccessible = true
            }

            is bl0.g_2 -> {
                x0.e_2.x(callable)?.isAccessible = true
                val member = el0.e5_2.a(callable)?.D()?.b()
                (member as? AccessibleObject)?.isAccessible = true
                x0.e_2.v(callable)?.isAccessible = true
            }

            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }
    }

    @JvmStatic
    fun launchCustomTab(customTab: pg0.r_2, context: Context, url: Uri, fallback: WebLink) {
        (customTab.b as Intent).putExtra("android.intent.extra.REFERRER", Uri.parse("android-app://" + context.packageName))

        // The chosen package is kept in w40.b_2.i across calls, and only a null value triggers the
        // lookup again. A call that finds no candidate therefore repeats the whole lookup next
        // time.
        var packageToUse = w40.b_2.i
        if (packageToUse == null) {
            val manager = context.packageManager
            // This URL is only used to ask which activities handle plain web links. It is never
            // opened.
            val webIntent = Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"))
            val defaultResolve = manager.resolveActivity(webIntent, 0)
            val defaultBrowserName =
                if (defaultResolve == null) null else defaultResolve.activityInfo.packageName
            val resolveResults = manager.queryIntentActivities(webIntent, 0)
            val chromeBrowserFound: MutableList<String> = ArrayList<String>()
            for (info in resolveResults) {
                val serviceIntent = Intent()
                // A candidate must both handle the web link and answer the custom tabs service
                // action. Packages that only view links are dropped.
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
                serviceIntent.setPackage(info.activityInfo.packageName)
                if (manager.resolveService(serviceIntent, 0) != null) {
                    chromeBrowserFound.add(info.activityInfo.packageName)
                }
            }
            if (chromeBrowserFound.isEmpty()) {
                w40.b_2.i = null
            } else if (chromeBrowserFound.size == 1) {
                w40.b_2.i = chromeBrowserFound[0]
            } else {
                if (!TextUtils.isEmpty(defaultBrowserName)) {
                    var defaultIsBrowser = false
                    try {
                        val pm: PackageManager = context.packageManager
                        val resolved: MutableList<ResolveInfo> =
                            pm.queryIntentActivities(webIntent, PackageManager.GET_RESOLVED_FILTER)
                        if (!resolved.isEmpty()) {
                            for (info in resolved) {
                                val filter = info.filter
                                if (filter == null) continue
                                if (filter.countDataAuthorities() == 0) continue
                                if (filter.countDataPaths() == 0) continue
                                if (info.activityInfo == null) continue
                                defaultIsBrowser = true
                                break
                            }
                        }
                    } catch (e: RuntimeException) {
                        // A failed query leaves the flag false, so the default handler can still
                        // be chosen.
                        logError(LogCategory.CORE, null) { "Runtime exception while getting specialized handlers" }
                    }
                    if (!defaultIsBrowser && chromeBrowserFound.contains(defaultBrowserName)) {
                        w40.b_2.i = defaultBrowserName
                    } else {
                        // no usable default browser, prefer the Chrome channels in this order
                        if (chromeBrowserFound.contains("com.android.chrome")) {
                            w40.b_2.i = "com.android.chrome"
                        } else if (chromeBrowserFound.contains("com.chrome.beta")) {
                            w40.b_2.i = "com.chrome.beta"
                        } else if (chromeBrowserFound.contains("com.chrome.dev")) {
                            w40.b_2.i = "com.chrome.dev"
                        } else if (chromeBrowserFound.contains("com.google.android.apps.chrome")) {
                            w40.b_2.i = "com.google.android.apps.chrome"
                        }
                    }
                } else {
                    if (chromeBrowserFound.contains("com.android.chrome")) {
                        w40.b_2.i = "com.android.chrome"
                    } else if (chromeBrowserFound.contains("com.chrome.beta")) {
                        w40.b_2.i = "com.chrome.beta"
                    } else if (chromeBrowserFound.contains("com.chrome.dev")) {
                        w40.b_2.i = "com.chrome.dev"
                    } else if (chromeBrowserFound.contains("com.google.android.apps.chrome")) {
                        w40.b_2.i = "com.google.android.apps.chrome"
                    }
                }
            }
            // This can still be null when several candidates exist but none is the usable default
            // or on the fixed list.
            packageToUse = w40.b_2.i
        }
        // The package is checked for installation on every call, since the cached value may no
        // longer be installed.
        if (packageToUse != null && IntentTools.isAppInstalled(context, packageToUse)) {
            (customTab.b as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (customTab.b as Intent).setPackage(packageToUse)
            customTab.Q0(context, url)
        } else {
            // The fallback opens fallback.url, not url.
            IntentTools.openUrl(context, fallback.url, arrayOf("com.android.chrome"))
        }
    }

    @JvmStatic
    fun addBuilderItem(builder: si0.o_2, operation: (si0.g0_2) -> Unit) {
        // operation fills a fresh creator, whose a and b then build the appended item. builder.a
        // grows by one per call.
        val creator = si0.g0_2()
        operation.invoke(creator)
        builder.a.add(si0.i0_2(creator.a, creator.b))
    }

    /**
     * Prepares the route definition and the kept track parts for a new via point placed along the route.
     */
    @JvmStatic
    fun prepareRecalculateViaPointAlong(
        oldTarget: GuidanceTarget,
        newVia: Point,
        fromStart: Int,
    ): Triple<RouteDefinition, Track?, Track?> {
        logDebug(LogCategory.CORE) { "prepareRecalculateOverViaPointAlong($oldTarget, $newVia, $fromStart)" }
        // fromStart indexes the track's point list G0 and must lie in 0 until its size. The point
        // at that index is used both as the start and as the rejoin point.
        val current = oldTarget.track.G0[fromStart] as Location
        AppCore.getDirections().getSettings()
        val profile = RouteProfiles.getProfileId(oldTarget)

        val meta = RouteDefinition(profile, null)
        val firstTrack: Track?
        var lastTrack: Track? = null
        // At index 0 there is no driven part to keep. The route starts from a GPS location, or
        // from the last known location if none is available.
        if (fromStart == 0) {
            var type = WaypointTypes.GPS.id  // Use GPS loc
            var loc = LocationSource.getGpsLocation(3, false)
            if (loc == null) {
                type = WaypointTypes.LAST_LOCATION.id  // Use last loc
                loc = AppCore.getLocationState().lastLocation.getLocation()
            }
            meta.addPoint(type, "", loc, false)
            firstTrack = null
        } else {
            meta.addPoint(WaypointTypes.POINT.id, current.X.toString(), current, false)
            firstTrack = TrackTools.subTrack(oldTarget.track, 0, fromStart)
        }
        meta.addPoint(WaypointTypes.VIA_NEW, newVia.b, newVia.G0, false)
        // Before the last point, the route returns to the same track point after the via, and the
        // rest from fromStart is kept as lastTrack. Example: with 10 points and fromStart 4, the
        // definition is point 4, via, point 4, with subTrack(track, 0, 4) and subTrackFrom(4,
        // track). At the last index the route ends at the final point with no kept tail.
        if (fromStart < oldTarget.track.G0.size - 1) {
            meta.addPoint(WaypointTypes.POINT.id, current.X.toString(), current, false)
            lastTrack = TrackTools.subTrackFrom(fromStart, oldTarget.track)
        } else {
            val last = oldTarget.track.G0.last() as Location
            meta.addPoint(WaypointTypes.POINT.id, "", last, false)
        }
        return Triple(meta, firstTrack, lastTrack)
    }

    /**
     * Prepares the route definition and the kept track parts for a new via point placed towards the target.
     */
    @JvmStatic
    fun prepareRecalculateViaPointTarget(
        oldTarget: GuidanceTarget,
        newVia: Point,
        targetFrom: Int,
    ): Triple<RouteDefinition, Track?, Track?> {
        logDebug(LogCategory.CORE) { "prepareRecalculateOverViaPointTarget($oldTarget, $newVia, $targetFrom)" }
        val vias = oldTarget.viaPoints
        val target = oldTarget.target
        val targetIdx = PointTools.getRouteIndex(target)
        var viaPrev: Point? = null
        var viaNext: Point? = null
        // Only via points at or after the target's route index count. viaPrev ends as the last
        // qualifying via seen before the first one at or after targetFrom, which becomes viaNext.
        // Example: target at 0, vias at 10, 30 and 50, and targetFrom 35 give viaPrev 30 and
        // viaNext 50.
        for (pt in vias as List<Point>) {
            if (PointTools.getRouteIndex(pt) < targetIdx || !NavPoints.isViaPoint(pt)) continue
            if (PointTools.getRouteIndex(pt) >= targetFrom) {
                viaNext = pt
                break
            }
            viaPrev = pt
        }

        AppCore.getDirections().getSettings()
        val profile = RouteProfiles.getProfileId(oldTarget)

        val meta = RouteDefinition(profile, null)
        var firstTrack: Track? = null
        var lastTrack: Track? = null
        // The location is read even when viaPrev becomes the start, because type is still used for
        // the settings below.
        var type = WaypointTypes.GPS.id  // Use GPS loc
        var loc = LocationSource.getGpsLocation(3, false)
        if (loc == null) {
            type = WaypointTypes.LAST_LOCATION.id  // Use last loc
            loc = AppCore.getLocationState().lastLocation.getLocation()
        }

        // first via
        if (viaPrev != null) {
            meta.addPoint(WaypointTypes.POINT.id, viaPrev.b, viaPrev.G0, false)
            // The track before viaPrev and after viaNext is kept. Only the stretch between them
            // goes into the definition.
            firstTrack = TrackTools.subTrack(oldTarget.track, 0, PointTools.getRouteIndex(viaPrev))
        } else {
            meta.addPoint(type, "", loc, false)
        }

        // modified via
        meta.addPoint(WaypointTypes.VIA_NEW, newVia.b, newVia.G0, false)

        // last via
        if (viaNext != null) {
            meta.addPoint(WaypointTypes.POINT.id, viaNext.b, viaNext.G0, false)
            lastTrack = TrackTools.subTrackFrom(PointTools.getRouteIndex(viaNext), oldTarget.track)
        } else {
            // use old target now
            val last = oldTarget.track.G0.last() as Location
            meta.addPoint(WaypointTypes.POINT.id, "", last, false)
        }
        // Timeout and voice settings are set only when a GPS location was found, whichever point
        // actually starts the route.
        if (type == WaypointTypes.GPS.id) {
            meta.timeOut = loc.e(12.toByte())
            meta.voiceInstructions = 5
        }
        return Triple(meta, firstTrack, lastTrack)
    }

    /**
     * Recalculate route from specified start.
     */
    @JvmStatic
    fun recalculateRoute(
        oldTarget: GuidanceTarget,
        viaNew: Point?,
        toRemove: NoGoPlace?,
        fromStart: Int,
    ) {
        try {
            val track = oldTarget.track
            AppCore.getDirections().getSettings()
            val profile = RouteProfiles.getProfileId(oldTarget)

            val category = LogCategories.ROUTING
            logDebug(category) { "recalculate($oldTarget, $viaNew, $track, $profile), start" }
            val listener = bc0.a_2(oldTarget, viaNew, fromStart, 19)
            // The latest listener stays referenced from lastListener.
            lastListener = listener

            // prepare builder
            val meta = RouteDefinition(profile, null)
            var type = WaypointTypes.GPS.id
            var loc = LocationSource.getGpsLocation(3, false)
            if (loc == null) {
                type = WaypointTypes.LAST_LOCATION.id
                loc = AppCore.getLocationState().lastLocation.getLocation()
            }
            // The route always starts at the current position: a GPS location, or the last known
            // location when getGpsLocation returns null.
            meta.addPoint(type, "", loc, false)

            // Without a new via, the route goes straight to the track's last point.
            if (viaNew != null) {
                meta.addPoint(WaypointTypes.VIA_NEW, viaNew.b, viaNew.G0, false)
            } else {
                val last = track.G0.last() as Location
                meta.addPoint(WaypointTypes.POINT.id, "", last, false)
            }
            // The original route is followed only when guidance is not off-route and followRoute
            // is set.
            meta.followOriginal = !oldTarget.offRoute && oldTarget.followRoute
            if (type == WaypointTypes.GPS.id) {
                meta.timeOut = loc.e(12.toByte())
                meta.voiceInstructions = 5
            }
            if (toRemove != null) {
                // Lazy creation is double-checked under a lock on the interned literal
                // "NoGoTools". Any other code that creates NoGoTools.instance must lock the same
                // literal for a single instance to hold.
                var tools = NoGoTools.instance
                if (tools == null) {
                    synchronized("NoGoTools") {
                        tools = NoGoTools.instance
                        if (tools == null) {
                            tools = NoGoTools()
                            NoGoTools.instance = tools
                        }
                    }
                }
                val noGo = tools!!.getNoGoPlaces()
                // toRemove is appended to a copy of the current no-go places, and only that copy
                // goes into the definition. The list held by NoGoTools is not changed here.
                val newNoGo: MutableList<Any?> = ArrayList<Any?>(noGo)
                newNoGo.add(toRemove)
                val noGoObject = l7.g_2(21, false)
                noGoObject.b = newNoGo
                meta.noGoData = noGoObject
            }
            computeRoute(meta, listener)
            logDebug(category) { "recalculate($oldTarget, $viaNew, $track, $profile), end" }
        } catch (e: Exception) {
            // Every exception is logged and swallowed, so the caller gets no sign that no
            // computation started.
            logError(LogCategory.CORE, e) { "recalculate($oldTarget, $viaNew, $toRemove, $fromStart)" }
        }
    }

    /**
     * Tints the toggle drawable with the color for the merged layout and button drawable states.
     */
    @JvmStatic
    fun updatePasswordToggleView(
        textInputLayout: TextInputLayout,
        passwordToggleView: CheckableImageButton,
        tintList: ColorStateList?,
    ) {
        var drawable = passwordToggleView.drawable
        // Acts only for a stateful, non-null tint list. Otherwise the drawable is left as it is.
        if (passwordToggleView.drawable != null && tintList != null && tintList.isStateful) {
            val layoutState = textInputLayout.drawableState
            val toggleViewState = passwordToggleView.drawableState
            // Layout state comes first, then the toggle's own state, and the color resolves
            // against both. Example: [focused] and [checked] look up a color for [focused,
            // checked].
            val mergedState = IntArray(layoutState.size + toggleViewState.size)
            System.arraycopy(layoutState, 0, mergedState, 0, layoutState.size)
            System.arraycopy(toggleViewState, 0, mergedState, layoutState.size, toggleViewState.size)
            val color = tintList.getColorForState(mergedState, tintList.defaultColor)
            // mutate() keeps this tint from reaching other users of the same drawable state.
            drawable = drawable.mutate()
            // A single resolved color is set, so the tint does not follow later state changes
            // until this runs again.
            drawable.setTintList(ColorStateList.valueOf(color))
            passwordToggleView.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    fun applyIconTint(
        textInputLayout: TextInputLayout,
        button: CheckableImageButton,
        tintList: ColorStateList?,
        mode: PorterDuff.Mode?,
    ) {
        var drawable = button.drawable
        if (drawable != null) {
            drawable = drawable.mutate()
            if (tintList != null && tintList.isStateful) {
                val layoutState = textInputLayout.drawableState
                val buttonState = button.drawableState
                // copyOf pads with zeros, and the next copy fills them exactly, since the new
                // length is the sum of both states.
                val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, layoutState.size, buttonState.size)
                drawable.setTintList(
                    ColorStateList.valueOf(tintList.getColorForState(mergedState, tintList.defaultColor))
                )
            } else {
                // A non-stateful list is applied as is. A null list clears the tint.
                drawable.setTintList(tintList)
            }
            if (mode != null) {
                drawable.setTintMode(mode)
            }
        }
        // The drawable is set back only when mutate() returned a new instance.
        if (button.drawable !== drawable) {
            button.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    fun setTooltip(button: CheckableImageButton, listener: View.OnLongClickListener?, text: CharSequence?) {
        var tooltip = text
        // A button that cannot take focus gets no tooltip.
        if (!button.isFocusable) {
            tooltip = null
        }
        // On API 26 and above, the tooltip goes through r2.n_2.x whatever listener is passed.
        // Below that, a non-null listener skips the tooltip entirely.
        if (Build.VERSION.SDK_INT >= 26) {
            r2.n_2.x(button, tooltip)
            return
        }
        if (listener == null) {
            x80.u0.Y(button, tooltip)
        }
    }

    @JvmStatic
    fun rememberChart(
        layer: xi0.d_2,
        model: si0.c0_2,
        axisEnd: xi0.a_2?,
        marker: ChartMarker?,
        composer: androidx.compose.runtime.Composer,
        defaults: Int,
    ): ri0.p_2 {
        var resolvedMarker: ri0.o_2? = marker
        val axisStart = v9.v_2.T(composer)
        val axisBottom = v9.v_2.U(composer)
        // Bit 0x40 of defaults replaces axisEnd with a default axis, and bit 0x80 replaces marker
        // with a cached one. With defaults 0xC0, both passed values are ignored.
        val resolvedAxisEnd = if ((defaults and 0x40) != 0) v9.v_2.R(null, composer, 0, 127) else axisEnd
        val empty = androidx.compose.runtime.Composer.Empty
        if ((defaults and 0x80) != 0) {
            val impl = composer as androidx.compose.runtime.Composer
            var cached = impl.rememberedValue()
            if (cached === empty) {
                val created = ri0.a_2(qn.b_2(14), qn.b_2(15))
                impl.updateRememberedValue(created)
                cached = created
            }
            resolvedMarker = cached as ri0.o_2
        }
        val decoration = ri0.j_2()
        val impl = composer as androidx.compose.runtime.Composer
        var cachedFormatter = impl.rememberedValue()
        if (cachedFormatter === empty) {
            cachedFormatter = qn.b_2(13)
            impl.updateRememberedValue(cachedFormatter)
        }
        val formatter = cachedFormatter as Function1<*, *>
        val changedInputs = impl.changed(axisStart) or impl.changed(layer) or impl.changed(0.0f) or impl.changed(model) or
            impl.changed(axisBottom) or impl.changed(4.0f) or impl.changed(resolvedAxisEnd) or impl.changed(resolvedMarker) or
            impl.changed(decoration) or impl.changed(null) or impl.changed(formatter)
        val changedPlacement = changedInputs or impl.changed(ri0.l_2.Outside.ordinal)
        val changedLayering = changedPlacement or impl.changed(ri0.i_2.UnderLayers.ordinal)
        val changedSide = changedLayering or impl.changed(ri0.m.Side.ordinal)
        var cachedChart = impl.rememberedValue()
        // The chart is rebuilt when any check reports a change or the slot holds androidx.compose.runtime.Composer.Empty.
        // Otherwise the earlier instance is returned.
        if (changedSide || cachedChart === empty) {
            val chart = ri0.p_2(axisStart, layer, model, axisBottom, resolvedAxisEnd, resolvedMarker, decoration, formatter)
            impl.updateRememberedValue(chart)
            cachedChart = chart
        }
        return cachedChart as ri0.p_2
    }

    @JvmStatic
    fun rememberReorderState(
        listState: f2.y_2,
        onMove: Function2<*, *, *>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): ns0.e0_2? {
        val impl = composer as androidx.compose.runtime.Composer
        impl.startReplaceGroup(-645045624)
        val padding = d2.x1_2(0.0f, 0.0f, 0.0f, 0.0f)
        impl.startReplaceGroup(1347434050)
        val stateChanged = ((changed and 0xe) xor 6) > 4 && impl.changed(listState) || (changed and 6) == 4
        var cachedInfo = impl.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        if (stateChanged || cachedInfo === empty) {
            cachedInfo = ns0.b0_2(listState, 0)
            impl.updateRememberedValue(cachedInfo)
        }
        val layoutInfoProvider = cachedInfo as Function0<*>
        impl.endReplaceGroup()
        impl.startReplaceGroup(996643712)
        var cachedScrollScope = impl.rememberedValue()
        if (cachedScrollScope === empty) {
            val scope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, impl)
            val holder = g3.u_2(scope)
            impl.updateRememberedValue(holder)
            cachedScrollScope = holder
        }
        val scrollScope = (cachedScrollScope as g3.u_2).a
        val providerState = androidx.compose.runtime.e_2.f(layoutInfoProvider, impl)
        val intervalState = androidx.compose.runtime.e_2.f(100L, impl)
        impl.startReplaceGroup(1852585201)
        val scopeChanged = impl.changed(listState) or impl.changed(scrollScope)
        val scrollerChanged = impl.changed(100L) or scopeChanged
        var cachedScroller = impl.rememberedValue()
        if (scrollerChanged || cachedScroller === empty) {
            val mover = ns0.m(2, providerState, intervalState)
            cachedScroller = ns0.n0_2(listState, scrollScope, mover)
            impl.updateRememberedValue(cachedScroller)
        }
        val scroller = cachedScroller as ns0.n0_2
        impl.endReplaceGroup()
        impl.endReplaceGroup()
        val density = impl.consume(w4.d1_2.h) as s5.c_2
        // The 48 threshold and the zero paddings all pass through density.o0 before use.
        val threshold = density.o0(48.0f)
        var cachedReorderScope = impl.rememberedValue()
        if (cachedReorderScope === empty) {
            val scope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, impl)
            cachedReorderScope = g3.u_2(scope)
            impl.updateRememberedValue(cachedReorderScope)
        }
        val reorderScope = (cachedReorderScope as g3.u_2).a
        val onMoveState = androidx.compose.runtime.e_2.f(onMove, impl)
        val layoutDirection = impl.consume(w4.d1_2.n) as s5.m
        val start = density.o0(d2.d_2.l(padding, layoutDirection))
        val end = density.o0(d2.d_2.k(padding, layoutDirection))
        val top = density.o0(0.0f)
        val bottom = density.o0(0.0f)
        val scrollPadding = ns0.a_2(start, end, top, bottom)
        impl.startReplaceGroup(1347465600)
        val stateBits = (changed and 0xe) xor 6
        val stateChanged2 = stateBits > 4 && impl.changed(listState) || (changed and 6) == 4
        var cachedOrientation = impl.rememberedValue()
        if (stateChanged2 || cachedOrientation === empty) {
            cachedOrientation = ns0.b0_2(listState, 1)
            impl.updateRememberedValue(cachedOrientation)
        }
        val orientationProvider = cachedOrientation as Function0<*>
        impl.endReplaceGroup()
        val orientationState = g3.g2_2.b(orientationProvider)
        val orientation = orientationState.value as z1.k2_2
        impl.startReplaceGroup(1347468268)
        val reorderScopeChanged = impl.changed(reorderScope)
        val thresholdChanged = (stateBits > 4 && impl.changed(listState) || (changed and 6) == 4) or reorderScopeChanged or
            (((changed and 0x380) xor 0x180) > 256 && impl.changed(48.0f) || (changed and 0x180) == 256)
        val paddingChanged = (((changed and 0x70) xor 0x30) > 32 && impl.changed(padding) || (changed and 0x30) == 32) or
            thresholdChanged
        val stateAllChanged = (((changed and 0x1c00) xor 0xc00) > 2048 && impl.changed(scroller) || (changed and 0xc00) == 2048) or
            paddingChanged or impl.changed(orientation)
        var cachedState = impl.rememberedValue()
        if (stateAllChanged || cachedState === empty) {
            val ordinal = (orientationState.value as z1.k2_2).ordinal
            val direction: ns0.c0_2
            // Ordinal 0 maps to ns0.c0_2.b and ordinal 1 to ns0.c0_2.c. Any other ordinal returns
            // null.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    d2.b_2.b()
                    return null
                }
                direction = ns0.c0_2.c
            } else {
                direction = ns0.c0_2.b
            }
            val dragState = nf0.d_2(listState, 2)
            cachedState = ns0.e0_2(dragState, reorderScope, onMoveState, threshold, scrollPadding, scroller, layoutDirection, direction)
            impl.updateRememberedValue(cachedState)
        }
        val state = cachedState as ns0.e0_2
        impl.endReplaceGroup()
        impl.endReplaceGroup()
        return state
    }

    @JvmStatic
    fun restoreLayer(layer: WmsCapaLayer, reader: z70.b_2) {
        try {
            // Reads depth-first, each layer before its children, so the reader must hold the
            // states in that same order.
            layer.state = reader.r1()
            val size = layer.childLayers.size
            for (i in 0 until size) {
                restoreLayer(layer.childLayers[i] as WmsCapaLayer, reader)
            }
        } catch (e: Exception) {
            // A failure is logged at the level where it happens. The parent continues with its
            // next child from the reader's current position.
            logError(LogCategory.CORE, e) { "restoreLayer($reader)" }
        }
    }

    @JvmStatic
    fun bindColorPicker(dialog: ColorSettingsDialog, root: View, viewId: Int, color: Int): ColorPickerPanelView {
        // root must hold a ColorPickerPanelView under viewId. A missing view throws
        // NullPointerException on the cast.
        val panel = root.findViewById<View>(viewId) as ColorPickerPanelView
        panel.setColor(color)
        panel.setOnColorChangedListener(gj.b_2(dialog, 25))
        return panel
    }

    @JvmStatic
    fun compressBitmapToPng(bitmap: Bitmap): ByteArray? {
        // Returns null when compression reports failure or throws. The stream is released in
        // finally either way.
        var stream: ByteArrayOutputStream? = null
        var bytes: ByteArray? = null
        try {
            stream = ByteArrayOutputStream()
            // PNG is lossless, so quality 80 has no effect on the output.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream)) {
                bytes = stream.toByteArray()
            } else if (q4.c_2.a(s60.a_2.b.a) <= 5) {
                r60.f_2.l("UtilsBitmap", "Problem with converting image to byte[]")
            }
        } catch (ex: Exception) {
            if (q4.c_2.a(s60.a_2.b.a) <= 6) {
                r60.f_2.c(ex, "UtilsBitmap", "getBitmap($bitmap)")
            }
        } finally {
            ep0.g_2.a(stream)
        }
        return bytes
    }

    /**
     * Updates focus, click and accessibility state from the attached listeners.
     */
    @JvmStatic
    fun setImageResourceId(
        checkableImageButton: CheckableImageButton,
        listener: View.OnLongClickListener?,
    ) {
        val hasOnClickListeners = checkableImageButton.hasOnClickListeners()
        val hasOnLongClickListeners = listener != null
        // The button is focusable when either listener exists, but clickable and pressable only
        // with a click listener.
        val focusable = hasOnClickListeners || hasOnLongClickListeners
        checkableImageButton.setFocusable(focusable)
        checkableImageButton.setClickable(hasOnClickListeners)
        checkableImageButton.setPressable(hasOnClickListeners)
        // Below API 26, a focusable button with only a click listener keeps its previous
        // long-clickable value.
        if (Build.VERSION.SDK_INT >= 26 || !focusable || hasOnLongClickListeners) {
            checkableImageButton.setLongClickable(hasOnLongClickListeners)
        }
        // 1 and 2 are the platform's IMPORTANT_FOR_ACCESSIBILITY_YES and NO.
        checkableImageButton.setImportantForAccessibility(if (focusable) 1 else 2)
    }

    @JvmStatic
    fun inflateViewStub(
        views: RemoteViews,
        idSource: k8.u1_2,
        viewStubId: Int,
        layoutId: Int,
        viewId: Int?,
    ): Int {
        // NO_ID is rejected and 0 is returned before any view changes.
        if (viewStubId == View.NO_ID) {
            org.sqlite.core.d_2.u("viewStubId must not be View.NO_ID")
            return 0
        }
        // Without a viewId, the next id comes from the counter in idSource.g, so successive calls
        // get distinct ids. Example: a counter at 41 returns 42.
        val inflatedId = viewId ?: idSource.g.incrementAndGet()
        // An id of NO_ID leaves the stub's inflated id as it is. A layoutId of 0 likewise keeps
        // its layout resource.
        if (inflatedId != View.NO_ID) {
            views.setInt(viewStubId, "setInflatedId", inflatedId)
        }
        if (layoutId != 0) {
            views.setInt(viewStubId, "setLayoutResource", layoutId)
        }
        // Making a ViewStub visible inflates it, so the id and layout must be set before this
        // line.
        views.setViewVisibility(viewStubId, View.VISIBLE)
        return inflatedId
    }

    @JvmStatic
    fun readPhotoAttachments(extra: GeoDataExtra): List<BravaLioPhotoAttachment> {
        // Key 315 holds a JSON list. putPhotoAttachments writes the same key with the same
        // yyyy-MM-dd date adapter, and the two must stay in step.
        val json = extra.k(315).toString()
        val adapters = arrayOf<Any>(MoshiAdapterDate(arrayOf("yyyy-MM-dd"), null))
        var list: List<BravaLioPhotoAttachment>? = null
        try {
            @Suppress("UNCHECKED_CAST")
            list = kf.a_2.b(adapters, null, 6)
                .a(zi0.o0_2.f(List::class.java, BravaLioPhotoAttachment::class.java), com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null)
                .a(json) as List<BravaLioPhotoAttachment>?
        } catch (e: Exception) {
            // Bad JSON gives an empty list and a warning that records only the length, not the
            // content.
            logWarn(LogCategory.CORE, e) { "fromJsonList(BravaLioPhotoAttachment, " + json.length + " chars)" }
        }
        return list ?: emptyList()
    }

    @JvmStatic
    fun putPhotoAttachments(extra: GeoDataExtra, photoAttachments: ArrayList<BravaLioPhotoAttachment>) {
        extra.b(
            315,
            kf.a_2.b(arrayOf<Any>(MoshiAdapterDate(arrayOf("yyyy-MM-dd"), null)), null, 6)
                .a(List::class.java, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null)
                .e(photoAttachments)
        )
    }

    @JvmStatic
    fun readReviews(extra: GeoDataExtra): BravaLioReviews? {
        // Key 316. Unlike the photo list, a parse failure here returns null.
        val json = extra.k(316).toString()
        var reviews: Any? = null
        val moshi = kf.a_2.b(arrayOf<Any>(), null, 6)
        try {
            reviews = moshi.a(BravaLioReviews::class.java, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null).a(json)
        } catch (e: Exception) {
            logWarn(LogCategory.CORE, e) { "fromJson(BravaLioReviews, " + json.length + " chars)" }
        }
        return reviews as BravaLioReviews?
    }

    @JvmStatic
    fun putReviews(extra: GeoDataExtra, reviews: BravaLioReviews) {
        // Must match readReviews: key 316 with an adapter built the same way.
        extra.b(316, kf.a_2.b(arrayOf<Any>(), null, 6).a(BravaLioReviews::class.java, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null).e(reviews))
    }

    @JvmStatic
    fun readTracksFromIntent(activity: BaseActivity, intent: Intent): List<*> {
        if (!intent.hasExtra("INTENT_EXTRA_TRACKS_FILE_URI")) return emptyList<Track>()
        // The cast sits outside the try, so an extra that is not a Uri throws to the caller
        // instead of returning an empty list.
        val uri =
            intent.getParcelableExtra<Parcelable>("INTENT_EXTRA_TRACKS_FILE_URI") as Uri
        var dis: DataInputStream? = null
        try {
            dis = DataInputStream(activity.contentResolver.openInputStream(uri))
            // Read or parse failures are logged and give an empty list. The stream is released in
            // finally.
            return zo0.a_2.d(Track::class.java, dis)
        } catch (e: Exception) {
            if (q4.c_2.a(s60.a_2.b.a) <= 6) {
                r60.f_2.c(e, "SendToAppHelper", "readDataFromUri($uri)")
            }
        } finally {
            ep0.g_2.a(dis)
        }
        return emptyList<Track>()
    }

    /**
     * Shows the given hours and minutes in [textView] and keeps them as its tag.
     */
    @JvmStatic
    fun bindTimeRow(
        activity: Context,
        hour: Int,
        minute: Int,
        layout: LinearLayout,
        textView: TextView,
    ) {
        // Hours and minutes are combined into milliseconds. Example: 7 and 5 give 25,200,000 +
        // 300,000 = 25,500,000 ms.
        val hourMillis = TimeUnit.HOURS.toMillis(hour.toLong())
        val value: String = FormatTools.formatTime(TimeUnit.MINUTES.toMillis(minute.toLong()) + hourMillis, TimeFormat.HH_MM)
        textView.setText(value)
        // The tag keeps the raw pair, so getHourMinuteTag need not parse the formatted text.
        textView.setTag(intArrayOf(hour, minute))
        // The listener captures the values passed now. A later call rebinds it with new ones.
        layout.setOnClickListener(i20.u_2(activity, hour, minute, layout, textView))
    }

    @JvmStatic
    fun textInputItem(
        value: Any?,
        label: ne.o4_2,
        icon: ne.n1_2?,
        enabled: Boolean,
        modifier: androidx.compose.ui.Modifier?,
        onValueChange: Function1<*, *>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) {
        var currentIcon = icon
        var isEnabled = enabled
        val impl = composer as androidx.compose.runtime.Composer
        impl.startRestartGroup(1541792091)
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (if ((changed and 8) == 0) impl.changed(value) else impl.changedInstance(value)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (if ((changed and 0x40) == 0) impl.changed(label) else impl.changedInstance(label)) 32 else 16)
        }
        // Bits of defaults: 4 drops the icon, 8 forces enabled to true, and 0x10 uses w3.l_2.b as
        // the modifier.
        val iconDefault = defaults and 4
        if (iconDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (if ((changed and 0x200) == 0) impl.changed(icon) else impl.changedInstance(icon)) 256 else 128)
        }
        val enabledDefault = defaults and 8
        if (enabledDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (impl.changed(enabled)) 2048 else 1024)
        }
        val modifierDefault = defaults and 0x10
        var currentModifier = modifier
        if (modifierDefault != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (impl.changed(modifier)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (impl.changedInstance(onValueChange)) 131072 else 65536)
        }
        if (ComposerUtils.shouldExecute(impl, dirty and 1, (0x12493 and dirty) != 74898)) {
            var leading: androidx.compose.runtime.internal.ComposableLambda? = null
            if (iconDefault != 0) {
                currentIcon = null
            }
            if (enabledDefault != 0) {
                isEnabled = true
            }
            if (modifierDefault != 0) {
                currentModifier = w3.l_2.b
            }
            val textStyle: g5.y0_2?
            if (!isEnabled) {
                impl.startReplaceGroup(1148214462)
                textStyle = g5.y0_2.a(
                    (impl.consume(le.a_2.c) as z2.ka_2).m_2, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Normal, null, null, 0L, null, null, 0L, null, null,
                    16777211,
                )
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(1148321442)
                impl.endReplaceGroup()
                textStyle = null
            }
            val colors: z2.v_2?
            if (!isEnabled) {
                impl.startReplaceGroup(1148361402)
                colors = z2.w_2.e((impl.consume(le.a_2.a) as le.c_2).n, impl)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(1148472226)
                impl.endReplaceGroup()
                colors = null
            }
            if (currentIcon == null) {
                impl.startReplaceGroup(1148669200)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(1148669201)
                leading = q3.e_2.e(1019838769, h20.c_2(currentIcon, 0, 0.toByte()), impl)
                impl.endReplaceGroup()
            }
            val lambdaChanged = ((0x70000 and dirty) == 131072) or
                !((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !impl.changedInstance(value)))
            var cached = impl.rememberedValue()
            if (lambdaChanged || cached === androidx.compose.runtime.Composer.Empty) {
                cached = h20.d_2(onValueChange, value, 0)
                impl.updateRememberedValue(cached)
            }
            ne.j0_2.c(
                ne.u_2.TEXT, leading, label, textStyle, false, false, colors, 64.0f, 0, currentModifier,
                cached as Function0<*>, impl,
                ((dirty shl 3) and 0x380) or 0xc06206 or ((dirty shl 15) and 0x70000000), 0, 288,
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            // The restart lambda receives the original changed and defaults, so the default bits
            // apply again on restart.
            scope.d = h20.e_2(value, label, currentIcon, isEnabled, currentModifier, onValueChange, changed, defaults)
        }
    }

    @JvmStatic
    fun folderRootItem(
        value: Any?,
        isRoot: Boolean,
        onClick: Function1<*, *>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) {
        var root = isRoot
        val impl = composer as androidx.compose.runtime.Composer
        impl.startRestartGroup(574792296)
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (if ((changed and 8) == 0) impl.changed(value) else impl.changedInstance(value)) 4 else 2) or changed
        }
        // Bit 2 of defaults makes root true. root picks h20.b_2.c or h20.b_2.d for the folder
        // item.
        val rootDefault = defaults and 2
        if (rootDefault != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(isRoot)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changedInstance(onClick)) 256 else 128)
        }
        if (ComposerUtils.shouldExecute(impl, dirty and 1, (dirty and 0x93) != 146)) {
            if (rootDefault != 0) {
                root = true
            }
            val item = ne.h1_2(R.drawable.ic_folder_root, 4, if (root) h20.b_2.c else h20.b_2.d)
            val lambdaChanged = ((dirty and 0x380) == 256) or
                ((dirty and 0xe) == 4 || (dirty and 8) != 0 && impl.changedInstance(value))
            var cached = impl.rememberedValue()
            if (lambdaChanged || cached === androidx.compose.runtime.Composer.Empty) {
                cached = h20.d_2(onClick, value, 1)
                impl.updateRememberedValue(cached)
            }
            app.ui6.ComponentsKt.iconButton(item, null, null, false, null, null, cached as Function0<*>, impl, 0, 62)
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.d = h20.f_2(value, root, onClick, changed, defaults)
        }
    }

    @JvmStatic
    fun lazyScrollableList(
        modifier: androidx.compose.ui.Modifier,
        state: f2.y_2,
        contentPadding: d2.v1_2,
        isVertical: Boolean,
        flingBehavior: z1.p1,
        userScrollEnabled: Boolean,
        overscrollEffect: x1.g_2,
        horizontalAlignment: w3.c_2?,
        verticalArrangement: d2.h_2?,
        verticalAlignment: w3.h_2?,
        horizontalArrangement: d2.f_2?,
        content: Function1<*, *>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        val impl = composer as androidx.compose.runtime.Composer
        impl.startRestartGroup(924924659)
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (impl.changed(modifier)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changed(contentPadding)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (impl.changed(false)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (impl.changed(isVertical)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (impl.changed(flingBehavior)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (impl.changed(userScrollEnabled)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (impl.changed(overscrollEffect)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or 0x2000000
        }
        // Bits 0x200, 0x400, 0x800 and 0x1000 of defaults replace horizontalAlignment,
        // verticalArrangement, verticalAlignment and horizontalArrangement with null.
        val alignmentDefault = defaults and 0x200
        var alignment = horizontalAlignment
        if (alignmentDefault != 0) {
            dirty = dirty or 0x30000000
        } else if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (impl.changed(horizontalAlignment)) 536870912 else 268435456)
        }
        val arrangementDefault = defaults and 0x400
        var dirty1: Int
        if (arrangementDefault != 0) {
            dirty1 = changed1 or 6
        } else if ((changed1 and 6) == 0) {
            dirty1 = changed1 or (if (impl.changed(verticalArrangement)) 4 else 2)
        } else {
            dirty1 = changed1
        }
        val verticalAlignmentDefault = defaults and 0x800
        if (verticalAlignmentDefault != 0) {
            dirty1 = dirty1 or 0x30
        } else if ((changed1 and 0x30) == 0) {
            dirty1 = dirty1 or (if (impl.changed(verticalAlignment)) 32 else 16)
        }
        val horizontalArrangementDefault = defaults and 0x1000
        if (horizontalArrangementDefault != 0) {
            dirty1 = dirty1 or 0x180
        } else if ((changed1 and 0x180) == 0) {
            dirty1 = dirty1 or (if (impl.changed(horizontalArrangement)) 256 else 128)
        }
        if ((changed1 and 0xc00) == 0) {
            dirty1 = dirty1 or (if (impl.changedInstance(content)) 2048 else 1024)
        }
        val arrangement: d2.h_2?
        val vAlignment: w3.h_2?
        val hArrangement: d2.f_2?
        if (ComposerUtils.shouldExecute(impl, dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x493) != 1170)) {
            impl.startDefaults()
            val dirtyMasked: Int
            if ((changed and 1) != 0 && !impl.defaultsInvalid) {
                impl.skipToGroupEnd()
                dirtyMasked = dirty and 0x0e000000.inv()
                arrangement = verticalArrangement
                vAlignment = verticalAlignment
                hArrangement = horizontalArrangement
            } else {
                dirtyMasked = dirty and 0x0e000000.inv()
                if (alignmentDefault != 0) {
                    alignment = null
                }
                arrangement = if (arrangementDefault != 0) null else verticalArrangement
                vAlignment = if (verticalAlignmentDefault != 0) null else verticalAlignment
                hArrangement = if (horizontalArrangementDefault != 0) null else horizontalArrangement
            }
            impl.endDefaults()
            val shifted3 = dirtyMasked shr 3
            val stateBits = shifted3 and 0xe
            val providerBits = stateBits or ((dirty1 shr 6) and 0x70)
            val contentState = androidx.compose.runtime.e_2.f(content, impl)
            val providerChanged = ((providerBits and 0xe) xor 6) > 4 && impl.changed(state) || (providerBits and 6) == 4
            var cachedProvider = impl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (providerChanged || cachedProvider === empty) {
                val intervals = f2.c_2()
                intervals.a = androidx.compose.runtime.mutableIntStateOf(Int.MAX_VALUE)
                intervals.b = androidx.compose.runtime.mutableIntStateOf(Int.MAX_VALUE)
                val policy = g3.d_2.e
                val contentProvider = ds.l_2(11, contentState)
                val contentDerived = g3.y_2(contentProvider, policy)
                val factory = ep.b_2(3, contentDerived, state, intervals)
                val providerDerived = g3.y_2(factory, policy)
                cachedProvider = ao0.j_2(0, 2, androidx.compose.runtime.State::class.java, providerDerived, "value", "getValue()Ljava/lang/Object;")
                impl.updateRememberedValue(cachedProvider)
            }
            val itemProvider = cachedProvider as bl0.r_2
            val shifted9 = dirtyMasked shr 9
            val semanticBits = stateBits or (shifted9 and 0x70)
            val semanticStateChanged = ((semanticBits and 0xe) xor 6) > 4 && impl.changed(state) || (semanticBits and 6) == 4
            val semanticChanged = (((semanticBits and 0x70) xor 0x30) > 32 && impl.changed(isVertical) || (semanticBits and 0x30) == 32) or
                semanticStateChanged
            var cachedSemantics = impl.rememberedValue()
            if (semanticChanged || cachedSemantics === empty) {
                cachedSemantics = f2.e_2(state, isVertical)
                impl.updateRememberedValue(cachedSemantics)
            }
            val semanticState = cachedSemantics as h2.y0_2
            var cachedScope = impl.rememberedValue()
            if (cachedScope === empty) {
                cachedScope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, impl)
                impl.updateRememberedValue(cachedScope)
            }
            val coroutineScope = cachedScope as kotlinx.coroutines.CoroutineScope
            val graphicsContext = impl.consume(w4.d1_2.g) as d4.d0_2
            // h2.l1_2.a is passed only when impl.k(w4.d1_2.x) is false. Otherwise null is passed.
            val stickyHeaders: h2.f_2? = if (!(impl.consume(w4.d1_2.x) as Boolean)) h2.l1_2.a else null
            val stateBits2 = dirtyMasked and 0x70
            val shifted18 = dirty1 shl 18
            val measureBits = (dirtyMasked and 0xfff0) or (shifted9 and 0x380000) or (shifted18 and 0x1c00000) or
                (shifted18 and 0xe000000) or ((dirty1 shl 27) and 0x70000000)
            val measureStateChanged = ((measureBits and 0x70) xor 0x30) > 32 && impl.changed(state) || (measureBits and 0x30) == 32
            val measureChanged =
                (((measureBits and 0x380) xor 0x180) > 256 && impl.changed(contentPadding) || (measureBits and 0x180) == 256) or
                    measureStateChanged or
                    (((measureBits and 0x1c00) xor 0xc00) > 2048 && impl.changed(false) || (measureBits and 0xc00) == 2048) or
                    (((0xe000 and measureBits) xor 0x6000) > 16384 && impl.changed(isVertical) || (measureBits and 0x6000) == 16384) or
                    impl.changed(0) or
                    (((measureBits and 0x380000) xor 0x180000) > 1048576 && impl.changed(alignment) ||
                        (measureBits and 0x180000) == 1048576) or
                    (((measureBits and 0x1c00000) xor 0xc00000) > 8388608 && impl.changed(vAlignment) ||
                        (measureBits and 0xc00000) == 8388608) or
                    (((measureBits and 0xe000000) xor 0x6000000) > 67108864 && impl.changed(hArrangement) ||
                        (measureBits and 0x6000000) == 67108864) or
                    (((measureBits and 0x70000000) xor 0x30000000) > 536870912 && impl.changed(arrangement) ||
                        (measureBits and 0x30000000) == 536870912) or
                    impl.changed(graphicsContext) or impl.changed(stickyHeaders)
            var cachedMeasure = impl.rememberedValue()
            if (measureChanged || cachedMeasure === empty) {
                cachedMeasure = f2.m(
                    state, isVertical, contentPadding, itemProvider, arrangement, hArrangement, coroutineScope,
                    graphicsContext, stickyHeaders, alignment, vAlignment,
                )
                impl.updateRememberedValue(cachedMeasure)
            }
            val measurePolicy = cachedMeasure as h2.m0_2
            val orientation = if (isVertical) z1.k2_2.Vertical else z1.k2_2.Horizontal
            val scrollModifier: androidx.compose.ui.Modifier
            // With user scrolling off, w3.l_2.b replaces the scroll modifier.
            if (userScrollEnabled) {
                impl.startReplaceGroup(-2077147368)
                val scrollChanged = (((shifted3 and 0xe) xor 6) > 4 && impl.changed(state) || (shifted3 and 6) == 4) or impl.changed(0)
                var cachedScroll = impl.rememberedValue()
                if (scrollChanged || cachedScroll === empty) {
                    cachedScroll = f2.f_2(state)
                    impl.updateRememberedValue(cachedScroll)
                }
                scrollModifier = h2.r_2.m(cachedScroll as f2.f_2, state.p, orientation)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(-2076718545)
                impl.endReplaceGroup()
                scrollModifier = w3.l_2.b
            }
            val beyondBoundsChanged = stateBits2 == 32
            var cachedBeyondBounds = impl.rememberedValue()
            if (beyondBoundsChanged || cachedBeyondBounds === empty) {
                cachedBeyondBounds = f2.d_2(state, 1)
                impl.updateRememberedValue(cachedBeyondBounds)
            }
            val beyondBounds = h2.r_2.q(isVertical, cachedBeyondBounds as Function0<*>, impl, shifted9 and 0x7e)
            h2.r_2.a(
                itemProvider,
                x1.l_2.w(
                    h2.r_2.n(
                        h2.r_2.o(modifier.then(state.m).f(state.n), itemProvider, semanticState, orientation, userScrollEnabled)
                            .f(scrollModifier),
                        state.o,
                    ),
                    state, orientation, overscrollEffect, userScrollEnabled, flingBehavior, state.g, beyondBounds,
                ),
                state.q, measurePolicy, impl, 0,
            )
        } else {
            impl.skipToGroupEnd()
            arrangement = verticalArrangement
            vAlignment = verticalAlignment
            hArrangement = horizontalArrangement
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.d = f2.k_2(
                modifier, state, contentPadding, isVertical, flingBehavior, userScrollEnabled, overscrollEffect,
                alignment, arrangement, vAlignment, hArrangement, content, changed, changed1, defaults,
            )
        }
    }

    @JvmStatic
    fun reorderableItem(
        itemScope: f2.c_2,
        state: ns0.e0_2,
        key: Any,
        modifier: androidx.compose.ui.Modifier?,
        enabled: Boolean,
        animateModifier: androidx.compose.ui.Modifier?,
        content: androidx.compose.runtime.internal.ComposableLambda?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        var isEnabled = enabled
        val impl = composer as androidx.compose.runtime.Composer
        impl.startRestartGroup(346306449)
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (impl.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changedInstance(key)) 256 else 128)
        }
        var dirtyAll = dirty or 0x6c00
        if ((0x30000 and changed) == 0) {
            dirtyAll = 0x16c00 or dirty
        }
        if ((0x180000 and changed) == 0) {
            dirtyAll = dirtyAll or (if (impl.changedInstance(content)) 1048576 else 524288)
        }
        val currentModifier: androidx.compose.ui.Modifier?
        val currentAnimateModifier: androidx.compose.ui.Modifier?
        if ((0x92493 and dirtyAll) == 599186 && impl.C()) {
            impl.skipToGroupEnd()
            currentModifier = modifier
            currentAnimateModifier = animateModifier
        } else {
            impl.startDefaults()
            val base = w3.l_2.b
            val dirtyMasked: Int
            if ((changed and 1) != 0 && !impl.defaultsInvalid) {
                impl.skipToGroupEnd()
                currentModifier = modifier
                currentAnimateModifier = animateModifier
                dirtyMasked = dirtyAll and 0x70000.inv()
            } else {
                // On this path the passed modifier, animateModifier and enabled are all replaced:
                // modifier becomes w3.l_2.b and enabled becomes true.
                currentAnimateModifier = f2.c_2.a(itemScope, base)
                dirtyMasked = dirtyAll and 0x70000.inv()
                currentModifier = base
                isEnabled = true
            }
            impl.endDefaults()
            impl.startReplaceGroup(-1662944388)
            val stateChanged = (dirtyMasked and 0x70) == 32
            var cachedOrientation = impl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (stateChanged || cachedOrientation === empty) {
                cachedOrientation = ns0.t_2(state, 4)
                impl.updateRememberedValue(cachedOrientation)
            }
            val orientationProvider = cachedOrientation as Function0<*>
            impl.endReplaceGroup()
            val orientationState = g3.g2_2.b(orientationProvider)
            val draggingState = g3.g2_2.b(ns0.m(1, key, state))
            val itemModifier: androidx.compose.ui.Modifier?
            if (draggingState.value as Boolean) {
                impl.startReplaceGroup(-11550209)
                val layered: androidx.compose.ui.Modifier = w3.r_2()
                val ordinal = (orientationState.value as z1.k2_2).ordinal
                val offsetModifier: androidx.compose.ui.Modifier
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        // An orientation outside ordinals 0 and 1 throws.
                        throw j4.b0_2.c(impl, -1663429177, false)
                    }
                    impl.startReplaceGroup(-1662931418)
                    impl.startReplaceGroup(-1662930984)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 1)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                } else {
                    impl.startReplaceGroup(-1662936154)
                    impl.startReplaceGroup(-1662935720)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 0)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                }
                itemModifier = layered.then(offsetModifier)
                impl.endReplaceGroup()
            } else if (key == (state.s as androidx.compose.runtime.MutableState<Any?>).value) {
                impl.startReplaceGroup(-11093021)
                val layered: androidx.compose.ui.Modifier = w3.r_2()
                val ordinal = (orientationState.value as z1.k2_2).ordinal
                val offsetModifier: androidx.compose.ui.Modifier
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw j4.b0_2.c(impl, -1663429177, false)
                    }
                    impl.startReplaceGroup(-1662916236)
                    impl.startReplaceGroup(-1662915802)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 3)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                } else {
                    impl.startReplaceGroup(-1662921420)
                    impl.startReplaceGroup(-1662920986)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 2)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                }
                itemModifier = layered.then(offsetModifier)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(-10663144)
                impl.endReplaceGroup()
                itemModifier = currentAnimateModifier
            }
            w40.b_2.e(
                state, key, currentModifier!!.f(itemModifier), isEnabled, draggingState.value as Boolean, content, impl,
                0x71c7e and (dirtyMasked shr 3),
            )
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.d = ns0.z_2(itemScope, state, key, currentModifier, isEnabled, currentAnimateModifier, content, changed)
        }
    }

    @JvmStatic
    fun toKType(
        type: Type,
        typeParameters: Map<TypeVariable<*>, el0.z2_2>,
        nullability: el0.a5_2?,
        isRawArgument: Boolean,
        skipArguments: Boolean,
        position: el0.c5_2?,
        defaults: Int,
    ): bl0.w_2? {
        // Example calls: 30 (0b11110) sets all four fallbacks. 26 keeps the caller's raw flag. 20
        // keeps the passed nullability and skip flag but forces raw to false.
        var raw = isRawArgument
        var skip = skipArguments
        val flexible = el0.a5_2.FLEXIBLE
        // Bits of defaults select fallbacks: 2 uses FLEXIBLE nullability, 4 forces raw to false, 8
        // forces skip to false, and 0x10 uses the COMMON position. Without bit 2 a null
        // nullability throws here, and without bit 0x10 a null position throws.
        val mode: el0.a5_2 = if ((defaults and 2) != 0) flexible else nullability!!
        if ((defaults and 4) != 0) {
            raw = false
        }
        if ((defaults and 8) != 0) {
            skip = false
        }
        val typePosition: el0.c5_2 = if ((defaults and 0x10) != 0) el0.c5_2.COMMON else position!!
        // void maps straight to el0.y4.e before any classifier lookup.
        if (type == Void.TYPE) {
            return el0.y4.e
        }
        val isClass = type is Class<*>
        var argument: bl0.y_2? = null
        val simpleType: on0.q_2
        if (type is Class<*>) {
            // A generic class seen as a bare Class gets one argument per type parameter, built
            // from that parameter's first bound. With skip set, it falls through to star arguments
            // below instead.
            if (typeParametersOf(type).isNotEmpty() && !skip) {
                val klass: bl0.d_2 = if (raw && type == Class::class.java) {
                    kotlin.jvm.internal.c0_2.a.b(bl0.d_2::class.java)
                } else {
                    kotlin.jvm.internal.c0_2.a.b(type)
                }
                val arguments = typeParametersOf(type).mapIndexed { index, variable ->
                    val bounds = (pn0.j_2.V(pn0.j_2.S(variable as TypeVariable<*>, el0.b_2.Y)) as TypeVariable<*>).bounds
                    val bound = bounds.first()
                    var argumentNullability = el0.a5_2.NOT_NULL
                    // Raw arguments stay NOT_NULL. Otherwise, a class whose canonical name equals
                    // klass.r() gets FLEXIBLE arguments. Any other class gets NULLABLE arguments
                    // when the parameter fails the on0.f_2.V check.
                    if (!raw) {
                        if (v9.v_2.z(klass).canonicalName != klass.r()) {
                            val parameter = (on0.f_2.e(klass) as List<*>)[index] as bl0.e_2
                            if (!on0.f_2.V(n0.c_2.l(parameter, null, false, 7), el0.y4.a)) {
                                argumentNullability = el0.a5_2.NULLABLE
                            }
                        } else {
                            argumentNullability = flexible
                        }
                    }
                    ad.v0_2.w(toKType(bound, typeParameters, argumentNullability, false, true, null, 20))
                }
                val simple = createSimpleType(type, klass, arguments, false)
                var result: on0.a_2 = simple
                val mutable = toMutableType(simple, type)
                if (mutable != null) {
                    result = mutable
                }
                val starArguments = typeParametersOf(type).map { bl0.y_2.c }
                val rawType = createSimpleType(type, klass, starArguments, true)
                val computation = cv.b_2(type, 24)
                // The built type is combined through on0.i_2 with a nullable, star-projected form
                // of the same class. When the two are equal, the built type is returned alone.
                return if (result != rawType) on0.i_2(result, rawType, true, computation) else result
            }
            if (type.isArray) {
                // Arrays of primitives carry no type argument. Object arrays get a projection of
                // their component type.
                if (!type.componentType.isPrimitive) {
                    argument = toTypeProjection(type.componentType, typeParameters, raw)
                }
                // Arrays return here, so the mutable-type and nullability steps below never apply
                // to them. adjustNullability handles them instead.
                return adjustNullability(
                    createSimpleType(type, kotlin.jvm.internal.c0_2.a.b(type), fk0.r_2.O(argument), false),
                    type, mode, raw,
                )
            }
            val klass = kotlin.jvm.internal.c0_2.a.b(type)
            val arguments = typeParametersOf(type).map { bl0.y_2.c }
            simpleType = createSimpleType(type, klass, arguments, false)
        } else if (type is GenericArrayType) {
            // A generic array's component must give a projection with a type. A null projection or
            // one without a type throws here.
            val elementProjection = toTypeProjection(type.genericComponentType, typeParameters, raw)!!
            val elementType = elementProjection.b!!
            val arrayClass = el0.e5_2.e(v9.v_2.z(wk0.a_2.D(elementType)))
            return adjustNullability(
                createSimpleType(type, kotlin.jvm.internal.c0_2.a.b(arrayClass), kotlin.collections.listOf(elementProjection), false),
                type, mode, raw,
            )
        } else if (type is ParameterizedType) {
            val rawClass = type.rawType as Class<*>
            val klass: bl0.d_2 = if (raw && rawClass == Class::class.java) {
                kotlin.jvm.internal.c0_2.a.b(bl0.d_2::class.java)
            } else {
                kotlin.jvm.internal.c0_2.a.b(rawClass)
            }
            val argumentTypes =
                pn0.j_2.Y(pn0.g_2(pn0.j_2.S(type, el0.b_2.F0), el0.b_2.G0, pn0.l_2.a)) as Iterable<*>
            // With skip set, every actual argument becomes a star projection, so nested arguments
            // are not walked.
            val arguments = if (skip) {
                argumentTypes.map { bl0.y_2.c }
            } else {
                argumentTypes.map { toTypeProjection(it as Type, typeParameters, raw) }
            }
            simpleType = createSimpleType(type, klass, arguments, false)
        } else {
            if (type !is TypeVariable<*>) {
                // A wildcard is only valid as an argument, where toTypeProjection handles it.
                // Reaching this point returns null.
                if (type !is WildcardType) {
                    throw com.google.android.gms.internal.ads.g61("Type is not supported: $type (${type.javaClass})")
                }
                d2.b_2.f(type, "Wildcard type is not possible here: ")
                return null
            }
            // Variables from the supplied map win. Only unknown ones are looked up by name in
            // their declaring container, and a missing name throws.
            var classifier = typeParameters[type]
            if (classifier == null) {
                classifier = getTypeParameterContainer(type)!!.typeParameters
                    .singleOrNull { (it as el0.z2_2).c == type.name } as el0.z2_2?
                if (classifier == null) {
                    throw com.google.android.gms.internal.ads.g61(
                        "Type parameter " + type.name + " is not found in " + getTypeParameterContainer(type)
                    )
                }
            }
            simpleType = createSimpleType(type, classifier, emptyList<Any>(), false)
        }
        if (!raw) {
            val mutable = toMutableType(simpleType, type)
            // The mutable form is kept outright in SUPERTYPE position. It is also kept when the
            // last argument is a ? super wildcard and the mutable classifier's last parameter is
            // OUT. Otherwise the mutable and plain forms are combined through on0.i_2.
            var keepMutable = typePosition == el0.c5_2.SUPERTYPE
            if (!keepMutable && type is ParameterizedType) {
                val lastArgument = fk0.m.O0(type.actualTypeArguments) as Type?
                if (lastArgument is WildcardType && lastArgument.lowerBounds.size == 1 && mutable != null) {
                    val classifier = mutable.b as bl0.d_2
                    if ((classifier.typeParameters.last() as el0.z2_2).d == bl0.z_2.OUT) {
                        keepMutable = true
                    }
                }
            }
            val adjusted: on0.a_2 = if (keepMutable) {
                mutable ?: simpleType
            } else if (mutable != null) {
                val computation = el0.d_2(0, type)
                if (mutable != simpleType) on0.i_2(mutable, simpleType, false, computation) else mutable
            } else {
                simpleType
            }
            // Ordinals 0 and 1 return here. Ordinal 2 continues to the lower/upper pair below. Any
            // other ordinal returns null after d2.b_2.b().
            when (mode.ordinal) {
                0 -> return adjusted
                1 -> return adjusted.G(true)
                2 -> {}
                else -> {
                    d2.b_2.b()
                    return null
                }
            }
            // Primitive classes skip the pair and return the plain simpleType, not the adjusted
            // one.
            if (!isClass || !(type as Class<*>).isPrimitive) {
                val lower = adjusted.x() ?: adjusted
                val upper = (adjusted.H() ?: adjusted).G(true)
                val computation = el0.d_2(2, type)
                // When both bounds are equal, a single type is returned instead of a pair.
                if (lower == upper) {
                    return lower
                }
                return on0.i_2(lower, upper, false, computation)
            }
        }
        return simpleType
    }

    @JvmStatic
    fun createTypeParameters(variables: Array<TypeVariable<*>>, container: el0.a3_2): List<el0.z2_2> {
        // Every parameter object is created before any bound is converted. This lets bounds that
        // name other parameters, or the variable itself as in T extends Comparable<T>, resolve
        // through this map.
        val parameters = variables.associateWith { variable ->
            val callable = container as? el0.k4_2
            val owner = (if (callable != null) el0.m4_2.Q(callable) else null) ?: container
            el0.z2_2(null, owner, variable.name, bl0.z_2.INVARIANT)
        }
        for ((key, value) in parameters) {
            val bounds = key.bounds
            // Defaults 30 means flexible nullability, not raw, not skipped and COMMON position,
            // whatever the other arguments say.
            value.f = bounds.map { toKType(it, parameters, null, false, false, null, 30) }
        }
        // associateWith keeps array order, so the list follows declaration order.
        return parameters.values.toList()
    }

    @JvmStatic
    fun toTypeProjection(type: Type, typeParameters: Map<TypeVariable<*>, el0.z2_2>, isRawArgument: Boolean): bl0.y_2? {
        if (type !is WildcardType) {
            // Non-wildcards pass defaults 26: flexible nullability, not skipped and COMMON
            // position, with the caller's raw flag kept.
            return ad.v0_2.w(toKType(type, typeParameters, null, isRawArgument, false, null, 26))
        }
        val upperBounds = type.upperBounds
        val lowerBounds = type.lowerBounds
        // The lower bound is checked first, because ? super X also reports Object as its single
        // upper bound. Examples: ? super Number gives IN Number, ? extends Number gives OUT
        // Number, and ? or ? extends Object give a star.
        if (upperBounds.size <= 1 && lowerBounds.size <= 1) {
            if (lowerBounds.size == 1) {
                val bound = toKType(lowerBounds.single(), typeParameters, null, isRawArgument, false, null, 26)
                return bl0.y_2(bound!!, bl0.z_2.IN)
            }
            if (upperBounds.size == 1) {
                if (upperBounds.single() == Any::class.java) {
                    return bl0.y_2.c
                }
                val bound = toKType(upperBounds.single(), typeParameters, null, isRawArgument, false, null, 26)
                return bl0.y_2(bound!!, bl0.z_2.OUT)
            }
            return bl0.y_2.c
        }
        // Wildcards with several bounds give null after d2.b_2.f.
        d2.b_2.f(type, "Wildcard types with many bounds are not supported: ")
        return null
    }

    @JvmStatic
    fun typeParametersOf(type: Class<*>): List<*> {
        val parameters = pn0.j_2.S(type, el0.b_2.Z)
        return pn0.j_2.Y(pn0.g_2(parameters, el0.b_2.E0, pn0.m.a))
    }

    /**
     * Adds [error] as suppressed diagnostic of [throwable] when the provider has a composition trace for it.
     */
    @JvmStatic
    fun attachComposeStackTrace(throwable: Throwable, traceProvider: () -> v3.a_2?): Boolean {
        var failure: Throwable? = null
        val suppressed = throwable.suppressedExceptions
        // A throwable that already carries a v3.f_2 is left alone and the provider is not called,
        // so at most one is attached.
        for (i in 0 until suppressed.size) {
            if (suppressed[i] is v3.f_2) {
                return false
            }
        }
        var attached = false
        var trace: v3.a_2? = null
        try {
            trace = traceProvider()
            if (trace != null) {
                val frames = trace.a
                // When trace.b is set, frames are only cast-checked and nothing is attached.
                if (trace.b) {
                    for (i in 0 until frames.size) {
                        frames[i] as v3.b_2
                    }
                } else if (!frames.isEmpty()) {
                    attached = true
                }
            }
            if (attached) {
                failure = v3.f_2(trace!!)
            }
        } catch (error: Throwable) {
            // An exception from the provider is attached in place of a trace, and the result stays
            // false.
            failure = error
        }
        if (failure != null) {
            on0.f_2.c(throwable, failure)
        }
        return attached
    }

    @JvmStatic
    fun awaitTask(task: Task<*>, continuation: kotlin.coroutines.jvm.internal.ContinuationImpl): Any? {
        // A finished task answers without suspending. Its exception is rethrown first, then
        // cancellation becomes CancellationException, and only then is the result returned.
        if (task.isComplete) {
            val exception = task.exception
            if (exception != null) {
                throw exception
            }
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            }
            return task.result
        }
        val cancellable = un0.n_2(1, zc.a_2.e0(continuation))
        cancellable.t()
        val listener = fo0.b_2(cancellable, 0)
        // An unfinished task resumes through a completion listener run on fo0.a_2.a.
        task.addOnCompleteListener(fo0.a_2.a, listener)
        return cancellable.p()
    }

    @JvmStatic
    fun readCacheResponse(source: rp0.c0_2): lc.r_2? {
        // Reads the layout written by writeCacheResponse, one value per line: status code, sent
        // time, received time, number of header lines, then that many name:value lines.
        val code = source.o(Long.MAX_VALUE).toInt()
        val sentRequestAt = source.o(Long.MAX_VALUE).toLong()
        val receivedResponseAt = source.o(Long.MAX_VALUE).toLong()
        val headers = LinkedHashMap<String, MutableList<String>>()
        // This is a count of value lines, not of distinct names. A name with two values was
        // written twice and is counted twice.
        val headerCount = source.o(Long.MAX_VALUE).toInt()
        for (i in 0 until headerCount) {
            val line = source.o(Long.MAX_VALUE)
            val colon = line.indexOf(':')
            // One line without a colon makes the whole entry unreadable, and null is returned
            // instead of a partial header set.
            if (colon == -1) {
                org.sqlite.core.d_2.q("Unexpected header: " + line)
                return null
            }
            // Only the first colon splits, so a value may itself contain colons. Names are trimmed
            // and lowercased with Locale.ROOT, so the result does not depend on the device locale.
            // The value keeps any leading space unchanged.
            val name = line.substring(0, colon).trim()
            val value = line.substring(colon + 1)
            val key = name.lowercase(Locale.ROOT)
            // Repeated names collect their values in file order under one lowercased key.
            headers.getOrPut(key) { ArrayList() }.add(value)
        }
        return lc.r_2(code, sentRequestAt, receivedResponseAt, lc.p_2(fk0.e0_2.c0(headers)), null, null)
    }

    @JvmStatic
    fun writeCacheResponse(response: lc.r_2, sink: rp0.b0_2) {
        // Every field ends with byte 10, a line feed. Values must not contain a line feed, since
        // the reader takes each value as exactly one line.
        sink.N(response.a.toLong())
        sink.writeByte(10)
        sink.N(response.b)
        sink.writeByte(10)
        sink.N(response.c)
        sink.writeByte(10)
        val entries = (response.d.a as Map<*, *>).entries
        // The total number of values across all names is written, which is what the reader's loop
        // count expects. Example: {accept=[a, b], host=[x]} writes 3, then accept:a, accept:b,
        // host:x.
        var count = 0
        for (entry in entries) {
            count += (entry.value as List<*>).size
        }
        sink.N(count.toLong())
        sink.writeByte(10)
        for (entry in entries) {
            for (value in entry.value as List<*>) {
                // Names are written as stored. The reader lowercases them, so a round trip folds
                // their case.
                sink.x(entry.key as String)
                sink.x(":")
                sink.x(value as String)
                sink.writeByte(10)
            }
        }
    }

    @JvmStatic
    fun computeRoute(definition: RouteDefinition, listener: RouteListener?) {
        // Fewer than two points cannot form a route. The call is logged and dropped without
        // touching the running computation.
        if (definition.points.size < 2) {
            logWarn(LogCategory.CORE, null) {
                "computeRoute(" + definition.points.size + ", " + listener + "), invalid definition"
            }
            return
        }
        // Any running computation is cancelled first, so at most one computation is tracked at a
        // time.
        val current = activeComputation
        if (current != null) {
            current.cancel()
            activeComputation = null
        }
        // The start event is posted before either branch, even when the result only arrives after
        // waiting for a location.
        org.greenrobot.eventbus.EventBus.getDefault().post(RouteComputeStartEvent())
        val size = definition.points.size
        for (i in 0 until size) {
            // The first GPS-type point decides. The computation waits for a location only when
            // getCurrentLocation returns null, and the loop ends either way.
            if (definition.getPoint(i).type == WaypointTypes.GPS.id) {
                // route starts at the GPS location, wait for a fix when none is known yet
                val computation = RouteComputation(definition, listener)
                activeComputation = computation
                logDebug(LogCategory.CORE) { "start(), def: $definition" }
                val location = LocationSource.getCurrentLocation(2, true)
                if (location != null) {
                    computation.onLocationReady(location)
                    return
                }
                LocationWaiter.addListener(computation)
                LocationWaiter.start()
                return
            }
        }
        // Definitions without a GPS point go to lj.b_2 with a callback built from listener. This
        // path does not set activeComputation, so a later computeRoute does not cancel it.
        val callback = nf0.g_2(listener, 9)
        (kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default)).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, lj.b_2(definition, callback, null, 11) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    @JvmStatic
    fun scaleTypeOf(value: Int): ImageView.ScaleType {
        // 4 and every unlisted value, including negatives, give CENTER. MATRIX is never returned.
        return when (value) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }
    }

    @JvmStatic
    fun createListItemHolder(inflater: LayoutInflater, parent: ViewGroup?, style: ListItemStyle): ListItemHolder? {
        val view: View
        // Ordinal 0 builds a ListItemView with MATCH_PARENT width and WRAP_CONTENT height. Ordinal
        // 1 inflates the card layout without attaching it. Any other ordinal returns null.
        val ordinal = style.ordinal
        if (ordinal != 0) {
            if (ordinal != 1) {
                d2.b_2.b()
                return null
            }
            view = inflater.inflate(R.layout.view_list_item_card, parent, false)
        } else {
            view = ListItemView(inflater.context)
            view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        return ListItemHolder(view)
    }

    @JvmStatic
    fun createSimpleType(type: Type, classifier: bl0.e_2, arguments: List<*>, nullable: Boolean): on0.q_2 {
        val computation = el0.d_2(3, type)
        return on0.q_2(classifier, arguments, nullable, emptyList<Any>(), null, false, false, false, null, computation)
    }

    @JvmStatic
    fun toMutableType(simpleType: on0.q_2, type: Type): on0.q_2? {
        val klass = simpleType.b as? bl0.d_2
        if (klass != null) {
            val qualifiedName = klass.r()
            // A null name, or one without a mapping, returns null. Otherwise classifier, arguments
            // and nullability are kept, and only the mutable classifier is added.
            val mappedName = jl0.d_2.i(if (qualifiedName != null) nm0.d_2(qualifiedName) else null)
            if (mappedName != null) {
                val classifier = simpleType.b
                val arguments = simpleType.c
                val nullable = simpleType.d
                val mutableClassifier = sg0.a2_2.A(klass, mappedName)
                val computation = el0.d_2(3, type)
                return on0.q_2(classifier, arguments, nullable, emptyList<Any>(), null, false, false, false, mutableClassifier, computation)
            }
        }
        return null
    }

    @JvmStatic
    fun viewModelLazy(
        owner: androidx.fragment.app.Fragment,
        klass: bl0.d_2,
        storeProducer: Function0<*>,
        factoryProducer: Function0<*>?,
        extrasProducer: Function0<*>,
    ): a9.b_2 {
        // The constructor takes klass, store, extras and then factory, an order that differs from
        // this function's parameters.
        return a9.b_2(klass, storeProducer, extrasProducer, factoryProducer)
    }

    @JvmStatic
    fun collectMissing(values: Set<*>, existing: Set<*>, tag: String?) {
        val missing = LinkedHashSet<String>()
        for (value in values as Set<String>) {
            if (!existing.contains(value)) {
                missing.add(value)
            }
        }
    }

    @JvmStatic
    fun createDeleteMediaCheckbox(activity: CustomActivity): LinearLayout {
        // Inflated without a parent, so the layout root's layout_* attributes are not applied. The
        // checkbox takes the layout's default params on addView.
        val checkBox: TextView = View.inflate(activity, R.layout.view_simple_checkbox, null) as CheckBox
        checkBox.setText(R.string.delete_media_files)
        val layout = LayoutTools.createVerticalLayout(activity)
        layout.addView(checkBox)
        return layout
    }

    @JvmStatic
    fun builtinJvmName(descriptor: kl0.t_2): String? {
        val overridden = if (hl0.i_2.A(descriptor)) getOverriddenBuiltin(descriptor) else null
        if (overridden != null) {
            val original = um0.d_2.i(overridden)
            if (original is kl0.i0_2) {
                hl0.i_2.A(original)
                val property = um0.d_2.b(um0.d_2.i(original), yl0.d_2.d)
                if (property != null) {
                    val name = yl0.f_2.a[um0.d_2.g(property)] as nm0.e_2?
                    if (name != null) {
                        return name.b()
                    }
                }
            } else if (original is nl0.j0_2) {
                val names = yl0.e0_2.i
                val signature = h90.n_2.k(original)
                val name = if (signature == null) null else names[signature] as nm0.e_2?
                if (name != null) {
                    return name.b()
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getTypeParameterContainer(variable: TypeVariable<*>): el0.a3_2? {
        val declaration = variable.genericDeclaration
        if (declaration is Class<*>) {
            return kotlin.jvm.internal.c0_2.a.b(declaration) as el0.r2_2
        }
        if (declaration is Constructor<*>) {
            val klass = kotlin.jvm.internal.c0_2.a.b(declaration.declaringClass) as el0.r2_2
            val constructor = (klass.n() as Iterable<*>)
                .singleOrNull { x0.e_2.v(it as bl0.g_2) == declaration } as el0.l1_2?
            if (constructor == null) {
                throw com.google.android.gms.internal.ads.g61(
                    "Constructor " + declaration + " is not found in " + klass + ":\n" +
                        (klass.n() as Iterable<*>).joinToString("\n", transform = el0.b_2.H0 as (Any?) -> CharSequence)
                )
            }
            return constructor
        }
        if (declaration is Method) {
            // Only static methods are resolved. An instance method reports through rp0.w_2.c and
            // returns null.
            if (Modifier.isStatic(declaration.modifiers)) {
                val klass = kotlin.jvm.internal.c0_2.a.b(declaration.declaringClass) as el0.r2_2
                val function = (cl0.d_2.x(klass) as Iterable<*>)
                    .singleOrNull { x0.e_2.x(it as bl0.g_2) == declaration } as el0.n1_2?
                if (function == null) {
                    throw com.google.android.gms.internal.ads.g61(
                        "Method " + declaration + " is not found in " + klass + ":\n" +
                            (cl0.d_2.x(klass) as Iterable<*>).joinToString("\n", transform = el0.b_2.X as (Any?) -> CharSequence)
                    )
                }
                return function
            }
            rp0.w_2.c(declaration, "Only static methods are supported for now: ")
            return null
        }
        // Any other kind of declaration returns null.
        d2.b_2.i("Unsupported container of a type parameter: ", declaration, " (", variable)
        return null
    }

    @JvmStatic
    fun getOverriddenBuiltin(descriptor: kl0.c_2): kl0.c_2? {
        if (yl0.e0_2.j.contains(descriptor.getName()) || yl0.f_2.d.contains(um0.d_2.i(descriptor).getName())) {
            // kl0.i0_2 and nl0.f0_2 use yl0.d_2.f, and nl0.j0_2 uses yl0.d_2.X. Any other
            // descriptor returns null even when its name matches.
            if (descriptor is kl0.i0_2 || descriptor is nl0.f0_2) {
                return um0.d_2.b(descriptor, yl0.d_2.f)
            }
            if (descriptor is nl0.j0_2) {
                return um0.d_2.b(descriptor, yl0.d_2.X)
            }
        }
        return null
    }

    @JvmStatic
    fun getOverriddenSpecialBuiltin(descriptor: kl0.c_2): kl0.c_2? {
        // The general builtin lookup takes priority. The special lookup runs only when that gives
        // null and the name is in yl0.e0_2.e.
        val builtin = getOverriddenBuiltin(descriptor)
        if (builtin != null) {
            return builtin
        }
        val name = descriptor.getName()
        if (!yl0.e0_2.e.contains(name)) {
            return null
        }
        return um0.d_2.b(descriptor, yl0.d_2.Y)
    }

    /**
     * The thresholds 3, 5 and 6 equal android.util.Log's DEBUG, WARN and ERROR values. The inlined
     * message lambda is built only when the level passes, and LoggerDefault is used when
     * Logger.instance is null.
     */
    private inline fun logDebug(category: LogCategory, message: () -> String) {
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message(), null)
        }
    }

    private inline fun logWarn(category: LogCategory, error: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message(), error)
        }
    }

    private inline fun logError(category: LogCategory, error: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message(), error)
        }
    }
}
