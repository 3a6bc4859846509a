/*
 * Keeps map points keyed by id and copies them into an array whose indices also address the x,y
 * pairs in screenPoints, the spatial grid, the clusters and the selection list. The add and remove
 * methods hold the lock and call rebuildIndex, which also collects points linked to a parent.
 * initializeCore then projects the link lines, reapplies styles and fills a grid with each point's
 * screen box. drawOnMap builds clusters once and caches them until the next initialization; with
 * no clusters it draws the points the grid returns for the view. collectItems uses the same grid
 * plus an exact hit test to report tapped points.
 */
package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import altitude.GnssSourceManager
import map.geo.ResolutionCache
import app.collections.IntList
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.data.ConfigFactory
import app.geo.intent.PointUtils
import app.geocache.WaypointUtils
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.options.DistanceUnit
import app.icons.IconLoader
import app.map.camera.CameraProjector
import app.map.draw.GeoMarker
import app.map.draw.LabelRenderer
import app.map.draw.MapPaints
import app.map.draw.MarkerShape
import app.map.draw.MarkerSize
import app.map.draw.NearestPointFinder
import app.map.draw.PointIcon
import app.map.draw.PointRenderer
import app.map.util.LocusUtils
import app.map.action.ScaleMode
import app.connectivity.StringUtils
import bounds.CoordType
import bounds.MapBuilder
import app.runtime.AppBase
import android.graphics.RectF
import app.styles.StyleCache
import org.locationtech.jts.geom.Envelope as BoundingBox
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.basic.features.elbeDor.getDefaultIcon
import geometry.GeometryUtils
import locus.api.objects.extra.Location
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import app.overlay.PointIndexGrid
import kotlin.math.max
import kotlin.math.min
import app.overlay.MarkerItem as ClusterGroup

/**
 * Can be subclassed: createClusterBitmap, onClustersCreated and drawPoint are open hooks. The
 * other draw, reset and input overrides are final.
 */
open class PointLayer : MapItem {

    // POINTS
    @JvmField
    val pointsById = HashMap<Long, Point>()
    /**
     * Rebuilt from pointsById.values by rebuildIndex, so its order follows the map's iteration
     * order. Any stored index, such as cluster indices, grid entries or selectedIndexes, goes
     * stale when points are added or removed, until initializeCore runs again.
     */
    @JvmField
    var pointArray: Array<Point> = emptyArray()

    /**
     * Ids that drawPoint draws at MarkerSize.HIGHLIGHTED, ahead of every other size rule.
     * highlightPoint adds only ids that are present and never adds one twice.
     */
    @JvmField
    val highlightedIds = ArrayList<Long>()

    /**
     * Points whose "default" entry is set and that are either child points or point to a parent
     * point. initializeCore builds one link line per entry.
     */
    @JvmField
    var overlayPoints = ArrayList<Point>()

    /**
     * Four pixel values per overlay point: the point's own x,y, then its parent's x,y. Null when
     * there are no overlay points; drawLabels also skips it when links or child points are hidden.
     */
    @JvmField
    var lineCoords: FloatArray? = null
    /**
     * Parallel to overlayPoints. True picks the opaque, thicker highlightPaint for the link line
     * instead of translucentPaint.
     */
    @JvmField
    var isFinalStyle: BooleanArray? = null
    /**
     * Parallel to overlayPoints. True draws a highlight circle at the child end of the link line.
     */
    @JvmField
    var isLinked: BooleanArray? = null

    // INTERNALS
    @JvmField
    var itemGrid: PointIndexGrid<Int>? = null

    /**
     * Fallback style that applyStyle gives to points whose icon name resolves to nothing.
     * setDefaultStyle also derives the marker colour from it.
     */
    @JvmField
    var defaultStyle: GeoDataStyle? = null
    /**
     * Turns on the highlight circles around points and link ends, and makes getMarkerSize
     * non-zero. initializeCore also reads this flag on the parent's folder layer to decide
     * isLinked.
     */
    @JvmField
    var clusteringEnabled: Boolean = false
    @JvmField
    var highlightColor: Int = Color.RED
    @JvmField
    var labelSize: Float = 0f
    @JvmField
    var units: DistanceUnit = DistanceUnit.METRES
    /**
     * When true, route points with a manoeuvre get navigation icons and may be hidden or restyled
     * by filterMode.
     */
    @JvmField
    var filterEnabled: Boolean = false
    @JvmField
    var drawParams = PointRenderer()

    /**
     * Guards pointsById together with the rebuild of pointArray and overlayPoints, and the whole
     * of initializeCore, so none of them sees a half-updated set.
     */
    @JvmField
    val lock = Any()
    /**
     * Cluster list cached by drawOnMap. Cleared only by initializeCore, so a failed build stays
     * cached as an empty list until then.
     */
    @JvmField
    var cachedItems: List<ClusterGroup>? = null

    /**
     * Int.MIN_VALUE marks the colour as not yet computed. createClusters fills it, and
     * defaultBitmap, the first time a cluster of three or more has no custom bitmap.
     */
    @JvmField
    var clusterColor = Int.MIN_VALUE
    @JvmField
    var defaultBitmap: Bitmap? = null

