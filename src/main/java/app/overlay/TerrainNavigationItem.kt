/*
 * Draws the guidance overlay on top of the map while guidance is running. drawItem takes a
 * snapshot of the navigator state under TrackNavigator.stateLock and passes it to drawNavigation.
 * drawNavigation draws the track layer, a short maneuver segment with an arrowhead around the
 * selected point, a rotated travel icon and cursor dot when off track, and an optional line from
 * the last known location toward the track. The maneuver geometry is cached in trackPath and
 * arrowPath and keyed by lastPoint. initializeCore clears that key, and moveInternal shifts the
 * cached paths during panning, so they are rebuilt only when the selection changes or the item
 * re-initializes. updateRoute builds the dash shape from preferences at construction and again on
 * each RouteEvent, received between EventBus registration in init and unregistration in dispose.
 */
package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import altitude.LocationTracker
import bounds.CoordType as CoordinateSpace
import bounds.MapBuilder
import app.context.DisplayUtils
import app.convert.LooseValueParser
import app.dispatch20.PathUtils
import events.TrackData as RouteEvent
import app.guidance.GuidanceHolder
import app.location.guidance.NavigationTracker
import app.location.guidance.TrackNavigator
import app.map.camera.CameraProjector
import app.map.draw.IconCache
import app.map.style.PaintMode
import app.map.style.PaintType
import app.map.style.Paints
import app.map.util.LocusUtils
import android.graphics.RectF
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import geometry.GeometryConverter
import geometry.LocationUtils
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import map.geo.ResolutionCache
import org.greenrobot.eventbus.ThreadMode
import vector.NavigationPosition
import vector.VectorResult

/**
 * Map item responsible for rendering navigation overlays in terrain mode.
 *
 * This item handles drawing the route line, the maneuver arrow, the
 * navigation icon and the line to the target of the track.
 */
class TerrainNavigationItem : MapItem() {

    /**
     * Track line layer drawn by drawNavigation and moved by moveInternal; initializeCore reports
     * not ready while it is null, and updateRoute clears it before rebuilding the dash shape.
     */
    @JvmField var terrainItem: TrackLabelLayer? = null

    // --- Reusable buffers / caches ---
    lateinit var routePath: Path
    /**
     * Width and height of the bounds of the dash shape built by updateRoute; they keep their
     * previous values when the builder reports the shape as invalid.
     */
    @JvmField var routeWidth = 0f
    @JvmField var routeHeight = 0f

    // Store last processed point for cache invalidation
    private var lastPoint: Point? = null

    /**
     * Created on first use, and only when the target-line preference is on.
     */
    private val terrainLabel by lazy { TrackLabelLayer() }

    /**
     * Paths of the maneuver line and its arrow
     */
    private var trackPath = Path()
    /**
     * Both paths are replaced with new Path objects on each rebuild rather than reset in place.
     * They stay empty until the first successful rebuild, and drawNavigation skips drawing while
     * either one is empty.
     */
    private var arrowPath = Path()

    /**
     * Two temp points
     */
    private val points4 = arrayListOf(
        Point("", Location()),
        Point("", Location())
    )

    /**
     * The two points GuidanceManager keeps updated: index 0 the user's position, index 1 the
     * guide's target (the same list as [points4]).
     */
    @JvmField
    val points: ArrayList<Point> = points4

