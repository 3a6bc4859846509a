package app.draw2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import app.map.camera.CameraProjector
import app.context.DisplayUtils
import app.context.ResourceUtils
import geometry.GeometryConverter
import geometry.GeometryUtils
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ViewConstants
import app.graphics.ThemeColors
import app.locus.util.AppHelpers
import app.icons.IconCache
import app.map.draw.GeoMarker
import app.map.draw.MapPaints
import app.map.draw.NearestKind
import app.map.draw.NearestPointFinder
import app.map.draw.RenderUtils
import app.overlay.TrackLabelLayer
import app.overlay.LabelPosition
import app.overlay.MapItem
import app.poi.folder.TaggedDispatcher
import app.overlay.RepaintReason
import app.overlay.GeometryOverlayItem
import app.draw.LineStylePainter
import app.map.util.LocusUtils
import app.geo.intent.PointUtils
import org.locationtech.jts.geom.Geometry
import android.graphics.RectF
import app.options.DistanceUnit
import app.ui.MultiRoleHolder

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.pow

import locus.api.objects.extra.Location
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point
import locus.api.objects.styles.LineStyle

import weltatra.android.locus.R

/**
 * Represents routing between points wrapped with methods required by Map.
 */
class RouteEditItem(
        val editState: MapSelection
) : MapItem() {

    // outline path over all line items
    private var path: Path? = null
    // cached dashed line pointing to next point
    private var dashedLine: TrackLabelLayer? = null
    // highlighted near point
    var highlight: NearestPointFinder? = null

    // items for mode line or area only
    private val lineItems = ArrayList<TrackLabelLayer>()
    // edited data
    private val routeData = editState.items.apply { addObserver(SelectionObserver(this@RouteEditItem)) }
    // rendered bitmaps with numbers for points
    private val labelFactory = lazy { SelectionPointRenderer(editState) }

    /**
     * Always reported visible so the edited route is never culled while the camera moves.
     */
    override fun intersectsViewport(box: Geometry) = true

    override fun isInViewport(bounds: RectF, tappableAreaOnly: Boolean): Boolean {
        // Only areas test real bounds, and always over the full shape rather than the tappable
        // part; other modes always count as inside.
        return if (editState.mode != GeometryType.AREA) true else super.isInViewport(bounds, false)
    }

    /**
     * Cached screen geometry of every part is shifted by the same offset, so nothing needs
     * reprojecting after a pan.
     */
    override fun moveInternal(dx: Float, dy: Float, animate: Boolean) {
        translate(dx, dy)
        path?.offset(dx, dy)
        lineItems.forEach { it.onMove(dx, dy, animate) }
        applyToItems { it.onMove(dx, dy, animate) }
        routeData.groups.values.forEach { group ->
            group.extras.forEach { it.onMove(dx, dy, animate) }
        }
    }

    private val tempCoords = FloatArray(2)

    fun forEachGroup(action: (PointGroup) -> Unit) {
        routeData.groups.values.forEach(action)
    }

    fun applyToItems(action: (PointGroup) -> Unit) {
        forEachGroup { action(it) }
    }

    override fun reset(clearAll: Boolean) {
        super.reset(clearAll)
        applyToItems { it.reset(clearAll) }
        routeData.groups.values.forEach { group ->
            group.extras.forEach { it.reset(clearAll) }
        }
        // A full reset drops segments; otherwise they are kept so updateSegment can reuse them by
        // index.
        if (clearAll) {
            lineItems.clear()
        } else {
            lineItems.forEach { it.reset(false) }
        }
        // The outline is rebuilt by the next initializeCore.
        path = null
    }

    override fun collectItems(list: ArrayList<Any>, bounds: RectF, reason: RepaintReason) {
        // Nothing is collected while the selection is not tappable.
        if (editState.settings.tappable) {
            // for general taps add all element under tapped position
            if (reason == RepaintReason.USER_TAP) {
                // Only selected points under the tap become markers; unselected ones are skipped.
                val indexes = findPointsNear(bounds.centerX(), bounds.centerY())
                indexes.forEach { index ->
                    val pointData = routeData.getPoint(index)
                    if (pointData?.selected == true) {
                        val locusPoint = toLocusPoint(pointData)
                        list.add(GeoMarker(Int.MAX_VALUE, locusPoint, this))
                    }
                }
            }
            applyToItems { group ->
                group.collectItems(list, bounds, reason) }
        }
    }

    fun toLocusPoint(pointData: SelectionPoint): Point {
        val label = when {
            !pointData.selected -> {
                // The segment number is the 1-based visible index of the previous active point;
                // without one, only the word is shown.
                val idx = routeData.previousActivePoint(pointData)?.let {
                    routeData.indexOfVisible(it) + 1
                }
                StringBuilder().apply {
                    append(ResourceUtils.getString(R.string.route_segment))
                    if (idx != null) {
                        append(" ").append(idx)
                    }
                }.toString()
            }
            // Blank labels fall back to the generic via or shaping point name.
            pointData.visible -> pointData.label.let { if (it.isNullOrBlank()) null else it }
                    ?: ResourceUtils.getString(R.string.via_point)
            else -> pointData.label.let { if (it.isNullOrBlank()) null else it }
                    ?: ResourceUtils.getString(R.string.shaping_point)
        }
        val location = pointData.location
        // Z is used only when the resource says the coordinate is not editable.
        val useZ = !ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true)
        val newPoint = Point(label, location)
        LocusUtils.setGeoDataByte(newPoint, 61.toByte())
        PointUtils.applyLocation(newPoint, location, true, useZ)
        newPoint.Z = true
        val icon = labelFactory.value.renderBitmap(pointData, Color.WHITE)
        newPoint.f = GeoDataStyles.fromBitmap(icon, false)
        newPoint.v(pointData, "selectionPoint")
        return newPoint
    }

    override fun initializeCore(): Boolean {
        // we need a list of points to draw
        val points = ArrayList<Location>()
        for (pointData in routeData.points) {
            points.add(pointData.location)
        }
        // With no points there is nothing to draw, so initialization fails.
        if (points.isEmpty()) {
            return false
        }
        // initialize super items
        setLocations(points)
        if (!initAllPoints()) {
            return false
        }
        // initialize points extras
        applyToItems { it.initialize() }
        routeData.groups.values.forEach { group ->
            group.extras.forEach { it.initialize() }
        }
        // create or populate line items to fill points
        if (routeData.points.size > 1) {
            if (editState.mode != GeometryType.POINT) {
                val activePoints = routeData.activePoints
                // fill items data
                var lastIndex = 0
                var i = 0
                while (i < activePoints.size - 1) {
                    val srcItem = activePoints[i]
                    val dstItem = activePoints[i + 1]
                    // initialize this line
                    if (!updateSegment(i, srcItem, dstItem)) {
                        lineItems.clear()
                        return false
                    }
                    i++
                    lastIndex = activePoints.size - 2
                }
                // Area mode closes the ring with an extra segment from the last active point back
                // to the first, stored at index activePoints.size - 1.
                if (editState.mode == GeometryType.AREA) {
                    val srcItem = activePoints[activePoints.size - 1]
                    val dstItem = activePoints[0]
                    // initialize this line
                    if (!updateSegment(activePoints.size - 1, srcItem, dstItem)) {
                        lineItems.clear()
                        return false
                    }
                    lastIndex = activePoints.size - 1
                }
                // clear redundant items from list
                for (n in lineItems.size - 1 downTo lastIndex + 1) {
                    lineItems.removeAt(n)
                }
                // prepare cached lines
                dashedLine = null
                // create overall line over all segments
                val lp = Path()
                lp.moveTo(screenPoints!![0], screenPoints!![1])
                lineItems.forEach { it: TrackLabelLayer ->
                    val ci = it.screenPoints
                    // Starts at 1 to skip each segment's first vertex, where the path already ends
                    // after moveTo or the previous segment.
                    for (i in 1 until ci!!.size / 2) {
                        lp.lineTo(ci[i * 2], ci[i * 2 + 1])
                    }
                }
                this.path = lp
                return true
            }
        }
        // Single points and POINT mode need no segments.
        lineItems.clear()
        return true
    }

    fun updateSegment(i: Int, srcItem: SelectionPoint, dstItem: SelectionPoint): Boolean {
        // check if we have line between selection points, just update location
        // or create new
        val srcLoc = srcItem.location
        val dstLoc = dstItem.location
        // Existing segments are reused by index and only get new endpoints when the start or end
        // location changed, which avoids recomputing unchanged lines.
        val lineItem = if (i < lineItems.size) {
            val item = lineItems[i]
            // check for location equality, if so, no update is needed
            if (!item.startLocation.let { it != null && GeometryUtils.isEqualPoint(it.E0, it.Z, srcLoc.E0, srcLoc.Z, true) }) {
                item.setEndpoints(srcLoc, dstLoc, editState.settings.lineMode)
            } else {
                // check if we do not need to update end point
                if (!item.endLocation.let { it != null && GeometryUtils.isEqualPoint(it.E0, it.Z, dstLoc.E0, dstLoc.Z, true) }) {
                    item.setEndpoints(srcLoc, dstLoc, editState.settings.lineMode)
                } else {
                    // old item is already correct
                }
            }
            item
        } else {
            // no such an line, create and add new
            RenderUtils.createLayer(LabelPosition.CENTER, false).apply {
                setEndpoints(srcLoc, dstLoc, editState.settings.lineMode)
            }
        }
        // adapt selection line to screen (different width and colors)
        if (editState.settings.colorizeLines) {
            // do not display borders if group contains them
            if (routeData.getTrackOf(srcItem) != null) {
                lineItem.lineColor = ColorUtils.withAlpha(Color.MAGENTA, 200)
                lineItem.outlineColor = RenderUtils.translucentWhite
                // Resetting only when textOnPath flips keeps repeated updates from discarding the
                // item's state each time.
                if (!lineItem.textOnPath) {
                    lineItem.textOnPath = true
                    // only reset when necessary
                    lineItem.reset(false)
                }
                lineItem.paintEnabled = false
            } else {
                lineItem.lineColor = (Prefs.trackDefLineStyle.get() as LineStyle).b
            }
        }
        // initialize item
        if (lineItem.initialize()) {
            // add item to store or refresh
            if (i < lineItems.size) {
                lineItems[i] = lineItem
            } else {
                lineItems.add(lineItem)
            }
        } else {
            // A failed segment makes initializeCore clear all line items and report failure.
            return false
        }
        return true
    }


    override fun drawItem(canvas: Canvas, orientation: Int, type: Int) {
        try {
            // Nothing is drawn while the selection is inactive or not yet projected.
            if (!editState.isActive() || !initialized || screenPoints == null) {
                return
            }
            val ci = screenPoints!!
            // draw extra items
            val groupHasExtras = Ref.IntRef()
            applyToItems { group ->
                if (group.drawItem(canvas, orientation, type)) {
                    groupHasExtras.element += 1
                }
            }
            routeData.groups.values.forEach { group ->
                group.extras.forEach { it.draw(canvas, orientation, type) }
            }
            // draw area contour
            if (editState.mode == GeometryType.AREA || (editState.settings.styleLazy.value as com.dradenia.android.library.androidCore.settings.values.PrefBoolean).get() as Boolean) {
                path?.let { canvas.drawPath(it, MapPaints.areaFillPaint) }
            }
            // draw points and local proximity
            val lineStyle = editState.settings.style
            val lsp = LineStylePainter(lineStyle)
            val lineWidthMap = lsp.computeLineWidth(MapItem.mapView)
            val lineUnits = lineStyle.Z
            // The self-drawn shape replaces point markers only in LINE mode with metre units and
            // when no group drew anything itself.
            val drawItemSelfCircle = editState.mode == GeometryType.LINE && lineUnits == DistanceUnit.METRES && groupHasExtras.element == 0
            // check special rendering for single point
            if (ci.size > 2) {
                // draw the point circles
                if (drawItemSelfCircle) {
                    drawSinglePoint(canvas, orientation, type)
                } else {
                    // draw standard points
                    val activePoints = routeData.activePoints
                    for (i2 in 0 until activePoints.size) {
                        val pointData = activePoints[i2]
                        val group = routeData.getTrackOf(pointData)
                        // points that belong to some group are drawn by the group
                        if (group == null || pointData.size == 100) {
                            // The last active point in LINE mode has no outgoing segment, so its
                            // index can be past the end of lineItems.
                            if (i2 < lineItems.size) {
                                val gi = lineItems[i2]
                                gi.lineWidth = lineWidthMap
                                gi.showLine = group == null
                                gi.draw(canvas, orientation, type)
                            }
                        }
                    }
                }
            } else if (ci.size == 2) {
                // check mode for line and we have set radius options, then draw
                // circle overlay with position in middle
                if (drawItemSelfCircle) {
                    drawSinglePoint(canvas, orientation, type)
                } else {
                    // draw only one standard point
                    val paint = MapPaints.cornerPaint
                    paint.strokeWidth = 1f
                    paint.style = Paint.Style.FILL_AND_STROKE
                    canvas.drawCircle(ci[0], ci[1], lineWidthMap / 2, paint)
                }
            }

            // draw dashed line from last node to the camera position
            if (editState.mode != GeometryType.AREA) {
                val locusPoint = routeData.points[routeData.points.size - 1].location
                drawDashedLine(canvas, locusPoint, MapItem.mapView.cameraState.getLocation())
            }
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            if (category.settings.level <= 6) {
                (Logger.logger ?: LoggerDefault).logError(Logger.getTag(category, null), "drawItemOnTerrain()", e)
            }
        }
    }

    override fun drawOnMap(canvas: Canvas, matrix: CameraProjector) {
        applyToItems { it.drawMapOverlay(canvas, matrix) }
        routeData.groups.values.forEach { g ->
            g.extras.forEach { it.drawMapOverlay(canvas, matrix) }
        }
        forEachGroup { TaggedDispatcher(this, matrix).invoke(it) }
        // The preference is a percentage; e.g. 100 gives 1.0, and hiding indexes shrinks it to
        // 0.75.
        var scale = Prefs.mapItemsIconsScale.get().toFloat() * 1f / 100f
        // smaller points when their indexes are not shown
        if (!editState.settings.showLabels) {
            scale *= 0.75f
        }
        // Never smaller than minPointRadius; e.g. 8 dp × 0.75 = 6 dp stays, while a very low scale
        // is raised to 4 dp.
        var vpr = max(pointRadius * scale, minPointRadius)
        var tvs = ViewConstants.iconSize * scale
        var paintLineWidth = lineWidth
        // Special renders scale radius, stroke and text together so proportions are kept.
        if (MapItem.mapView.isSpecialRender()) {
            vpr *= MapItem.mapView.renderScale
            paintLineWidth *= MapItem.mapView.renderScale
            tvs *= MapItem.mapView.renderScale
        }
        val labels = labelFactory.value.apply {
            baseSize = vpr
            strokeWidth = paintLineWidth
            textSize = tvs
        }
        var index = 0
        var itemPrev: SelectionPoint? = null
        for (i in 0 until screenPoints!!.size / 2) {
            // create image
            val itemData = routeData.points[i]
            val itemLabel = labels.selectRenderer(itemData)

            // Numbers count selected points only, 1-based, so unselected points in between do not
            // shift the numbering and show no text.
            if (itemData.selected) {
                index++
                if (editState.settings.showLabels) {
                    itemLabel.label = index.toString()
                }
            } else {
                itemLabel.label = ""
            }
            // prepare position co-ordinates
            tempCoords[0] = screenPoints!![i * 2]
            tempCoords[1] = screenPoints!![i * 2 + 1]
            // The matrix overwrites tempCoords in place with canvas coordinates.
            matrix.applyMatrix(tempCoords)
            // draw into map canvas
            itemLabel.draw(canvas, tempCoords[0], tempCoords[1])
            // mark the first point after a selected point with icon of its group
            if (!itemData.selected && itemPrev != null && itemPrev.selected) {
                val group = routeData.getGroup(itemPrev)
                val id = group?.imageRes ?: R.drawable.ic_edit
                if (id != 0) {
                    // Icons are cached per drawable id, so every group with the same image shares
                    // one bitmap.
                    val key = "SMI_$id"
                    var b = IconCache.get(key)
                    if (b == null) {
                        // build bitmap icon
                        b = IconBuilder().apply {
                            iconRes = -1
                            iconRes = id.takeIf { it != 0 } ?: R.drawable.var_empty
                            color = ThemeColors.iconColor
                            options = DefaultOptions.icon
                        }.build()
                        IconCache.put(key, b)
                    }
                    // configuration OK, draw icon
                    val divider = 0.7f
                    canvas.drawBitmap(
                            b, Rect(0, 0, b.width, b.height),
                            Rect((tempCoords[0] - vpr * divider).toInt(),
                                    (tempCoords[1] - vpr * divider).toInt(),
                                    (tempCoords[0] + vpr * divider).toInt(),
                                    (tempCoords[1] + vpr * divider).toInt()), null)
                }
            }
            itemPrev = itemData
        }
        // draw nearest point if any
        val nextPt = highlight
        if (nextPt != null && nextPt.isValid()) {
            val rect = DisplayUtils.getDpPixels(6f)
            val center = nextPt.geometry.center()
            val pt = Location(center.latitude(), center.longitude())
            val ptScreen = MapItem.mapView.getProjection().toScreen(pt)
            val paint = MapPaints.selectedStrokePaint
            // The paint is shared, so its stroke width is saved and restored after the thin centre
            // circle.
            val strokeWidth = paint.strokeWidth
            paint.strokeWidth = DisplayUtils.getDpPixels(1f)
            canvas.drawCircle(ptScreen[0], ptScreen[1], rect / 4, paint)
            paint.strokeWidth = strokeWidth
            val pt2 = GeometryConverter.toLocation(nextPt.closestPoints[1])
            val pt2Screen = MapItem.mapView.getProjection().toScreen(pt2)
            // A nearest point is marked by a square and a nearest line by a circle.
            when (nextPt.kind) {
                NearestKind.POINT -> canvas.drawRect(pt2Screen[0] - rect, pt2Screen[1] - rect,
                        pt2Screen[0] + rect, rect + pt2Screen[1], MapPaints.routeLinePaint)
                NearestKind.LINE -> canvas.drawCircle(pt2Screen[0], pt2Screen[1], rect, MapPaints.routeLinePaint)
                else -> {}
            }
        }
    }

    fun drawSinglePoint(canvas: Canvas, orientation: Int, type: Int) {
        GeometryOverlayItem(SelectionGeometry.of(editState, false)!!, null).apply {
            paletteIndex = ColorUtils.withAlpha(Color.MAGENTA, 150)
            baseColor = ColorUtils.withAlpha(Color.WHITE, 150)
            draw(canvas, orientation, type)
        }
    }

    /**
     * Draw dashed line from last route point to requested position.
     */
    fun drawDashedLine(canvas: Canvas, from: Location, to: Location) {
        // The dashed line is created lazily once, with 3 dp dashes and 5 dp gaps, and only its
        // endpoints change per frame.
        val di = dashedLine ?: RenderUtils.createLayer(LabelPosition.AUTO, true).apply {
            dashedLine = this
            lineWidth = DisplayUtils.getDpPixels(4f)
            dashEffect = DashPathEffect(floatArrayOf(
                    DisplayUtils.getDpPixels(3f),
                    DisplayUtils.getDpPixels(5f)), 0f)
        }
        di.setEndpoints(from, to, editState.settings.lineMode)
        if (di.initialize()) {
            // draw this line on specific canvas
            di.drawItem(canvas, -1, -1)
        }
    }

    /**
     * Try to find point near to position.
     */
    fun findPointsNear(x: Float, y: Float): IntArray {
        // Without projected points no hits are possible, so an empty array is returned.
        if (!initialized || screenPoints == null) return IntArray(0)
        val mh = MultiRoleHolder(20)
        val maxDist = touchRadius.toFloat()
        val bounds = floatArrayOf(
                x - maxDist, y - maxDist, x + maxDist, y + maxDist)
        for (pi in 0 until screenPoints!!.size / 2) {
            // prepare on screen position rectangle
            val pointOnScreen = floatArrayOf(
                    screenPoints!![pi * 2] - maxDist,
                    screenPoints!![pi * 2 + 1] - maxDist,
                    screenPoints!![pi * 2] + maxDist,
                    screenPoints!![pi * 2 + 1] + maxDist)
            // Two squares of half-size maxDist overlap when each axis differs by less than 2 ×
            // maxDist, so with a 15 dp touch radius a point counts as near within 30 dp
            // horizontally and vertically.
            if (pointOnScreen[0] < bounds[2] && pointOnScreen[2] > bounds[0]
                    && pointOnScreen[1] < bounds[3] && pointOnScreen[3] > bounds[1]) {
                // Squared distance keeps the same order as real distance, so no square root is
                // needed to rank candidates.
                mh.insertSorted((x - screenPoints!![pi * 2]).pow(2f) +
                        (y - screenPoints!![pi * 2 + 1]).pow(2f), pi)
            }
        }
        return mh.extra.toIntArray()
    }

    /**
     * Sizes are converted from dp to pixels once, when the class is loaded.
     */
    companion object {
        // define various sizes
        val touchRadius = DisplayUtils.getDpPixels(15f).toInt()
        val pointRadius = DisplayUtils.getDpPixels(8f)
        val minPointRadius = DisplayUtils.getDpPixels(4f)
        val lineWidth = DisplayUtils.getDpPixels(1.5f)
    }

}

/**
 * Taps pick the selection's points only while the selection is enabled for editing: the map
 * download screen turns it off once its area is set, and the popup's add-point button and the
 * point screen's add actions check the same flag.
 */
private val SelectionConfig.tappable: Boolean
    get() = enabled

/** Segments are sampled along the geodesic (TrackLabelLayer.setEndpoints) as midpoints are. */
private val SelectionConfig.lineMode: Boolean
    get() = useGeodesic

/**
 * Segments of routed groups are coloured apart from plain ones: the config's highlight flag,
 * which MapSelection.setMode turns off with the labels for every new mode.
 */
private val SelectionConfig.colorizeLines: Boolean
    get() = highlighted

/**
 * The centre of the snapped reference geometry (the snapped location's point, as
 * MapSelection.snapToLocation builds the finder): its centroid.
 */
private fun Geometry.center(): org.locationtech.jts.geom.Point = centroid

/** JTS points hold the longitude as x and the latitude as y (GeometryConverter builds them so). */
private fun org.locationtech.jts.geom.Point.latitude(): Double = y

private fun org.locationtech.jts.geom.Point.longitude(): Double = x