    @JvmField
    var showLabels = true
    /**
     * Negative means drawLabels uses the label mode from Prefs.pointLabels.
     */
    @JvmField
    var labelModeOverride: Int = -1
    /**
     * Ordinal 0 always clusters, 1 follows Prefs.clusterPoints, 2 never clusters.
     */
    @JvmField
    var clusterMode = DisplayMode.DEFAULT
    @JvmField
    var active = true
    @JvmField
    var styleSource: StyleSourceMode = StyleSourceMode.BASED_ON_PREF
    /** Whether taps select this layer's points (as TrackItem.selectable); false leaves them out of collectItems. */
    @JvmField
    var isClickable = true
    /**
     * Whether the layer's points may be edited on the map. Set by PoiMapUpdater (false for the POI
     * database layer); nothing in this version reads it yet. From its caller: on by default, as the
     * sibling isClickable, since the one site turns it off.
     */
    @JvmField
    var editable = true
    /**
     * Chooses the extended flag passed to every label: ordinal 0 true, 1 from
     * Prefs.pointLabels.extended, 2 false.
     */
    @JvmField
    var lineMode: DisplayMode = DisplayMode.DEFAULT
    /**
     * Null counts as VisibilityMode.ALL; BASIC_ONLY drops manoeuvre points from drawing and from
     * tap results.
     */
    @JvmField
    var filterMode: VisibilityMode? = null
    /**
     * Zoom offset used in place of PrefsExpert.childPointsZoom when set; child points show only
     * when zoomLevel - 8 exceeds it.
     */
    @JvmField
    var textThreshold: Int? = null

    /**
     * Reused for every projector transform during drawing and clustering; its contents are valid
     * only until the next transform.
     */
    @JvmField
    val scratchXY = FloatArray(2)
    @JvmField
    val scratchXY2 = FloatArray(2)
    /**
     * Pairs of point index and label offset, gathered for points whose k() is true during one
     * drawLabels call and labelled at the end of it.
     */
    @JvmField
    val labelQueue = ArrayList<Pair<Int, Float>>()

    /**
     * Both paints are created on first use. Later calls update only the fill colour; the stroke
     * keeps the colour from that first call.
     */
    @JvmField
    var fillPaintCache: Paint? = null
    @JvmField
    var strokePaintCache: Paint? = null

    /**
     * Indices that the last collectItems call got from the grid. The next call first calls r(2,
     * false) on those whose k() is true.
     */
    @JvmField
    val selectedIndexes = ArrayList<Int>()

    /**
     * Uses a circle marker of the given colour; defaultStyle stays null until setDefaultStyle is
     * called.
     */
    constructor(
        // color of the point marker
        color: Int
    ) : super() {
        initCapacity(16)
        drawParams.pointIcon = PointIcon(color, MarkerShape.CIRCLE)
    }

    /**
     * Ignores its argument and uses the icon name from PrefsExpert's default icon, via the
     * icon-name constructor.
     */
    constructor(source: Any?) : this(PrefsExpert.get().getDefaultIcon())

    constructor(
        // name of the icon
        iconName: String
    ) : this(GeoDataStyles.fromIconName(iconName, true))

    /**
     * setDefaultStyle falls back to the preference's default icon when style is null, so a
     * non-null default can still result.
     */
    constructor(
        // point style
        style: GeoDataStyle?
    ) : super() {
        initCapacity(16)
        setDefaultStyle(style)
    }

    /**
     * Shifts only the cached screen bounds. Point coordinates stay put and are moved at draw time
     * by adding offset.
     */
    final override fun moveInternal(dx: Float, dy: Float, clearPrevious: Boolean) {
        screenBounds?.offset(dx, dy)
    }