    // Paints
    private val strokePaint = Paint().apply {
        // Outer (blue) pass of the maneuver line; its width is set on every draw from the
        // orientation tracker.
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.rgb(7, 153, 212)
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.BUTT
    }
    /**
     * Copies strokePaint so that only the colour differs; it is drawn second, as the white core of
     * the line.
     */
    private val highlightPaint = Paint(strokePaint).apply {
        color = Color.WHITE
    }
    /**
     * Filled variant used for the arrowhead, so the triangle is solid; MITER keeps its tips sharp.
     */
    private val outlinePaint = Paint(strokePaint).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeJoin = Paint.Join.MITER
        strokeCap = Paint.Cap.BUTT
    }
    /**
     * White core of the arrowhead, drawn last on top of the blue outline.
     */
    private val outlineHighlightPaint = Paint(outlinePaint).apply {
        color = Color.WHITE
    }
    /**
     * Thin black ring for the cursor dot drawn when the map centre is not locked.
     */
    private val dotPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 2f
    }

    // ====== INIT ======

    init {
        // The shape is built before registration, so an early RouteEvent only rebuilds it; dispose
        // must unregister, or the bus keeps a reference to this item.
        updateRoute()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    // ====== PUBLIC METHODS ======

    public override fun moveInternal(dx: Float, dy: Float, isUp: Boolean) {
        // Shifting the cached screen paths keeps them aligned during a pan without a rebuild,
        // because the cache key lastPoint does not change while the map moves.
        terrainItem?.onMove(dx, dy, isUp)
        trackPath.offset(dx, dy)
        arrowPath.offset(dx, dy)
    }

    /**
     * The nullable arguments are the values drawItem read under the state lock. selectedPoint only
     * gates the maneuver block; the geometry itself is read again from nav.selectedPoint inside
     * the lock.
     */
    fun drawNavigation(
        canvas: Canvas,
        touchX: Int,
        touchY: Int,
        nav: TrackNavigator?,
        offTrack: Boolean,
        selectedPoint: Point?,
        targetLoc: Location?,
        bestVr: VectorResult?
    ) {
        // draw track
        if (nav == null || nav !is NavigationTracker || !offTrack) {
            // The track layer is hidden only for a NavigationTracker that is off track; any other
            // navigator type, or a null one, still gets it drawn.
            terrainItem!!.draw(canvas, touchX, touchY)
        }
        // Everything after this point needs both a NavigationTracker and a best vector result,
        // including the target line at the end.
        if (bestVr == null || nav == null || nav !is NavigationTracker) {
            return
        }

        // compute navigation path
        if (selectedPoint != null && nav.selectedPoint != null) {

            // set paints
            if (mapView.isSpecialRender) {
                // The special render mode takes both outer and inner widths from the tracker. The
                // normal mode fixes the arrow widths at 8 and 4 times renderScale, so the white
                // core stays half the outline width.
                strokePaint.strokeWidth = mapView.orientationTracker.specialOuterWidth
                highlightPaint.strokeWidth = mapView.orientationTracker.specialInnerWidth
                outlinePaint.strokeWidth = mapView.orientationTracker.specialOuterWidth
                outlineHighlightPaint.strokeWidth = mapView.orientationTracker.specialInnerWidth
            } else {
                strokePaint.strokeWidth = mapView.orientationTracker.outerWidth
                highlightPaint.strokeWidth = mapView.orientationTracker.innerWidth
                outlinePaint.strokeWidth = mapView.renderScale * 8f
                outlineHighlightPaint.strokeWidth = mapView.renderScale * 4f
            }

            // Rebuild only when the selected point differs by equality from the one last built. A
            // null lastPoint, set by initializeCore, forces a rebuild.
            if (lastPoint == null || nav.selectedPoint != lastPoint) {

                // compute path
                trackPath.reset()
                arrowPath.reset()
                // minLength is 1.5 stroke widths of screen length; dividing by reso gives the
                // length compared against LocationUtils.distance results. Example: stroke 12, reso
                // 0.5 → pixelLength 36, pixelLengthStroke 24.
                val reso = (mapView.resolutionCache as ResolutionCache).resolution
                val minLength = strokePaint.strokeWidth * 1.5f
                val minLengthStroke = strokePaint.strokeWidth
                val retLocs = ArrayList<Location>()
                var builtPoint: Point? = null
                // The whole walk over nav.locations runs under the navigator's state lock, so the
                // index and the list it points into are read together.
                synchronized(TrackNavigator.stateLock) {
                    nav.selectedPoint?.also { pPnt ->
                        builtPoint = pPnt
                        // The maneuver type decides whether a stretch of track is cut out around
                        // the point or only a single location is used.
                        val ntAction = LocusUtils.getNavManeuver(pPnt)
                        when (ntAction) {

                            PointRteAction.U_TURN_LEFT,
                            PointRteAction.U_TURN_RIGHT,
                            PointRteAction.ARRIVE_DEST -> {
                                // With a single location, dSize stays at 1, the rebuild below is
                                // skipped and lastPoint is left unchanged, so this check repeats
                                // on each frame.
                                retLocs.add(pPnt.G0)
                            }

                            else -> {
                                // The cut starts at the maneuver's index in the track locations
                                // and grows in both directions until pixelLength is reached on
                                // each side.
                                val centralIndex = LocusUtils.getNavIndex(pPnt)
                                val pixelLength = minLength / reso
                                val pixelLengthStroke = minLengthStroke / reso
                                var priorLen = 0f
                                retLocs.add(nav.locations[centralIndex])

                                // get locations before point
                                for (i in centralIndex - 1 downTo 0) {
                                    // len is measured to the current front of retLocs, so priorLen
                                    // sums consecutive segment lengths walking backward.
                                    val locBefore = nav.locations[i]
                                    val len = LocationUtils.distance(locBefore, retLocs[0])
                                    // Whole segments are prepended while the running total stays
                                    // below pixelLength; the first one that would reach it is cut
                                    // short.
                                    if (priorLen + len < pixelLength) {
                                        priorLen += len.toFloat()
                                        retLocs.add(0, locBefore)
                                    } else {
                                        // ratio is the fraction of the crossing segment still
                                        // needed. Example: pixelLength 36, priorLen 30, len 12 →
                                        // ratio 0.5. The copied Location gets both coordinates
                                        // interpolated, and the loop stops.
                                        val ratio = (pixelLength - priorLen) / len
                                        val part = Location(locBefore).also { dest ->
                                            dest.y(
                                                PathUtils.interpolate(
                                                    locBefore.Z,
                                                    retLocs[0].Z,
                                                    ratio,
                                                    retLocs[0].Z
                                                )
                                            )
                                            dest.A(
                                                PathUtils.interpolate(
                                                    locBefore.E0,
                                                    retLocs[0].E0,
                                                    ratio,
                                                    retLocs[0].E0
                                                )
                                            )
                                        }
                                        // Inserting at index 0 keeps retLocs in track order, from
                                        // earliest to latest.
                                        retLocs.add(0, part)
                                        break
                                    }
                                }

                                // get locations after point
                                val lastIndex = nav.lastIndex
                                // There is nothing after the maneuver when it sits on the last
                                // index, and then the arrow is built from the last segment before
                                // it.
                                if (centralIndex + 1 <= lastIndex) {
                                    var laterLen = 0f
                                    for (i in centralIndex + 1..lastIndex) {
                                        val locAfter = nav.locations[i]
                                        val len =
                                            LocationUtils.distance(locAfter, retLocs[retLocs.size - 1])
                                        // Mirrors the backward walk, appending to the end of
                                        // retLocs and measuring from its current last entry.
                                        if (laterLen + len < pixelLength) {
                                            laterLen += len.toFloat()
                                            retLocs.add(locAfter)
                                            if (i != lastIndex) continue
                                        } else {
                                            // keep at least the stroke width, but not more than the segment
                                            var remaining = (pixelLength - laterLen).toDouble()
                                            // The final piece is stretched to at least one stroke
                                            // width so that the arrow has a segment to sit on, but
                                            // it never goes past the segment itself.
                                            val strokeLength = pixelLengthStroke.toDouble()
                                            if (remaining < strokeLength) {
                                                // Example: pixelLength 36, laterLen 30 → remaining 6
                                                // < 24. If len is 50, remaining becomes 24 and ratio
                                                // 0.48; if len is 20, remaining becomes 20 and ratio
                                                // is 1.
                                                remaining = if (strokeLength > len) len else strokeLength
                                            }
                                            // A zero len here would divide by zero; the shown code
                                            // does not guard it.
                                            val ratio = remaining / len
                                            val part = Location(locAfter).also { dest ->
                                                dest.y(
                                                    PathUtils.interpolate(
                                                        locAfter.Z,
                                                        retLocs[retLocs.size - 1].Z,
                                                        ratio,
                                                        retLocs[retLocs.size - 1].Z
                                                    )
                                                )
                                                dest.A(
                                                    PathUtils.interpolate(
                                                        locAfter.E0,
                                                        retLocs[retLocs.size - 1].E0,
                                                        ratio,
                                                        retLocs[retLocs.size - 1].E0
                                                    )
                                                )
                                            }
                                            retLocs.add(part)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // compute
                val dSize = retLocs.size
                // At least three locations are required, so the path has two segments and the
                // arrow has a last pair to orient by.
                if (dSize > 2) {

                    // get coordinates
                    val dArray = kotlin.DoubleArray(dSize * 2)
                    // Values are packed as flat pairs, E0 then Z per location, which is the pair
                    // layout locationsToScreen is given here; dRet is read back with the same
                    // stride.
                    for (i in 0 until dSize) {
                        dArray[i * 2] = retLocs.get(i).E0
                        dArray[i * 2 + 1] = retLocs.get(i).Z
                    }

                    // transform location to screen
                    val dRet = mapView.getCooTransform().locationsToScreen(
                        dArray, null
                    )

                    // path to screen
                    val p = Path().apply {
                        moveTo(dRet[0], dRet[1])
                        for (i in 1 until dSize) {
                            lineTo(dRet[2 * i], dRet[2 * i + 1])
                        }
                    }
                    // Replacing the field, rather than adding to the old path, discards any offset
                    // that moveInternal applied earlier.
                    trackPath = p

                    // prepare arrow
                    val lastLoc = retLocs.get(dSize - 1)
                    val sndlastLoc = retLocs.get(dSize - 2)
                    // bea is taken from the last two locations and is the base angle for all three
                    // arrow points below.
                    val bea = sndlastLoc.a(lastLoc)
                    val aArray = kotlin.DoubleArray(6)
                    // Tip point: half a stroke width past lastLoc along bea. A null result leaves
                    // that slot at 0.0 in aArray.
                    var loc = LocationUtils.destinationPoint(
                        lastLoc.E0,
                        lastLoc.Z,
                        0.5 * minLengthStroke.toDouble() / reso.toDouble(),
                        bea.toDouble(),
                        true
                    )
                    if (loc != null) {
                        aArray[0] = GeometryConverter.toLocation(loc).E0
                        aArray[1] = GeometryConverter.toLocation(loc).Z
                    }
                    // Wing points lie 0.7 stroke widths back, at bea - 180 ± 70, i.e. 140° apart
                    // around the reverse direction. Example: bea 90 → angles 20 and -160.
                    loc = LocationUtils.destinationPoint(
                        lastLoc.E0,
                        lastLoc.Z,
                        0.7 * minLengthStroke.toDouble() / reso.toDouble(),
                        bea - 180.0 + 70.0,
                        true
                    )
                    if (loc != null) {
                        aArray[2] = GeometryConverter.toLocation(loc).E0
                        aArray[3] = GeometryConverter.toLocation(loc).Z
                    }
                    loc = LocationUtils.destinationPoint(
                        lastLoc.E0,
                        lastLoc.Z,
                        0.7 * minLengthStroke.toDouble() / reso.toDouble(),
                        bea - 180.0 - 70.0,
                        true
                    )
                    if (loc != null) {
                        aArray[4] = GeometryConverter.toLocation(loc).E0
                        aArray[5] = GeometryConverter.toLocation(loc).Z
                    }

                    // arrow to screen
                    val aRet = mapView.getCooTransform().locationsToScreen(
                        aArray, null
                    )
                    val a1 = floatArrayOf(aRet[0], aRet[1])
                    val a2 = floatArrayOf(aRet[2], aRet[3])
                    val a3 = floatArrayOf(aRet[4], aRet[5])
                    // a4 is the midpoint between the two wings, so the outline runs a4 → wing →
                    // tip → wing → a4 and closes into a filled triangle.
                    val a4 = floatArrayOf((a2[0] + a3[0]) / 2f, (a2[1] + a3[1]) / 2f)
                    arrowPath = Path().apply {
                        moveTo(a4[0], a4[1])
                        lineTo(a2[0], a2[1])
                        lineTo(a1[0], a1[1])
                        lineTo(a3[0], a3[1])
                        lineTo(a4[0], a4[1])
                    }
                    // The cache key is stored only after both paths have been built, so a failed
                    // or skipped build triggers another attempt on the next frame.
                    lastPoint = builtPoint
                }
            }

            // draw path
            if (!trackPath.isEmpty && !arrowPath.isEmpty) {
                // Both outer passes are drawn before both white passes, so the white core of the
                // line is not covered by the blue arrow outline.
                canvas.drawPath(trackPath, strokePaint)
                canvas.drawPath(arrowPath, outlinePaint)
                canvas.drawPath(trackPath, highlightPaint)
                canvas.drawPath(arrowPath, outlineHighlightPaint)
            }
        }

        // draw user location
        if (offTrack && targetLoc != null) {
            // from its callers: the map's cursor is the user's position that the item manager's
            // state holds (LocationOverlay draws it from the same state): its location (anchor),
            // whose extra number 12 is Location.KEY_BEARING, and its screen point (screenEnd)
            val ma = mapView.getItemManager().getState()
            // pos is where the travel icon is anchored: the navigator's target location in screen
            // coordinates.
            val pos = mapView.getCooTransform().locationToScreen(targetLoc)
            // theta rotates the icon in the inside-or-close case; dist multiplies the distance by
            // the current resolution and is compared against 10 below.
            val theta = bestVr.loc1.a(bestVr.loc2)
            val dist = (LocationUtils.distance(bestVr.loc1, bestVr.loc2) *
                    (mapView.resolutionCache as ResolutionCache).resolution).toFloat()
            // The width value returned by LocusUtils.getTrackWidth selects one of three lazily
            // loaded bitmaps, cycle, foot or car; any unlisted value falls back to car.
            val colTrack = LocusUtils.getTrackWidth(nav.track)
            val bml: Bitmap
            // Each lookup holds IconCache.lock, so a bitmap is loaded at most once and then shared
            // through the cache field.
            bml = if (colTrack == 2 || colTrack == 4 || colTrack == 9 || colTrack == 5 || colTrack == 13 || colTrack == 8) {
                synchronized(IconCache.lock) {
                    IconCache.septenaryIcon ?: IconCache.loadNavigIcon("ic_navig_cycle.png").also {
                        IconCache.septenaryIcon = it
                    }
                }!!
            } else if (colTrack == 3 || colTrack == 10 || colTrack == 11) {
                synchronized(IconCache.lock) {
                    IconCache.quinaryIcon ?: IconCache.loadNavigIcon("ic_navig_foot.png").also {
                        IconCache.quinaryIcon = it
                    }
                }!!
            } else {
                synchronized(IconCache.lock) {
                    IconCache.carIcon ?: IconCache.loadNavigIcon("ic_navig_car.png").also {
                        IconCache.carIcon = it
                    }
                }!!
            }
            val ptn = bestVr.position
            // Positions other than INSIDE, BEFORE and AFTER, when dist is at least 10, draw no
            // icon.
            if (dist < 10f || ptn == NavigationPosition.INSIDE) {

                // inside or very close
                canvas.save()
                canvas.translate(pos[0], pos[1])
                val rs = (mapView.renderScale).toFloat()
                // The icon is scaled by renderScale around its own centre, because the translate
                // happens first and the bitmap is offset by half its width and height.
                canvas.scale(rs, rs)
                if (theta != 0f) {
                    canvas.rotate(theta)
                }
                canvas.drawBitmap(
                    bml,
                    -1f * bml.width / 2f,
                    -1f * bml.height / 2f,
                    Paints.getPaint(PaintMode.MAP, PaintType.IMAGE, null)
                )
                canvas.restore()
            } else if (ptn == NavigationPosition.BEFORE || ptn == NavigationPosition.AFTER) {
                // Before or after the track, the icon follows the cursor's bearing instead of
                // theta and is skipped when that bearing is null.
                val arrowAngle = ma.anchor.getBearing()
                if (arrowAngle != null) {
                    val theta1 = arrowAngle.toFloat()
                    canvas.save()
                    canvas.translate(pos[0], pos[1])
                    val rs = (mapView.renderScale).toFloat()
                    canvas.scale(rs, rs)
                    if (theta1 != 0f) {
                        canvas.rotate(theta1)
                    }
                    canvas.drawBitmap(
                        bml,
                        -1f * bml.width / 2f,
                        -1f * bml.height / 2f,
                        Paints.getPaint(PaintMode.MAP, PaintType.IMAGE, null)
                    )
                    canvas.restore()
                }
            }

            // draw cursor
            if (!mapView.isCenterLocked) {
                // The dot marks the cursor's screen point, which only differs from the centre when
                // the map is free to move.
                canvas.drawCircle(ma.screenEnd.x, ma.screenEnd.y, 3f, dotPaint)
            }
        }

        // line to the end of the track
        val userLoc = LocationTracker.lastLocation
        // The line's second endpoint is the last entry of nav.track.G0, or null when that list is
        // empty.
        val location = nav.track.G0.lastOrNull() as Location?
        if ((Prefs.settingsHolder14.value as com.dradenia.android.library.androidCore.settings.values.PrefBoolean).value) {
            val colors = if (Prefs.altLineColors.isEnabled()) mapView.orientationTracker.altLineStyle
            else mapView.orientationTracker.lineStyle
            // The colour comes from the tertiary paint of either the alternate or the normal line
            // style, chosen by preference on every frame.
            terrainLabel.lineColor = (colors.tertiary as Paint).color
            terrainLabel.setEndpoints(userLoc, location, false)
            // Drawing is skipped when the label layer does not initialize with these endpoints;
            // the -1 touch coordinates mean no touch position is passed.
            if (terrainLabel.initialize()) terrainLabel.drawItem(canvas, -1, -1)
        }
    }

    /**
     * Update route dash path.
     */
    private fun updateRoute() {

        // reset
        terrainItem = null
        // A fresh Path is built for each call, so the shapes from earlier events do not
        // accumulate.
        routePath = Path()
        val bldr = MapBuilder(CoordinateSpace.SCREEN)

        // read points
        val featureIds = PrefsExpert.guideArrowShape.value.split("|").toTypedArray()
        // The preference is a '|'-separated list read as x,y pairs; each value is converted from
        // dp to pixels before scaling.
        val res = FloatArray(featureIds.size)
        for (i in res.indices) {
            res[i] = DisplayUtils.getDpPixels(LooseValueParser.parseFloatOrZero(featureIds[i]))
        }
        // The guidance line size preference scales the whole shape uniformly. Example: pixels
        // 0,0,10,5 with stretch 2 → points (0,0) and (20,10), bounds 20 × 10.
        val stretch = Prefs.guidanceLineSize.getFloat()
        routePath.moveTo(res[0] * stretch, res[1] * stretch)
        bldr.addPoint(res[0] * stretch, res[1] * stretch, true)
        var i = 2
        // The loop steps two values at a time and reads res[i + 1], so it relies on the list
        // holding complete pairs.
        while (i < res.size) {
            routePath.lineTo(res[i] * stretch, res[i + 1] * stretch)
            bldr.addPoint(res[i] * stretch, res[i + 1] * stretch, true)
            i += 2
        }
        // The bounds also supply the line width, set to the shape's height, and the dash repeat,
        // set to its width.
        if (bldr.isValid) {
            val areaRect = bldr.computeBounds()
            routeWidth = areaRect.width().toFloat()
            routeHeight = areaRect.height().toFloat()
        }

        // setup map line
        terrainItem?.apply {
            // This block runs only when terrainItem is non-null at this point.
            lineWidth = routeHeight
            setDashPath(routePath, routeWidth, routeHeight)
        }
    }

    public override fun dispose() {
        super.dispose()
        // Pairs with the registration in init so that the bus stops delivering RouteEvent to a
        // disposed item.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    public override fun drawItem(canvas: Canvas, touchX: Int, touchY: Int) {
        try {
            // A rotated map re-runs initialize on every frame, which also clears lastPoint through
            // initializeCore and forces a rebuild of the maneuver paths.
            if (mapView.isMapRotated()) {
                initialize()
            }
            if (initialized) {
                // Once guidance stops, the item resets and draws nothing until it is initialized
                // again.
                if (!GuidanceHolder.getInstance().isRunning()) {
                    reset(true)
                    return
                }

                // check that we have data available
                val nav = GuidanceHolder.getInstance().getNavigator()
                // These defaults reach drawNavigation unchanged when there is no navigator, and
                // with a null nav it then draws only the track layer.
                var offTrack = false
                var selectedPoint: Point? = null
                var targetLocation: Location? = null
                var bestVr: VectorResult? = null
                if (nav != null) {
                    // All four values are read under one lock, so they come from the same
                    // navigator update.
                    synchronized(TrackNavigator.stateLock) {
                        offTrack = nav.isOffTrack
                        selectedPoint = nav.selectedPoint
                        targetLocation = nav.targetLocation
                        bestVr = nav.bestVr
                    }
                }
                // Exceptions thrown while drawing are caught below, so one failed frame is logged
                // rather than propagated to the map renderer.
                drawNavigation(canvas, touchX, touchY, nav, offTrack, selectedPoint, targetLocation, bestVr)
            }
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            // Logging happens only when the GENERAL category's minimum priority is 6 or lower; the
            // default logger is used when none is set.
            if (category.minLevel.priority <= 6) {
                val logger: ILogger? = Logger.logger
                (logger ?: LoggerDefault).logError(
                    Logger.createTag(category, null),
                    "drawItemOnTerrain($canvas, $touchX, $touchY)",
                    e
                )
            }
        }
    }

    /**
     * Empty override: all drawing goes through drawItem.
     */
    public override fun drawOnMap(canvas: Canvas, projector: CameraProjector) {}

    /**
     * Empty override: the list passed in is left unchanged, so this overlay adds nothing to it.
     */
    public override fun collectItems(
        items: ArrayList<Any>?,
        screenRect: RectF?,
        reason: RepaintReason
    ) {
    }

    // ====== EVENT METHODS ======

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: RouteEvent) {
        // Runs on the main thread (ThreadMode.MAIN), so the shape and sizes are rebuilt on the
        // same thread that draws them.
        updateRoute()
    }

    /**
     * Check if all elements are ready for use.
     *
     * @return return <code>true</code> if we are ready for use
     */
    override fun initializeCore(): Boolean {
        // Readiness requires running guidance, a non-null track layer and a successful initialize
        // of that layer, checked in that order.
        return if (GuidanceHolder.getInstance().isRunning() && terrainItem != null
            && terrainItem!!.initialize()
        ) {
            // reset drawing cache
            lastPoint = null
            // Clearing lastPoint before returning true ensures the first frame after
            // initialization rebuilds the maneuver paths for the current map state.
            true
        } else {
            false
        }
    }

}
