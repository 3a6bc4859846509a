package app.helpers

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.drarino.web.model.poko.HitPoi
import com.google.android.gms.internal.ads.js0_2
import locus.api.objects.geoData.Track
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier
import addmaps.MapProviderType
import app.nortarex.DualAdapterSubItem
import app.dialog.AppDialog
import app.dialog.DialogBuilder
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
import routing.model.Plan
import app.planning.planParseV1
import app.points.applyComputeType
import app.points.iconName
import app.points.navIndex
import app.points.navTimestamp
import app.prompt.TextHelper
import planning.SegmentToAdd
import app.routeplan.toSelectionPoint
import app.routing.getComputeTypes
import geo.model.BoundingBox2
import geo.model.Coordinates
import app.search.MapPoi
import geo.model.SearchResults
import app.snackbar.ContentCallback
import app.system.AndroidVersion
import app.theme.ThemeAttrs
import app.toast.ToastLayout
import app.toast.ToastStyle
import app.tracks.getSubTrack
import app.trackutils.findNearestPointIndex
import app.views.runWhenLaidOut
import app.views.visibilityGone
import runtime.ComposerUtils
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.CheckBox
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer
import listitems.ListItemStyle
import lists.ListItemHolder
import screens.CustomActivity
import ui.LayoutTools
import java.io.ByteArrayOutputStream
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.cError
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import java.io.File
import capture.Permission
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.dialog.DialogSize
import app.toast.ToastBuilder
import android.net.Uri
import android.widget.LinearLayout
import java.lang.reflect.Modifier

// App code that R8 merged into AppHelpers and that no file calls under app.helpers (their callers,
// where any, name other facades: app.util10.AppHelpers, mapper, TrackIntentReader, ListItemHolders,
// GeocachingUtils...). Each needs classes or members that nothing in the tree declares yet (see
// notes-K17: app.toast.ToastLayout, app.prompt/ListBuilder members,
// app.iter.PathParts, app.search.MapPoi, capture.Permission media entries, app.draw2 selection
// helpers, ...). Kept here, unchanged, out of the build until those exist.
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
    contentView = listBuilder.createRecyclerViewWithShadow().first as View
    fullHeight = true
    if (cancelable) {
        setCancelButton()
    }
    val created = create(DialogSize.MIDDLE)
    dialog[0] = created
    created.show()
}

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

object AppHelpersUnresolved {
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
            cError(LogCategory.CORE, e) { "restoreLayer($reader)" }
        }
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
                o.Logger.warn("UtilsBitmap", "Problem with converting image to byte[]")
            }
        } catch (ex: Exception) {
            if (q4.c_2.a(s60.a_2.b.a) <= 6) {
                o.Logger.error(ex, "UtilsBitmap", "getBitmap($bitmap)")
            }
        } finally {
            ep0.g_2.a(stream)
        }
        return bytes
    }

    @JvmStatic
    fun textInputItem(
        value: Any?,
        label: app.ui6.AnnotatedText,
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
        // Bits of defaults: 4 drops the icon, 8 forces enabled to true, and 0x10 uses androidx.compose.ui.Modifier as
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
                currentModifier = androidx.compose.ui.Modifier
            }
            val textStyle: g5.y0_2?
            if (!isEnabled) {
                impl.startReplaceGroup(1148214462)
                textStyle = g5.y0_2.a(
                    (impl.consume(androidx.compose.material3.LocalTypography) as z2.ka_2).m_2, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Normal, null, null, 0L, null, null, 0L, null, null,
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
                colors = z2.w_2.e((impl.consume(androidx.compose.material3.LocalColorScheme) as androidx.compose.material3.ColorScheme).n, impl)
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
                leading = q3.ComposableLambdas.rememberComposableLambda(1019838769, h20.c_2(currentIcon, 0, 0.toByte()), impl)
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
            val item = app.ui6.ResourceImage(R.drawable.ic_folder_root, 4, if (root) h20.b_2.c else h20.b_2.d)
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
    fun createDeleteMediaCheckbox(activity: CustomActivity): LinearLayout {
        // Inflated without a parent, so the layout root's layout_* attributes are not applied. The
        // checkbox takes the layout's default params on addView.
        val checkBox: TextView = View.inflate(activity, R.layout.view_simple_checkbox, null) as CheckBox
        checkBox.setText(R.string.delete_media_files)
        val layout = LayoutTools.createVerticalLayout(activity)
        layout.addView(checkBox)
        return layout
    }

}