    /**
     * A null point is logged as a warning and ignored. A point whose a matches an existing key
     * replaces it, and the index is rebuilt on every call.
     */
    fun addPoint(
        point: Point?,
    ) {
        if (point == null) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault.INSTANCE)
                    .w(Logger.tag(category, null), "addPoint(), failed!", null)
            }
            return
        }
        synchronized(lock) {
            applyStyle(point)
            pointsById[point.a] = point
            rebuildIndex()
        }
    }

    /**
     * Styles and stores all points, then rebuilds the index once for the whole list rather than
     * once per point.
     */
    fun addPoints(
        list: List<Point>
    ) {
        synchronized(lock) {
            for (p in list) {
                applyStyle(p)
                pointsById[p.a] = p
            }
            rebuildIndex()
        }
    }

    /**
     * Greedy clustering in screen space. Points are sorted by x; the leftmost remaining candidate
     * becomes a group's primary, and later candidates join when close enough. Clustering runs only
     * if enabled, with more than 10 points and a resolution below 0.5. The radius grows with the
     * point count: 25 dp under 100 points, 35 dp under 1000, 50 dp otherwise.
     */
    fun createClusters(): List<ClusterGroup> {
        val currentPoints = screenPoints ?: return ArrayList()

        val count = currentPoints.size / 2
        val resolution =
            (MapItem.mapView!!.resolutionCache as ResolutionCache).getResolution()

        val enabled = when (clusterMode.ordinal) {
            0 -> true
            1 -> Prefs.clusterPoints.get()
            2 -> false
            else -> throw NoWhenBranchMatchedException()
        }

        if (enabled && count > 10 && resolution < 0.5f) {
            val clusters = ArrayList<ClusterGroup>()
            val maxDistance = DisplayUtils.getDpPixels(
                if (count < 100) 25f else {
                    if (count < 1000) 35f else 50f
                }
            ).toDouble()

            // compared against the sum of squared axis distances
            val maxDistance2 = maxDistance * maxDistance
            // Example: 50 points at 2 px per dp gives maxDistance 50 px and a threshold of 2 ×
            // 2500 = 5000. A candidate joins when dx² + dy² < 5000, that is within about 70.7 px.
            val maxDistanceSquared = maxDistance2 + maxDistance2

            // indices of points, ordered along the X axis
            val sortedOrder = (0..(screenPoints!!.size - 2) / 2).toMutableList()
            sortedOrder.sortWith { first, second ->
                screenPoints!![first * 2].compareTo(screenPoints!![second * 2])
            }

            val candidates = IntList(null)

            // Example: with a threshold of 8, zoom 17 gives 9 > 8 and shows child points, while
            // zoom 16 gives 8 > 8 and hides them.
            val showChildren = MapItem.zoomLevel - 8 > (this.textThreshold
                ?: PrefsExpert.childPointsZoom.value.getInt())

            for (i in sortedOrder) {
                val pHit = this.pointArray[i]
                // Points that fail l(), and child points while children are hidden, never join any
                // group, so they are not drawn in clustered mode.
                if (!showChildren && PointUtils.isChildPoint(pHit) || !pHit.l()) {
                    continue
                }
                candidates.add(i)
            }

            // Each pass removes the primary and every point that joins it, so the loop ends once
            // all candidates belong to some group, even a group of one.
            while (candidates.size > 0) {
                val groupPrimaryPoint = candidates.values[0]

                candidates.removeAt(0)
                val group = IntList(null)
                group.add(groupPrimaryPoint)

                var j = 0
                while (j < candidates.size) {
                    val tempIndex = candidates.values[j]
                    val dx = screenPoints!![tempIndex * 2] -
                            screenPoints!![groupPrimaryPoint * 2]
                    val dxSquared = (screenPoints!![tempIndex * 2] -
                            screenPoints!![groupPrimaryPoint * 2]) * dx
                    val dy = screenPoints!![tempIndex * 2 + 1] -
                            screenPoints!![groupPrimaryPoint * 2 + 1]
                    val dySquared = (screenPoints!![tempIndex * 2 + 1] -
                            screenPoints!![groupPrimaryPoint * 2 + 1]) * dy

                    // remaining candidates are even further on the X axis
                    if (dxSquared > maxDistanceSquared) break

                    if (dxSquared + dySquared < maxDistanceSquared) {
                        group.add(tempIndex)
                        candidates.removeAt(j)
                        // Steps back after removeAt so that the j++ below lands on the element
                        // that moved into slot j.
                        j--
                    }

                    j++
                }

                val currentCluster = ClusterGroup(this)
                for (k in 0 until group.size) {
                    currentCluster.indices.add(group.values[k])
                }

                // A random rotation for the tinted default marker. It is set to 0 again when a
                // custom bitmap is used.
                currentCluster.rotation = (Math.random() * 360.0).toFloat()

                val clusterCount = currentCluster.indices.size

                // Groups of one or two keep a null label; drawOnMap then draws their points one by
                // one instead of a cluster marker.
                currentCluster.label = when {
                    (clusterCount >= 3) -> clusterCount.toString()
                    else -> null
                }

                val layer = currentCluster.layer
                for (k in currentCluster.indices) {
                    val x = layer.screenPoints!![k * 2]
                    val y = layer.screenPoints!![k * 2 + 1]

                    // The bounds start as a 2 px square around the first point and grow to cover
                    // every member. drawOnMap uses them for visibility and for the marker's
                    // centre.
                    val bounds = currentCluster.bounds
                    if (bounds == null) {
                        currentCluster.bounds = RectF(x - 1f, y - 1f, x + 1f, y + 1f)
                        continue
                    }
                    if (x < bounds.left) bounds.left = x else if (x > bounds.right) bounds.right = x
                    if (y < bounds.top) bounds.top = y else if (y > bounds.bottom) bounds.bottom = y
                }

                // Only labelled groups need a marker bitmap: the subclass one if
                // createClusterBitmap returns one, otherwise the layer's tinted default marker.
                if (clusterCount >= 3) {
                    val bitmap = layer.createClusterBitmap(
                        currentCluster.indices,
                        layer.pointArray
                    )

                    if (bitmap != null) {
                        currentCluster.bitmap = bitmap
                        currentCluster.rotation = 0.0f
                    } else if (layer.clusterColor == Int.MIN_VALUE) {
                        val icon = layer.drawParams.pointIcon
                        // The colour comes from the point icon set by the constructor or
                        // setDefaultStyle. Otherwise it is sampled from the first member's icon
                        // bitmap.
                        layer.clusterColor = if (icon != null) {
                            icon.color
                        } else {
                            ColorUtils.getColor(
                                GeoDataStyles.getIconBitmap(layer.pointArray[currentCluster.indices[0]].f),
                                true
                            )
                        }
                        layer.defaultBitmap = ColorUtils.tint(
                            defaultIconLazy.value, layer.clusterColor, true, null
                        )
                    }
                }

                clusters.add(currentCluster)
            }

            return clusters
        }
        return emptyList()
    }

    /**
     * Hook for subclasses. A non-null bitmap is drawn unscaled and unrotated, with a count badge
     * at its top right corner.
     */
    open fun createClusterBitmap(
        indices: ArrayList<Int>, points: Array<Point>
    ): Bitmap? {
        return null
    }

    /**
     * Hook called by collectItems with the points that passed the exact hit test; it does nothing
     * here.
     */
    open fun onClustersCreated(
        reason: RepaintReason, points: Array<Point>
    ) {
    }

    /**
     * Draws a filled circle and a 1 dp outline of the given radius. A radius of zero or less, as
     * from getMarkerSize with clustering off, draws nothing.
     */
    fun drawHighlightCircle(c: Canvas, x: Float, y: Float, color: Int, size: Float) {
        if (size <= 0f) return

        if (fillPaintCache == null) {
            val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isAntiAlias = true
                this.color = color
                style = Paint.Style.FILL
            }
            fillPaintCache = fill
            strokePaintCache = Paint(fillPaintCache).apply {
                style = Paint.Style.STROKE
                strokeWidth = DisplayUtils.getDpPixels(1f)
                this.color = ColorUtils.withAlpha(color, 255)
            }
        }
        // The stroke paint is not updated here, so the outline keeps the colour of the first call.
        fillPaintCache!!.color = color

        c.drawCircle(x, y, size, fillPaintCache!!)
        c.drawCircle(x, y, size, strokePaintCache!!)
    }

    /**
     * Radius for highlight circles and grid padding. Units ordinal 0 uses labelSize in pixels;
     * ordinal 1 multiplies it by the map resolution. Example: labelSize 10 at resolution 0.2 gives
     * 2.
     */
    fun getMarkerSize(): Float {
        return if (!clusteringEnabled)
            0f
        else
            when (units.ordinal) {
                0 -> labelSize
                1 -> labelSize * (MapItem.mapView!!.resolutionCache as ResolutionCache).getResolution()
                else -> throw NoWhenBranchMatchedException()
            }
    }

    /**
     * Draws link lines, then each listed point, then labels. The list holds pointArray indices,
     * from the grid or from one cluster. Points are projected as screenPoints plus offset, then
     * through the projector.
     */
    fun drawLabels(
        list: ArrayList<Int>,
        canvas: Canvas,
        projector: CameraProjector
    ) {
        val labelQueue = labelQueue
        labelQueue.clear()
        val iconSize = getMarkerSize()

        // When labels are switched off for this layer, show-always mode is lowered to
        // show-on-hover, so labels appear only on hover.
        var h: Int = if (this.labelModeOverride < 0) Prefs.pointLabels.mode else this.labelModeOverride
        if (!this.showLabels
            && Prefs.pointLabels.mode ==
            ResourceUtils.getIntRes(R.integer.VALUE_LABEL_SHOW_ALWAYS)
        )
            h = ResourceUtils.getIntRes(
                R.integer.VALUE_LABEL_SHOW_ON_HOVER
            )

        // t means every drawn point gets its label right away. That holds only in show-always mode
        // and at a resolution above 0.0025.
        val t = h == ResourceUtils.getIntRes(
            R.integer.VALUE_LABEL_SHOW_ALWAYS
        ) && (MapItem.mapView!!.resolutionCache as ResolutionCache).getResolution() > 0.0025f

        val showChildren = MapItem.zoomLevel - 8 > (this.textThreshold
            ?: PrefsExpert.childPointsZoom.value.getInt())

        val n = when (lineMode.ordinal) {
            0 -> true
            1 -> Prefs.pointLabels.extended
            2 -> false
            else -> throw NoWhenBranchMatchedException()
        }

        val scaleAllowed = isScaleAllowed()

        drawParams.prepare(canvas, scaleAllowed, defaultStyle)

        updateScale()

        var lc = lineCoords
        val offsetBounds = offset
        val s = scratchXY

        // lines between linked points and their parents
        if (lc != null) {
            if (!showChildren || !PrefsExpert.showLinks.value.get()) {
                lc = null
            }

            if (lc != null) {
                val lineWidth = DisplayUtils.getDpPixels(PrefsExpert.linkWidth.value.getFloat())
                val paintLineBack = translucentPaint
                paintLineBack.strokeWidth = lineWidth
                val paintLineFront = highlightPaint
                // Example: a link width of 1 dp at 2 px per dp gives 2 px for the back paint and 4
                // px for the front paint. These are shared companion paints, so the widths change
                // for every layer.
                paintLineFront.strokeWidth = max(lineWidth * 2f, 2f)

                // Four floats per link: the start is the child point and the end is its parent.
                val size = lc.size / 4
                for (i in 0 until size) {
                    s[0] = lc[i * 4] + offsetBounds[0]
                    s[1] = lc[i * 4 + 1] + offsetBounds[1]
                    projector.transform(s)

                    val endPoint = scratchXY2
                    endPoint[0] = lc[i * 4 + 2] + offsetBounds[0]
                    endPoint[1] = lc[i * 4 + 3] + offsetBounds[1]
                    projector.transform(endPoint)

                    if (isLinked!![i])
                        drawHighlightCircle(canvas, s[0], s[1], highlightColor, iconSize)

                    canvas.drawLine(
                        s[0], s[1], endPoint[0], endPoint[1],
                        if (isFinalStyle!![i]) paintLineFront else paintLineBack
                    )
                }
            }
        }

        // draw all points
        for (i in 0 until list.size) {
            val pointIndex: Int = list[i]
            val point = pointArray[pointIndex]
            // screenPoints is read through a property on each pass, so the loop stops drawing as
            // soon as it turns null.
            if (screenPoints == null) return
            if (!point.l()) continue
            if (PointUtils.isChildPoint(point) && !showChildren) continue
            s[0] = screenPoints!![pointIndex * 2] + offsetBounds[0]
            s[1] = screenPoints!![pointIndex * 2 + 1] + offsetBounds[1]

            projector.transform(s)

            if (clusteringEnabled)
                drawHighlightCircle(canvas, s[0], s[1], highlightColor, iconSize)

            // Points projected outside MapItem.tempRect are skipped. With no tempRect, no point is
            // drawn or labelled.
            val mapViewBounds = MapItem.tempRect ?: continue
            if (s[0] < mapViewBounds.left
                || s[0] > mapViewBounds.right
                || s[1] < mapViewBounds.top
                || s[1] > mapViewBounds.bottom
            ) {
                continue
            }

            // The point's f is saved because the filter below may put the shared route style into
            // it just for this drawPoint call. It is restored straight after.
            val str = point.f

            val action = LocusUtils.getNavManeuver(point)
            // Every action except these five counts as a manoeuvre for filtering and labelling.
            // The same test appears in collectItems.
            val isManeuver = !(action == PointRteAction.UNDEFINED
                    || action == PointRteAction.NO_MANEUVER
                    || action == PointRteAction.NO_MANEUVER_NAME_CHANGE
                    || action == PointRteAction.ENTER_STATE
                    || action == PointRteAction.PASS_PLACE)

            if (filterEnabled) {
                val filter = filterMode ?: VisibilityMode.ALL
                if (filter == VisibilityMode.BASIC_ONLY && isManeuver) continue

                if (isManeuver) {
                    if (!scaleAllowed) continue
                    if (!point.k()) {
                        // The style is built once and shared through StyleCache: the blue circle
                        // icon with its Z multiplied by 0.3 and d(2) applied.
                        var o = StyleCache.routePointStyle
                        if (o == null) {
                            o = GeoDataStyles.fromIconName("Circle, Blue.png", true)!!
                            val icon = o.c!!
                            icon.Z *= 0.3f
                            o.d(2)
                            StyleCache.routePointStyle = o
                        }
                        point.f = o
                    }
                }
            }

            this.drawPoint(
                point,
                s[0],
                s[1],
                this@PointLayer.drawParams
            )
            point.f = str

            // Points whose k() is true wait for the end of the loop to be labelled. Other
            // non-manoeuvre points are labelled at once, but only when t holds.
            if (point.k()) {
                labelQueue.add(Pair(pointIndex, drawParams.labelOffset))
            } else if (t && !isManeuver)
                LabelRenderer.addPointLabel(
                    MapItem.mapView!!,
                    point,
                    s[0],
                    s[1] + drawParams.labelOffset,
                    false,
                    false, n
                )
        }

        // labels of points under the cursor
        if (t
            || (h == ResourceUtils
                .getIntRes(R.integer.VALUE_LABEL_SHOW_ON_HOVER)
                    && labelQueue.size <= 3)
        ) {
            val hasGpsSource: Boolean = GnssSourceManager.isGnssSource
            for (entry in labelQueue) {
                val stackIndex: Int = entry.first
                val offsetStack: Float = entry.second
                s[0] = screenPoints!![stackIndex * 2] + offsetBounds[0]
                s[1] = screenPoints!![stackIndex * 2 + 1] + offsetBounds[1]

                projector.transform(s)

                LabelRenderer.addPointLabel(
                    MapItem.mapView!!,
                    pointArray[stackIndex],
                    s[0],
                    s[1] + offsetStack,
                    true, hasGpsSource, n
                )
            }
        }
    }

    /**
     * Chooses the marker size in priority order: highlighted id, then k(), then l(). A point
     * matching none of them is not drawn.
     */
    open fun drawPoint(
        obj: Point,
        x: Float,
        y: Float,
        drawParams: PointRenderer
    ) {
        val id = obj.a
        val size: MarkerSize

        if (highlightedIds.contains(id)) {
            size = MarkerSize.HIGHLIGHTED
        } else if (obj.k()) {
            size = MarkerSize.ON_HOVER
        } else if (obj.l()) {
            size = MarkerSize.NORMAL
        } else {
            return
        }
        drawParams.drawPoint(obj, size, x, y)
    }

    fun getPoint(id: Long): Point? {
        return pointsById[id]
    }

    /**
     * Holds the lock for the whole iteration. The block runs on the live map values, so it must
     * not add or remove points.
     */
    fun forEachPoint(block: (Point) -> Any?) {
        synchronized(lock) {
            for (point in pointsById.values)
                block.invoke(point)
        }
    }

    fun highlightPoint(
        point: Point
    ) {
        if (!pointsById.containsKey(point.a)) return

        if (!highlightedIds.contains(point.a))
            highlightedIds.add(point.a)
    }

    /**
     * Looks up the map without taking the lock, as getPoint does.
     */
    fun containsPoint(id: Long): Boolean = pointsById[id] != null

    /**
     * Called with the lock held by every add and remove method. The locations are passed in the
     * same order as pointArray, which keeps array indices and location order aligned.
     */
    fun rebuildIndex() {
        val points = ArrayList<Point>()
        this.overlayPoints = ArrayList()
        val locations = ArrayList<Location>()
        for (p in pointsById.values) {
            points.add(p)
            locations.add(p.G0)
            // Points without a "default" entry are never overlay points. Child points qualify
            // without a check on their parent.
            val parent = p.e("default") ?: continue
            if (PointUtils.isChildPoint(p)) {
                overlayPoints.add(p)
                continue
            }
            if (parent is Point && PointUtils.isParentPoint(parent)) {
                overlayPoints.add(p)
            }
        }
        pointArray = points.toTypedArray()
        setLocations(locations)
    }

    fun removePoint(id: Long) {
        synchronized(lock) {
            if (pointsById.remove(id) != null)
                rebuildIndex()
        }
    }

    fun removePoints(ids: List<Long>): Boolean {
        var changed = false
        synchronized(lock) {
            for (id in ids) {
                if (pointsById.remove(id) != null)
                    changed = true
            }
            if (changed) rebuildIndex()
        }
        return changed
    }

    /**
     * A partial reset also drops the spatial grid. Until initializeCore builds a new one,
     * drawOnMap without clusters and collectItems both return early.
     */
    final override fun reset(partialReset: Boolean) {
        super.reset(partialReset)
        if (partialReset) itemGrid = null
    }

    /**
     * Calls the superclass reset directly with false, so the grid is kept; only the clustering
     * flag and the base state change.
     */
    fun setClustering(to: Boolean) {
        if (to != clusteringEnabled) {
            clusteringEnabled = to
            super.reset(false)
        }
    }

    /**
     * Drawing goes through drawOnMap; this override does nothing.
     */
    override fun drawItem(canvas: Canvas, width: Int, height: Int) {
    }

    /**
     * With filtering on, a valid nav point with a known action always gets the navigation icon for
     * that action, replacing any style it had. With an undefined action its style is left as is.
     * Other points are styled only when f is null: first by icon name, then defaultStyle, and X is
     * cleared in every styled case.
     */
    fun applyStyle(point: Point) {
        if (filterEnabled && LocusUtils.isValidNavPoint(point, false)) {

            // use a navigation icon for route points with a known action
            val action = LocusUtils.getNavManeuver(point)
            if (action != PointRteAction.UNDEFINED) {
                val iconId = "navig:" + action.a
                point.f = GeoDataStyles.fromBitmap(
                    IconLoader.load(iconId, DefaultOptions.standard, true), false
                )
                point.X = null
                return
            }

        } else if (point.f == null) {
            val style = GeoDataStyles.fromIconName(LocusUtils.getGeoName(point), true)
            point.f = style
            point.X = null
            if (style == null) {
                val fallback = defaultStyle
                if (fallback != null) {
                    point.f = fallback
                }
            }
        }
    }

    /**
     * Shared by every PointLayer instance. The link paints' stroke widths are overwritten by each
     * drawLabels call.
     */
    companion object {
        @JvmField
        val translucentPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(125, 255, 0, 0)
        }
        @JvmField
        val highlightPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(200, 255, 0, 0)
        }
        @JvmField
        val tempMatrix = Matrix()
        @JvmField
        val defaultIconLazy: Lazy<Bitmap> = lazy {
            ColorUtils.getMarkerBitmap(Color.WHITE)
        }
    }

    /**
     * Clusters are computed on the first draw after initialization and reused on later draws. A
     * failure is logged and cached as an empty list, which falls back to drawing the points the
     * grid returns.
     */
    override fun drawOnMap(canvas: Canvas, camera: CameraProjector) {
        var clusters = cachedItems
        if (clusters == null) {
            clusters = try {
                createClusters()
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault.INSTANCE)
                        .e(Logger.tag(category, null), "drawItemPlastic($canvas, $camera)", e)
                }
                ArrayList()
            }
            cachedItems = clusters
        }

        if (clusters.isEmpty()) {
            val itemGrid = itemGrid ?: return
            val viewBox = MapItem.tempRect ?: return
            // Grid entries are stored without the layer offset, so the view rectangle is moved by
            // -offset before the query. drawLabels adds the offset back when projecting.
            val offsetX = -offset[0]
            val offsetY = -offset[1]

            @Suppress("UNCHECKED_CAST")
            val tempIndices = itemGrid.query(
                BoundingBox(
                    (viewBox.left + offsetX).toDouble(),
                    (viewBox.right + offsetX).toDouble(),
                    (viewBox.top + offsetY).toDouble(),
                    (viewBox.bottom + offsetY).toDouble()
                )
            ) as ArrayList<Int>
            drawLabels(tempIndices, canvas, camera)
        } else {
            for (cluster in clusters) {
                val layer = cluster.layer
                val clusterIndices = cluster.indices
                if (clusterIndices.isEmpty()) continue
                val clusterBounds = cluster.bounds ?: continue
                if (!layer.isVisible(clusterBounds, true)) continue

                val off = layer.offset
                val position = layer.scratchXY
                val label = cluster.label
                // Groups of one or two have no label and are drawn as individual points.
                if (label == null || label.isEmpty()) {
                    layer.drawLabels(clusterIndices, canvas, camera)
                    continue
                }

                position[0] = cluster.bounds!!.centerX() + off[0]
                position[1] = cluster.bounds!!.centerY() + off[1]
                camera.transform(position)

                val hasBitmap = cluster.bitmap != null
                // Clusters with a label always have either their own bitmap or the layer's
                // defaultBitmap, since createClusters sets one of them.
                val bmp = (if (hasBitmap) cluster.bitmap else layer.defaultBitmap)!!

                tempMatrix.reset()

                tempMatrix.preTranslate(
                    position[0] - bmp.width / 2f,
                    position[1] - bmp.height / 2f
                )

                if (!hasBitmap) {
                    val textWidth = MapPaints.textPaint.measureText(cluster.label)
                    // Scaling about the bitmap centre makes the drawn width 2 × iconSize. Example:
                    // a 40 px bitmap with 20 px of text at 2 px per dp gives iconSize 52, a scale
                    // of 2.6 and a 104 px marker.
                    val iconSize = DisplayUtils.getDpPixels(16f) + textWidth

                    tempMatrix.preScale(
                        iconSize / (bmp.width / 2f),
                        iconSize / (bmp.height / 2f),
                        bmp.width / 2f,
                        bmp.height / 2f
                    )

                    tempMatrix.preRotate(
                        cluster.rotation,
                        bmp.width / 2f,
                        bmp.height / 2f
                    )
                }

                canvas.drawBitmap(bmp, tempMatrix, ColorUtils.bitmapPaint)
                val cx: Float
                val cy: Float
                val textPaint = MapPaints.textPaint
                if (hasBitmap) {
                    // count badge at the top right corner of the custom bitmap
                    cx = position[0] + bmp.width / 2f
                    // The text baseline is lowered by half of (textSize - descent) so that the
                    // count sits roughly centred on the badge or the marker.
                    cy = (textPaint.textSize - textPaint.descent()) / 2f + position[1] - bmp.height / 2f

                    canvas.drawCircle(
                        cx,
                        position[1] - bmp.height / 2f,
                        DisplayUtils.getDpPixels(8f),
                        MapPaints.badgePaint
                    )
                } else {
                    cx = position[0]
                    cy = (textPaint.textSize - textPaint.descent()) / 2f + position[1]
                }

                canvas.drawText(cluster.label!!, cx, cy, MapPaints.textBorderPaint)
                canvas.drawText(cluster.label!!, cx, cy, textPaint)
            }
        }
    }

    /**
     * Points whose f is the old default, by identity, have f and X cleared, so a later applyStyle
     * can give them the new default. The marker colour is random from the palette when there is no
     * style, when a() is null, or when a() equals the preference's default icon. Otherwise it
     * comes from the style's icon bitmap.
     */
    fun setDefaultStyle(
        style: GeoDataStyle?
    ) {
        if (defaultStyle != null) {
            for (p in pointsById.values) {
                val s: GeoDataStyle? = p.f
                if (s != null && s === defaultStyle) {
                    p.f = null
                    p.X = null
                }
            }
        }

        val s = PrefsExpert.get().getDefaultIcon()

        defaultStyle = style ?: GeoDataStyles.fromIconName(s, true)

        val color = if (defaultStyle == null || defaultStyle!!.a() == null) {
            ColorUtils.getPaletteColor(
                (Math.random() * ColorUtils.palette.size).toInt()
            )
        } else if (defaultStyle!!.a() == s) {
            ColorUtils.getPaletteColor(
                (Math.random() * ColorUtils.palette.size).toInt()
            )
        } else {
            ColorUtils.getColor(GeoDataStyles.getIconBitmap(defaultStyle), true)
        }

        drawParams.pointIcon = PointIcon(color, MarkerShape.CIRCLE)
    }

    /**
     * Feeds every point's geometry to the nearest-point search, but only after the layer is
     * initialized.
     */
    final override fun onEvent(listener: NearestPointFinder) {
        if (!initialized) return
        for (p in pointArray) {
            listener.considerGeometry(GeometryUtils.toGeometry2(p))
        }
    }

    /**
     * Coarse grid query, then an exact PointUtils.isPointHit test on each result. Each hit is
     * added to the list as a GeoMarker and passed to onClustersCreated. It returns early when
     * screenPoints does not hold exactly two values per stored point.
     */
    final override fun collectItems(list: ArrayList<Any>, ex: RectF, onSelectionChanged: RepaintReason) {
        if (!isClickable) return
        val screenPoints = screenPoints
        if (screenPoints == null || screenPoints.size / 2 != pointsById.size) return

        // clear the hover state of previously selected points
        for (i in selectedIndexes.size - 1 downTo 0) {
            val index = selectedIndexes[i]
            val points = pointArray
            if (index < points.size) {
                val point = points[index]
                if (point.k()) point.r(2, false)
            }
        }
        selectedIndexes.clear()

        val view = MapItem.mapView ?: return
        // The hover state is cleared before this check, so while the camera moves the old
        // selection is dropped and nothing new is found.
        if (view.cameraController.isMoving) return

        val offsets = offset
        // The tap rectangle is moved by -offset into the coordinates in which the grid and
        // screenPoints are stored.
        val l = ex.left - offsets[0]
        val top = ex.top - offsets[1]
        val r = ex.right - offsets[0]
        val bottom = ex.bottom - offsets[1]
        val queryRect = RectF(l, top, r, bottom)
        val grid = itemGrid ?: return

        selectedIndexes.addAll(
            grid.query(BoundingBox(l.toDouble(), r.toDouble(), top.toDouble(), bottom.toDouble()))
        )

        val selected = ArrayList<Point>()
        val highlight = isScaleAllowed()

        val size = selectedIndexes.size
        for (i in 0 until size) {
            val index = selectedIndexes[i]
            val point = pointArray.getOrNull(index) ?: continue
            if (!point.l()) continue

            val action = LocusUtils.getNavManeuver(point)
            val isManeuver = !(action == PointRteAction.UNDEFINED
                    || action == PointRteAction.NO_MANEUVER
                    || action == PointRteAction.NO_MANEUVER_NAME_CHANGE
                    || action == PointRteAction.ENTER_STATE
                    || action == PointRteAction.PASS_PLACE)
            if (filterEnabled) {
                val filter = filterMode ?: VisibilityMode.ALL
                if (filter == VisibilityMode.BASIC_ONLY && isManeuver) continue
            }

            // check the exact bounds of the point
            if (PointUtils.isPointHit(
                    point, queryRect, screenPoints[index * 2], screenPoints[index * 2 + 1],
                    drawParams.scale, highlight
                )
            ) {
                selected.add(point)
            }
        }

        if (selected.isEmpty()) return
        val clusterPoints = selected.toTypedArray()
        for (p in clusterPoints) list.add(GeoMarker(Int.MAX_VALUE, p, this))
        onClustersCreated(onSelectionChanged, clusterPoints)
    }

    /**
     * Returns false when there are no points, when initAllPoints fails, when nothing was placed on
     * screen, or when ConfigFactory is busy while links exist. A true result leaves pointArray,
     * lineCoords, itemGrid and a cleared cluster cache consistent with each other.
     */
    final override fun initializeCore(): Boolean {
        if (pointsById.size == 0) return false
        synchronized(lock) {
            if (!initAllPoints()) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault.INSTANCE)
                        .w(Logger.tag(category, null), "initializeItem(), failed to init points", null)
                }
                return false
            }
            if (pointArray.isEmpty() || screenPoints == null) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault.INSTANCE)
                        .w(Logger.tag(category, null), "initializeItem(), no initialized points", null)
                }
                return false
            }
            if (overlayPoints.isNotEmpty()) {
                if (ConfigFactory.getInstance().isBusy) return false
                // Four values per link: the child's E0 and Z, then its parent's E0 and Z. These
                // are then projected to pixels for lineCoords.
                val pathPoints = DoubleArray(overlayPoints.size * 4)
                isFinalStyle = BooleanArray(overlayPoints.size)
                isLinked = BooleanArray(overlayPoints.size)
                val finalLocationStyle = WaypointUtils.getWaypointStyle("Final Location")
                val physicalStageStyle = WaypointUtils.getWaypointStyle("Physical Stage")
                val builder = MapBuilder(CoordType.SPHERICAL)
                val n = overlayPoints.size
                for (i in 0 until n) {
                    val p = overlayPoints[i]
                    val parent = p.e("default") as Point
                    val parentLocation: Location = parent.G0
                    val location = p.G0
                    pathPoints[i * 4] = location.E0
                    pathPoints[i * 4 + 1] = location.Z
                    pathPoints[i * 4 + 2] = parentLocation.E0
                    pathPoints[i * 4 + 3] = parentLocation.Z
                    isFinalStyle!![i] = p.f == finalLocationStyle
                    // A line is linked only for "Final Location" or "Physical Stage" styles with a
                    // stored parent, and only when the layer of the parent's folder exists and has
                    // clustering on.
                    if (p.f != finalLocationStyle && p.f != physicalStageStyle
                        || !PointUtils.isStored(parent)
                    ) {
                        isLinked!![i] = false
                    } else {
                        // linked only if the parent's layer shows its circle
                        val folderId = ConfigFactory.getInstance().getFolderId(parent.a)
                        val pathLayer = (AppContextHolder.app as AppBase)
                            .getFolderState(folderId, false)
                        isLinked!![i] = pathLayer != null && pathLayer.clusteringEnabled
                    }
                    builder.addPoint(pathPoints[i * 4 + 2], pathPoints[i * 4 + 3], false)
                }
                lineCoords = MapItem.mapView!!.getCooTransform().projectToPixels(pathPoints, null)
                // The bounds grow to include every parent location, so a link whose parent lies
                // outside the layer's own points still counts.
                expandBounds(builder.computeBounds())
            } else {
                lineCoords = null
            }

            // spatial index of the screen bounds of all points
            val grid = PointIndexGrid<Int>()
            // The scale is refreshed before the bounds are computed, so grid boxes match the scale
            // used for drawing.
            updateScale()
            val itemSize = getMarkerSize()
            for (i2 in pointArray.indices) {
                applyStyle(pointArray[i2])
                // Points whose coordinates fail StringUtils.isValid get no grid entry, so they can
                // be neither queried for drawing nor tapped.
                if (StringUtils.isValid(screenPoints!![i2 * 2]) &&
                    StringUtils.isValid(screenPoints!![i2 * 2 + 1])
                ) {
                    val x = screenPoints!![i2 * 2]
                    val y = screenPoints!![i2 * 2 + 1]
                    val point = pointArray[i2]
                    val s = drawParams.scale
                    val bounds = PointUtils.bounds
                    val style = point.f
                    if (style?.c == null) {
                        PointUtils.computeDefaultBounds(x, y, s)
                    } else {
                        PointUtils.computeStyleBounds(style, x, y, s)
                    }
                    // The box is the union of the style bounds and a square of ±itemSize. Example:
                    // x 100, y 50, itemSize 12 and style bounds 90–110 by 30–52 give 88–112 by
                    // 30–62.
                    grid.insert(
                        BoundingBox(
                            min(bounds.left, x - itemSize).toDouble(),
                            max(bounds.right, x + itemSize).toDouble(),
                            min(bounds.top, y - itemSize).toDouble(),
                            max(bounds.bottom, y + itemSize).toDouble()
                        ), i2
                    )
                }
            }
            grid.build()
            itemGrid = grid
            // Dropping the cached clusters makes the next drawOnMap build them again from the new
            // positions.
            cachedItems = null
            return true
        }
    }

    /**
     * Sets the point scale used for drawing, grid bounds and hit tests. A render mode other than
     * NORMAL always takes the map scale. In NORMAL mode the styleSource ordinal picks: 0 fixed
     * 1.0, 1 map scale, 2 a custom percentage or the points scale, 3 the points scale.
     */
    fun updateScale() {
        val mapView = MapItem.mapView!!
        if (mapView.renderMode == ScaleMode.NORMAL) {
            when (styleSource.ordinal) {
                0 -> drawParams.scale = 1.0f
                1 -> drawParams.applyMapScale(MapItem.mapView!!)
                2 -> {
                    val value = Prefs.drariNoSize.value
                    val factor = (if (value.isCustom) value.customSize
                    else (Prefs.pointsScale.getScale() * 100.0f).toInt()) / 100.0f
                    drawParams.scale = MapItem.mapView!!.getPointScale() * factor
                }
                3 -> {
                    val factor = Prefs.pointsScale.getScale()
                    drawParams.scale = MapItem.mapView!!.getPointScale() * factor
                }
                else -> throw NoWhenBranchMatchedException()
            }
            return
        }
        drawParams.applyMapScale(MapItem.mapView!!)
    }
}
