/*
 * Implements many unrelated callback interfaces in one class: the integer kind picks a role, and
 * target holds the object that role works on. Most methods begin by casting target to the type
 * they need, so a method works only on an instance built with a matching target, and a mismatch
 * fails at the cast. The map-drawing methods branch on kind: 11 feeds a PoiCollector or does
 * nothing, and any other kind places labels or shapes through a LabelRenderer. The search-view
 * transition methods build AnimatorSets from SearchTransitionHelper state and share
 * translationTop, translationEnd and createTranslationAnimator to compute start offsets that
 * animate back to zero.
 */
package app.map2

import adcallbacks.AdLoadCallback
import adrequest.AdRequestData
import adtasks.AdRunnable
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import bridges.ClipUpdateListener
import bridges.ItemListProvider
import callbacks.SuccessCallback
import chartdata.AxisRanges
import app.cache3.ChartEntry
import chartdata.ChartModel
import chartdata.YRange
import chartdraw.RangeContext
import chartupdate.RangeUpdater
import app.schedule.Preconditions
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.ads.gm_2
import com.google.android.gms.internal.ads.lt_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.DirKeys
import content.ContentSource
import controls.StepperControl
import coords.BoundingRect
import coords.LineSegment
import coords.LineString
import coords.Vector2D
import core.AdClientConfig
import core.RenderContext
import deferred.DeferredTask
import drawing.CircleShape
import drawing.LabelRenderer
import drawing.LineShift
import drawing.RenderJob
import drawing.ShapePaint
import drawing.WayGeometry
import easing.AnimationCurves
import enums.EnumOrdinals
import errors.StateErrors
import executors.BackgroundExecutors
import export.DataExporter
import app.export3.KmlExporter
import failures.FailureCallback
import features.Feature
import files.FileRefs
import geometry.Coordinate
import geometry.ItemPosition
import geometry.ScreenPoint
import graphics.CaptionItem
import graphics.MapBitmap
import graphics.MapPaint
import handlers.ElementHandler
import icons.Icon
import imageeffects.BitmapOutline
import imagetools.BitmapPadding
import imaging.BitmapCodec
import initializers.LazyFactory
import items.ItemSource
import labels.SymbolItem
import labels.WayTextItem
import layers.LayerItem
import layers.LayerRegistry
import layers.MenuAction
import layoutstate.LayoutState
import listeners.TextFadeListener
import lists.ItemMenuHandler
import lists.ListItem
import app.livetracking.LiveTrackingManager
import livetracking.RoomListFragment
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import observers.Observer
import org.xmlpull.v1.XmlPullParserException
import packing.FloatPacking
import paths.FilePathProvider
import poi.PoiContext
import poirender.PoiCollector
import popups.PopupMenuBuilder
import prefs.MapPreferences
import prefstore.PreferenceEditor
import progress.ProgressListener
import projection.MercatorMath
import purchase.PurchaseSource
import queries.Query
import queries.QueryHolder
import queries.QueryResolver
import reports.ReportController
import res.Dimens
import res.Features
import res.Strings
import scrolling.FlingTarget
import searchview.BoundsUpdateListener
import searchview.SearchTransitionHelper
import searchview.TransitionCallbacks
import settings.AppSettingsData
import splitinstall.XmlResourceReader
import splitinstall.XmlTask
import startup.StartupTask
import stepping.StepListener
import storage.StorageDirs
import taskprogress.TaskProgress
import toggles.ToggleItem
import toggles.ToggleResult
import tracking.VelocityTracker2D
import transition.BoundsEvaluator
import transition.MenuTranslationListener
import transition.MultiViewListener
import transition.ReversibleInterpolator
import transition.ViewHelpers
import transition.ViewPropertySetter
import tts.TtsEngine
import tts.TtsInitListener
import ttsui.TtsInitState
import uitasks.UiRunnable
import units.VelocityValue
import values.Content
import values.ContentImpl
import velocity.AxisVelocityTracker
import velocity.VelocitySample
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ViewDelegateUnbuiltCases : ItemListProvider, FilePathProvider, FlingTarget, TransitionCallbacks, XmlTask, TtsInitListener,
    QueryResolver, SuccessCallback, SuccessContinuation<Any?, Any?>, ProgressListener, RangeUpdater, ToggleItem,
    FailureCallback, ContentSource, StepListener, ItemMenuHandler {

    // selects which of the implemented behaviors this instance serves
    @JvmField
    val kind: Int

    /**
     * The object the current role operates on. Its runtime type must match the cast in whichever
     * method is called: for example, a CopyOnWriteArrayList<Observer> for register and
     * notifyObservers, or a VelocityTracker2D for resetTrackers and calculateVelocity.
     */
    @JvmField
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 20, 24, 26 and 27 get a ready-made target, and every other kind gets an empty
        // ConcurrentHashMap with initial capacity 16. Kind 24 builds the VelocityTracker2D read by
        // resetTrackers and calculateVelocity, and kind 26 builds the observer list used by
        // register and notifyObservers. Kind 27 wraps a LazyFactory bound to this instance in a
        // Kotlin lazy, so that factory is not run until the value is first read.
        target = when (kind) {
            20 -> LayerRegistry.find(10037L)
            24 -> VelocityTracker2D(4)
            26 -> CopyOnWriteArrayList<Observer>()
            27 -> lazy(LazyFactory(this, 3))
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    /**
     * Leaves target null whatever the flag says, so any method that casts target to a non-null
     * type fails on this instance.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
        target = null
    }

    /**
     * Takes the target directly, and so it is the only constructor that lets the caller choose
     * both kind and target freely.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind at 12 and stores the ItemSource as target.
     */
    constructor(source: ItemSource) {
        kind = 12
        target = source
    }

    private fun drawBadge(
        canvas: RenderContext,
        fill: MapPaint?,
        stroke: MapPaint?,
        level: Int,
        way: WayGeometry
    ) {
    }

    private fun drawTextLabel(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        caption: String,
        horizontalOffset: Float,
        verticalOffset: Float,
        fill: MapPaint?,
        stroke: MapPaint?,
        position: Int,
        maxTextWidth: Int,
        way: WayGeometry
    ) {
    }

    private fun drawIconOnPath(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        symbol: MapBitmap?,
        way: WayGeometry
    ) {
    }

    private fun drawTextOnPath(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        caption: String,
        horizontalOffset: Float,
        verticalOffset: Float,
        fill: MapPaint?,
        stroke: MapPaint?,
        position: Int,
        maxTextWidth: Int,
        poi: PoiContext
    ) {
    }

    private fun drawSegment(
        canvas: RenderContext,
        radius: Float,
        fill: MapPaint?,
        stroke: MapPaint?,
        level: Int,
        poi: PoiContext
    ) {
    }

    private fun drawCircle(
        canvas: RenderContext,
        stroke: MapPaint?,
        dy: Float,
        level: Int,
        index: Int,
        way: WayGeometry
    ) {
    }

    private fun drawArrowPath(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        symbol: MapBitmap,
        dy: Float,
        boundary: BoundingRect?,
        repeat: Boolean,
        repeatGap: Float,
        repeatStart: Float,
        rotation: Int,
        way: WayGeometry
    ) {
    }

    private fun drawTextPath(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        text: String,
        dy: Float,
        fill: MapPaint,
        stroke: MapPaint?,
        repeatGap: Float,
        repeatStart: Float,
        rotation: Int,
        way: WayGeometry
    ) {
    }

    override fun resolve(query: Query): Any? {
        // Forwards the query unchanged to the resolver held by the QueryHolder target and returns
        // whatever that resolver returns.
        return (target as QueryHolder).resolver.resolve(query)
    }

    /**
     * A zero velocity returns false without touching the scroll view. Any other value stops the
     * current motion first and then passes the velocity, truncated toward zero to an Int, to the
     * view's k.
     */
    override fun startFling(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        // Runs before the new velocity is applied, so the earlier motion is aborted instead of
        // overlapping the new one.
        stopFling()
        (target as NestedScrollView).k(velocity.toInt())
        return true
    }

    fun itemPositions(): ArrayList<ItemPosition> {
        val state = target as LayoutState
        val items = state.items
        // Pre-sizes the result to the exact count when items is a Collection, and otherwise starts
        // at capacity 10 and grows as needed.
        val list = ArrayList<ItemPosition>(if (items is Collection<*>) items.size else 10)
        for (item in items) {
            // The orientation is read once per item from the shared LayoutState, so every
            // ItemPosition in one call carries the same orientation unless the state changes
            // during iteration.
            val orientation = state.orientation
            list.add(ItemPosition(item, orientation))
        }
        return list
    }

    fun notifyObservers() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so observers added or removed inside
        // onChanged do not change who is notified in this pass.
        for (observer in target as CopyOnWriteArrayList<Observer>) {
            observer.onChanged()
        }
    }

    override fun getScaledScrollFactor(): Float {
        // Returns the negated vertical scroll factor of the NestedScrollView target.
        return -(target as NestedScrollView).verticalScrollFactorCompat
    }

    override fun stopFling() {
        (target as NestedScrollView).d.abortAnimation()
    }

    fun renderLine(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        caption: String,
        horizontalOffset: Float,
        verticalOffset: Float,
        fill: MapPaint?,
        stroke: MapPaint?,
        position: Int,
        maxTextWidth: Int,
        poi: PoiContext
    ) {
        // Kind 11 ignores captions entirely. Every other kind needs a LabelRenderer target and
        // draws nothing while that renderer is disabled.
        when (kind) {
            11 -> {
            }
            else -> if ((target as LabelRenderer).enabled) {
                val geoPosition = poi.position
                val mapSize = (canvas.job as RenderJob).tile.mapSize
                // The pixel position is taken in absolute map coordinates at the job tile's map
                // size and no tile origin is subtracted, unlike renderOutline, which makes its
                // circle tile-relative.
                val x = MercatorMath.longitudeToPixelX(mapSize, geoPosition.longitude) - 0.0
                val y = MercatorMath.latitudeToPixelY(mapSize, geoPosition.latitude) - 0.0
                val point = Vector2D(x, y)
                canvas.addLabel(
                    CaptionItem(
                        point, horizontalOffset, verticalOffset, display, priority, caption, fill, stroke,
                        position, maxTextWidth
                    )
                )
            }
        }
    }

    fun renderOutline(
        canvas: RenderContext,
        radius: Float,
        fill: MapPaint?,
        stroke: MapPaint?,
        level: Int,
        poi: PoiContext
    ) {
        when (kind) {
            11 -> {
            }
            else -> {
                // Kind 11 draws no outlines. Other kinds project the POI to pixels at the tile's
                // map size and subtract the tile origin. For example, a point at absolute pixel
                // (1300, 700) on a tile whose origin is (1024, 512) becomes centre (276, 188).
                val geoPosition = poi.position
                val tile = (canvas.job as RenderJob).tile
                val mapSize = tile.mapSize
                val origin = tile.origin()
                val originX = origin.x
                val originY = origin.y
                val x = MercatorMath.longitudeToPixelX(mapSize, geoPosition.longitude) - originX
                val y = MercatorMath.latitudeToPixelY(mapSize, geoPosition.latitude) - originY
                val center = Vector2D(x, y)
                // Both circles share the same centre, radius and level; the stroke shape is added
                // before the fill shape.
                canvas.addToLevel(level, ShapePaint(CircleShape(center, radius), stroke))
                canvas.addToLevel(level, ShapePaint(CircleShape(center, radius), fill))
            }
        }
    }

    override fun onFailure(error: Throwable) {
    }

    fun drawPoint(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        boundary: BoundingRect?,
        symbol: MapBitmap?,
        poi: PoiContext
    ) {
        when (kind) {
            11 -> {
                // With kind 11 the symbol becomes part of a GeoData point instead of a label. A
                // currentIndex of -1 makes the collector's factory create a new point and append
                // it to points. Any other index reuses the existing entry at that position, which
                // must be a Point.
                val collector = target as PoiCollector
                val index = collector.currentIndex
                val data: GeoData
                if (index == -1) {
                    val factory = collector.pointFactory
                    data = factory.create()
                    (target as PoiCollector).points.add(data)
                } else {
                    data = collector.points[index] as Point
                }
                // With a null symbol the point is still created or reused, but no style is
                // attached.
                if (symbol != null) {
                    // The bitmap cache is keyed by the symbol, so the PNG round trip, scaling,
                    // padding and outline below run once per distinct symbol and later calls reuse
                    // the stored result.
                    var bitmap = (target as PoiCollector).bitmapCache.get(symbol) as Bitmap?
                    if (bitmap == null) {
                        val stream = ByteArrayOutputStream()
                        // Compresses losslessly to PNG at quality 100 so the decoder gets an exact
                        // copy. If compression reports failure, ThrowHelpers.ioFailure is called
                        // and the method returns before anything is cached or styled.
                        if (!symbol.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            util.ThrowHelpers.ioFailure("Failed to write bitmap to output stream")
                            return
                        }
                        val decoded = BitmapCodec.decode(stream.toByteArray())
                        // Scales the decoded bitmap to the collector's iconWidth, passing -1 as
                        // the other size argument.
                        val scaled = BitmapCodec.scale(decoded!!, (target as PoiCollector).iconWidth, -1)
                        // Adds 2 dp of padding on all four sides before the 1 dp outline is drawn.
                        val padding = Dimens.dpToPx(2.0f).toInt()
                        bitmap = BitmapOutline.addOutline(
                            BitmapPadding.addPadding(scaled, padding, padding, padding, padding),
                            Dimens.dpToPx(1.0f)
                        )
                        (target as PoiCollector).bitmapCache.put(symbol, bitmap)
                    }
                    // The style built from the processed bitmap is stored on the point's f even
                    // when it is null. Only a non-null style gets its fields set; a null style
                    // leads to the warning below.
                    val style = locus.api.objects.extra.GeoDataStyles.fromBitmap(bitmap, false)
                    data.f = style
                    if (style != null) {
                        style.a = "LoMapsDbPoi.base"
                        style.d(2)
                    } else {
                        val category = LogCategory.DEFAULT
                        // Logs only when the default category's minimum level priority is 5 or
                        // lower, and falls back to LoggerDefault when no Logger instance is
                        // installed.
                        if (category.minLevel.priority <= 5) {
                            val logger = Logger.instance
                            (logger ?: LoggerDefault).warn(
                                Logger.createTag(category, null),
                                "renderPointOfInterestSymbol($canvas, " +
                                    "${
                                        when (display) {
                                            1 -> "IFSPACE"
                                            2 -> "ORDER"
                                            3 -> "ALWAYS"
                                            4 -> "NEVER"
                                            else -> "null"
                                        }
                                    }, " +
                                    "$priority, $boundary, $symbol, $poi), problem with creating an style",
                                null
                            )
                        }
                    }
                }
                return
            }
            else -> {
                // Non-collector kinds add a SymbolItem at the POI's absolute pixel position, using
                // the same projection as renderLine, but only while the LabelRenderer is enabled.
                if ((target as LabelRenderer).enabled) {
                    val geoPosition = poi.position
                    val mapSize = (canvas.job as RenderJob).tile.mapSize
                    val x = MercatorMath.longitudeToPixelX(mapSize, geoPosition.longitude) - 0.0
                    val y = MercatorMath.latitudeToPixelY(mapSize, geoPosition.latitude) - 0.0
                    val point = Vector2D(x, y)
                    canvas.addLabel(SymbolItem(point, display, priority, boundary, symbol))
                }
                return
            }
        }
    }

    /**
     * Widens the shared AxisRanges held in target to include this model. Repeated calls for
     * different models accumulate, and no call shrinks a range. A null model leaves the ranges
     * untouched.
     */
    override fun updateRanges(model: ChartModel?, context: RangeContext) {
        val scaler = context.scaler
        val ranges = target as AxisRanges
        if (model == null) {
            return
        }
        val position = model.position
        var minY = model.minY
        var maxY = model.maxY
        var index = 0
        // Each series is paired with the key at the same index in seriesKeys, which is resolved
        // through the context's seriesLookup, and its entries' y values widen minY and maxY beyond
        // the model's own bounds.
        for (series in model.series) {
            val entries = series as List<ChartEntry>
            val key = model.seriesKeys[index]
            context.seriesLookup.resolve(key, index, position)
            val values = entries.map { it.y }
            minY = Math.min(minY, values.min())
            maxY = Math.max(maxY, values.max())
            index++
        }
        // The X bounds pass through the scaler separately. Each Y bound is scaled from both minY
        // and maxY, so the scaler sees the full data span when choosing either end.
        var minX = scaler.scaleMinX(model.minX, position)
        var maxX = scaler.scaleMaxX(model.maxX, position)
        val scaledMinY = scaler.scaleMinY(minY, maxY, position)
        val scaledMaxY = scaler.scaleMaxY(minY, maxY, position)
        val axisKey = context.axisKey
        val currentMinX = ranges.minX
        if (currentMinX != null) {
            val value: Double = currentMinX
            // Keeps the stored minimum unless it is greater than the new one. For example, a
            // stored 2.0 against a new 5.0 keeps 2.0, while a stored 7.0 against a new 5.0 becomes
            // 5.0.
            if (!(value > minX)) {
                minX = value
            }
        }
        ranges.minX = minX
        val currentMaxX = ranges.maxX
        if (currentMaxX != null) {
            val value: Double = currentMaxX
            // This mirrors the minimum rule: a stored maximum of 8.0 against a new 6.0 keeps 8.0,
            // while a stored 4.0 against a new 6.0 becomes 6.0.
            if (!(value < maxX)) {
                maxX = value
            }
        }
        ranges.maxX = maxX
        // The null key holds one global Y range that covers every axis, and axisKey holds the
        // range for this model's own axis. Both are widened with the same scaled values. For
        // example, a global range of [0, 10] plus new values [-2, 5] becomes [-2, 10].
        val globalRange = ranges.yRanges[null]
        if (globalRange != null) {
            globalRange.min = Math.min(globalRange.min, scaledMinY)
            globalRange.max = Math.max(globalRange.max, scaledMaxY)
        } else {
            ranges.yRanges.put(null, YRange(scaledMinY, scaledMaxY))
        }
        val axisRange = ranges.yRanges[axisKey]
        if (axisRange != null) {
            axisRange.min = Math.min(axisRange.min, scaledMinY)
            axisRange.max = Math.max(axisRange.max, scaledMaxY)
            return
        }
        // Creates the per-axis entry on first use. When an entry already exists, the method has
        // returned above after widening it.
        ranges.yRanges.put(axisKey, YRange(scaledMinY, scaledMaxY))
    }

    fun drawRoundedRoute(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        symbol: MapBitmap,
        dy: Float,
        boundary: BoundingRect?,
        repeat: Boolean,
        repeatGap: Float,
        repeatStart: Float,
        rotation: Int,
        way: WayGeometry
    ) {
        // Kind 11 draws no repeated symbols. Other kinds place copies of the symbol along the
        // first coordinate list of the way, shifted sideways by dy when dy is non-zero, and only
        // while the LabelRenderer is enabled.
        when (kind) {
            11 -> {
            }
            else -> if ((target as LabelRenderer).enabled) {
                val coordinates = way.pixelCoordinates()
                // skipPixels is the distance from the start of the current segment at which the
                // next symbol goes. It begins at repeatStart and carries any leftover distance
                // from one segment into the next.
                var skipPixels = repeatStart.toInt()
                val points = if (dy == 0.0f) coordinates[0] else LineShift.offset(coordinates[0], dy)
                val first = points[0]
                var previousX = first.x
                var previousY = first.y
                var index = 1
                while (index < points.size) {
                    val current = points[index]
                    val currentX = current.x
                    val currentY = current.y
                    // Rotation ordinal 0 uses the segment angle pointing toward increasing x,
                    // whichever way the segment was drawn. Ordinal 1 points toward decreasing x.
                    // Ordinal 2 points against the drawing direction and 3 along it. Ordinal 5
                    // gives a fixed pi, and every other ordinal gives 0.
                    val angle: Float = when (EnumOrdinals.ordinal(rotation)) {
                        0 -> (if (currentX <= previousX) {
                            Math.atan2(previousY - currentY, previousX - currentX)
                        } else {
                            Math.atan2(currentY - previousY, currentX - previousX)
                        }).toFloat()
                        1 -> (if (currentX <= previousX) {
                            Math.atan2(currentY - previousY, currentX - previousX)
                        } else {
                            Math.atan2(previousY - currentY, previousX - currentX)
                        }).toFloat()
                        2 -> Math.atan2(previousY - currentY, previousX - currentX).toFloat()
                        3 -> Math.atan2(currentY - previousY, currentX - previousX).toFloat()
                        5 -> 3.1415927f
                        else -> 0.0f
                    }
                    val deltaX = currentX - previousX
                    val deltaY = currentY - previousY
                    val length = Math.sqrt(deltaY * deltaY + deltaX * deltaX)
                    val unitX = deltaX / length
                    val unitY = deltaY / length
                    while (true) {
                        val offset = skipPixels.toDouble()
                        // A symbol is placed only while its offset plus three quarters of its
                        // width still lies inside the segment. The first offset that fails moves
                        // the loop to the next point.
                        if (!(symbol.bitmap.width * 0.75 + offset < length)) {
                            // Carries the overshoot into the next segment and clamps it at zero.
                            // For example, a segment of length 100, symbol width 20, gap 30 and
                            // start 10 places symbols at 10 and 60. The next offset, 110, fails
                            // because 125 is not below 100, so the next segment starts at 10.
                            skipPixels = (offset - length).toInt()
                            if (skipPixels < 0) {
                                skipPixels = 0
                            }
                            index++
                            previousX = currentX
                            previousY = currentY
                            break
                        }
                        val point = Vector2D(offset * unitX + previousX, offset * unitY + previousY)
                        canvas.addLabel(SymbolItem(point, display, priority, boundary, symbol, angle, false))
                        // The next symbol starts one symbol width plus repeatGap further along,
                        // truncated to whole pixels.
                        skipPixels = (symbol.bitmap.width + repeatGap + skipPixels).toInt()
                        // Without repeat, only the first symbol that fits anywhere on the path is
                        // drawn, and the method returns at once.
                        if (!repeat) {
                            return
                        }
                    }
                }
            }
        }
    }

    fun renderLabels(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        text: String,
        dy: Float,
        fill: MapPaint,
        stroke: MapPaint?,
        repeatGap: Float,
        repeatStart: Float,
        rotation: Int,
        way: WayGeometry
    ) {
        // Kind 11 draws no path text. Other kinds fit the text along the first coordinate list of
        // the way, shifted by dy, and return early when there are no coordinate lists or fewer
        // than two points, because then no segment exists.
        when (kind) {
            11 -> {
            }
            else -> {
                val renderer = target as LabelRenderer
                if (renderer.enabled) {
                    val displayModel = renderer.displayModel
                    val coordinates = way.pixelCoordinates()
                    if (coordinates.isEmpty()) {
                        return
                    }
                    val points = if (dy == 0.0f) coordinates[0] else LineShift.offset(coordinates[0], dy)
                    if (points.size < 2) {
                        return
                    }
                    val segments = ArrayList<LineSegment>()
                    for (index in 1 until points.size) {
                        segments.add(LineSegment(points[index - 1], points[index]))
                    }
                    // Measures with the stroke paint when one is given and with the fill paint
                    // otherwise, so the placement spacing matches the paint used for measuring.
                    val textWidth = if (stroke == null) fill.getTextWidth(text) else stroke.getTextWidth(text)
                    val textHeight = if (stroke == null) fill.getTextHeight(text) else stroke.getTextHeight(text)
                    var pathLength = 0.0
                    for (segment in segments) {
                        val start = segment.start
                        val end = segment.end
                        pathLength = Math.hypot(start.x - end.x, start.y - end.y) + pathLength
                    }
                    // Each pass fits one copy of the text into the window from offset to offset
                    // plus textWidth. Passes stop once a window would reach or pass the total path
                    // length.
                    var offset = repeatStart
                    while (true) {
                        val width = textWidth.toFloat()
                        var end = (offset + width).toDouble()
                        if (!(end < pathLength)) {
                            break
                        }
                        var start = offset.toDouble()
                        val subPath = LineString()
                        val parts = subPath.segments
                        var index = 0
                        // Walks the segments while subtracting each segment's length from both
                        // window ends, so start and end become distances relative to the current
                        // segment. Segments that end before the window starts add no part.
                        while (index < segments.size) {
                            val segment = segments[index]
                            val segmentStart = segment.start
                            val segmentEnd = segment.end
                            val length = Math.hypot(segmentStart.x - segmentEnd.x, segmentStart.y - segmentEnd.y)
                            if (!(length < start)) {
                                var cutEnd: Vector2D? = null
                                // A negative start means the window began in an earlier segment,
                                // so this segment contributes from its own start point. An end
                                // beyond the segment length means the window continues past it.
                                // For example, segments of length 50 and 80 with window [10, 70]
                                // give a part from 10 to the end of the first segment, then shift
                                // to [-40, 20] and give a part from the start of the second
                                // segment to 20.
                                val cutStart: Vector2D? = if (start >= 0.0) {
                                    segment.pointAt(start)
                                } else {
                                    null
                                }
                                if (end < length) {
                                    cutEnd = segment.pointAt(end)
                                }
                                if (cutStart != null && cutEnd == null) {
                                    parts.add(LineSegment(cutStart, segmentEnd))
                                } else if (cutStart == null && cutEnd == null) {
                                    parts.add(segment)
                                } else if (cutStart == null && cutEnd != null) {
                                    parts.add(LineSegment(segment.start, cutEnd))
                                } else if (cutStart != null && cutEnd != null) {
                                    parts.add(LineSegment(cutStart, cutEnd))
                                }
                                // The segment that holds the window's end closes the sub-path, so
                                // later segments are not visited for this copy.
                                if (cutEnd != null) {
                                    break
                                }
                            }
                            val passed = segments[index]
                            start -= Math.hypot(passed.start.x - passed.end.x, passed.start.y - passed.end.y)
                            val passedAgain = segments[index]
                            end -= Math.hypot(
                                passedAgain.start.x - passedAgain.end.x,
                                passedAgain.start.y - passedAgain.end.y
                            )
                            index++
                        }
                        // skip this placement if consecutive parts bend by more than 45 degrees
                        var partIndex = 1
                        while (true) {
                            if (partIndex >= parts.size) {
                                canvas.addLabel(
                                    WayTextItem(
                                        displayModel, subPath, display, priority, text, fill, stroke, textHeight,
                                        rotation
                                    )
                                )
                                break
                            }
                            val previous = parts[partIndex - 1]
                            val next = parts[partIndex]
                            val previousStart = previous.start
                            val previousEnd = previous.end
                            val previousAngle = Math.atan2(
                                previousStart.y - previousEnd.y,
                                previousStart.x - previousEnd.x
                            )
                            val nextStart = next.start
                            val nextEnd = next.end
                            var degrees = Math.toDegrees(
                                previousAngle - Math.atan2(nextStart.y - nextEnd.y, nextStart.x - nextEnd.x)
                            )
                            // Folds the angle difference into the -180 to 180 range before the
                            // 45-degree test. For example, 170 minus -170 gives 340, which becomes
                            // -20 and passes the test.
                            if (degrees <= -180.0) {
                                degrees += 360.0
                            }
                            if (degrees >= 180.0) {
                                degrees -= 360.0
                            }
                            if (Math.abs(degrees) > 45.0) {
                                break
                            }
                            partIndex++
                        }
                        // The next window starts one text width plus repeatGap after this one,
                        // whether or not this copy was placed.
                        offset = repeatGap + width + offset
                    }
                }
            }
        }
    }

    override fun getFeatureAccess(): features.FeatureAccess {
        // Returns the access object of the LayerItem target.
        return (target as LayerItem).access
    }

    fun resetTrackers() {
        // Clears both axis sample buffers and rewinds their write indices to 0. It also zeroes
        // lastEventTime so that no earlier samples affect the next calculateVelocity call.
        val tracker = target as VelocityTracker2D
        val xTracker = tracker.xTracker as AxisVelocityTracker
        (xTracker.samples as Array<VelocitySample?>).fill(null)
        xTracker.index = 0
        val yTracker = tracker.yTracker as AxisVelocityTracker
        (yTracker.samples as Array<VelocitySample?>).fill(null)
        yTracker.index = 0
        tracker.lastEventTime = 0L
    }

    override fun onInitSuccess(engine: TtsEngine) {
        val category = LogCategory.DEFAULT
        // Writes the debug line only when the default category allows priority 3.
        if (category.minLevel.priority <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.createTag(category, null), "initSuccess()", null)
        }
        val state = target as TtsInitState
        // Status 0 marks success for the state object. The follow-up UiRunnable is posted through
        // runOnUiThread of the activity held by the state, which must be a TtsSettingsActivity.
        state.status = 0
        val activity: Activity = state.activity as TtsSettingsActivity
        activity.runOnUiThread(UiRunnable(9, activity, state))
    }

    override fun onTransitionEnd(showing: Boolean) {
        val helper = target as SearchTransitionHelper
        val editText = helper.editText
        // Sets the final content alpha: 1 when the view ended up shown and 0 when it ended up
        // hidden.
        helper.setContentAlpha(if (showing) 1.0f else 0.0f)
        editText.alpha = 1.0f
        val searchBar = helper.searchBar
        if (searchBar != null) {
            searchBar.textView.alpha = 1.0f
        }
        // Removes the clipping and the rootView a and b values that the transition set, then
        // invalidates so the view is redrawn without them.
        editText.clipBounds = null
        val rootView = helper.rootView
        rootView.a = null
        rootView.b = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
        rootView.invalidate()
        // The stored back event is kept after a show and cleared only after a hide.
        if (!showing) {
            helper.backState.backEvent = null
        }
    }

    override fun getFilePath(): String? {
        try {
            // Writes the track as KML into the export directory. The file name embeds the current
            // time in milliseconds, for example ge_1700000000000.kml.
            val file = StorageDirs.resolve(DirKeys.EXPORT)
            val exporter: DataExporter = KmlExporter(
                FileRefs.wrap(file), "ge_" + System.currentTimeMillis() + ".kml", true, true, true,
                false, true
            )
            val track = target as Track
            exporter.write(track.b, "", track)
            // Returns whatever finish reports for the written file.
            return exporter.finish()
        } catch (e: Exception) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 6) {
                val logger = Logger.instance
                (logger ?: LoggerDefault).error(Logger.createTag(category, null), "filepath(), showTrack", e)
            }
            return null
        }
    }

    override fun startHideAnimation() {
        // Builds the navigation animator in its hide form, with a 250 ms duration, and starts it
        // at once.
        createNavigationAnimator(false).start()
    }

    override fun onInitFailed(status: Int) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "initFailed(${Strings.get(status)})",
                null
            )
        }
        val state = target as TtsInitState
        // Stores the failing status code for the state object. It then posts the same UiRunnable
        // as onInitSuccess, so one follow-up path handles both outcomes.
        state.status = status
        val activity: Activity = state.activity as TtsSettingsActivity
        activity.runOnUiThread(UiRunnable(9, activity, state))
    }

    override fun onLongStep() {
        val control = target as StepperControl
        // A long step applies ten times the control's step. For example, a step of 0.5 applies
        // 5.0, while onStep applies 0.5.
        control.applyStep(control.step * 10.0)
    }

    override fun setUpToolbar() {
        val helper = target as SearchTransitionHelper
        val toolbar = helper.menuToolbar
        // Clears any existing items first, so items from an earlier call do not remain when the
        // menu is set up again.
        val menu = toolbar.menu
        menu?.clear()
        if (helper.hasToolbarMenu()) {
            // Passes the search bar's menuResId to the toolbar's m and then shows the toolbar.
            // Without a toolbar menu the toolbar is set to GONE.
            toolbar.m(helper.searchBar.menuResId)
            SearchTransitionHelper.setUpMenuToolbar(toolbar)
            toolbar.visibility = View.VISIBLE
            return
        }
        toolbar.visibility = View.GONE
    }

    override fun getIcon(): Icon {
        return (target as LayerItem).icon()
    }

    override fun getName(): CharSequence {
        return (target as LayerItem).name()
    }

    override fun onProgress(progress: Int, text: String) {
        (target as TaskProgress).onProgress(progress / 2 + 50, text)
    }

    override fun getContent(): Content {
        // Casts target to ContentImpl, so the target must be that concrete class and not just any
        // Content.
        return target as ContentImpl
    }

    override fun isEnabled(): Boolean {
        // Reads the shared layers-enabled preference, so it does not depend on target.
        return MapPreferences.layersEnabled.value() as Boolean
    }

    override fun onTransitionStart(showing: Boolean) {
        (target as SearchTransitionHelper).setContentAlpha(if (showing) 0.0f else 1.0f)
    }

    override fun isMenuEnabled(item: ListItem): Boolean {
        val room = item.data as Room
        // Only a default room that the current user does not own has its menu disabled. Every
        // other room, including all non-default rooms, returns true.
        if (room.isDefault) {
            LiveTrackingManager.getInstance()
            if (!room.isOwner) {
                return false
            }
        }
        return true
    }

    fun register(observer: Observer) {
        val observers = target as CopyOnWriteArrayList<Observer>
        // A new observer is appended once. Registering an observer already in the list goes to
        // StateErrors.fail with that observer and a message, and is not added a second time.
        if (!observers.contains(observer)) {
            observers.add(observer)
            return
        }
        StateErrors.fail(observer, "observer is already registered: ")
    }

    fun calculateVelocity(maximumVelocity: Long): Long {
        val tracker = target as VelocityTracker2D
        // Both packed components must be greater than 0. The negated comparison also catches NaN,
        // which is not greater than 0, so NaN is rejected along with zero and negative values.
        if (!(VelocityValue.x(maximumVelocity) > 0.0f) || !(VelocityValue.y(maximumVelocity) > 0.0f)) {
            Preconditions.throwIllegalArgument(
                "maximumVelocity should be a positive value. You specified=" + VelocityValue.asString(maximumVelocity)
            )
        }
        // Each axis tracker computes its velocity from its own component of the maximum, and the
        // two results are packed back into one Long in x, y order.
        return FloatPacking.pack(
            (tracker.xTracker as AxisVelocityTracker).calculateVelocity(VelocityValue.x(maximumVelocity)),
            (tracker.yTracker as AxisVelocityTracker).calculateVelocity(VelocityValue.y(maximumVelocity))
        )
    }

    override fun createTransition(show: Boolean): AnimatorSet {
        val set = AnimatorSet()
        val helper = target as SearchTransitionHelper
        val editText = helper.editText
        val contentContainer = helper.contentContainer
        val searchView = helper.searchView
        val backState = helper.backState
        val menuToolbar = helper.menuToolbar
        // The navigation button and menu animation is added only when the helper holds no pending
        // animator.
        if (helper.pendingAnimator == null) {
            set.playTogether(createNavigationAnimator(show))
        }
        val interpolator: TimeInterpolator = if (show) AnimationCurves.LINEAR else AnimationCurves.FAST_OUT_SLOW_IN
        val scrimAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        // The scrim fades over 300 ms after a 100 ms delay when showing, and over 250 ms with no
        // delay when hiding.
        scrimAnimator.setDuration(if (show) 300L else 250L)
        scrimAnimator.setStartDelay(if (show) 100L else 0L)
        scrimAnimator.setInterpolator(ReversibleInterpolator.of(show, interpolator))
        scrimAnimator.addUpdateListener(MultiViewListener.alpha(helper.scrim))
        val rootView = helper.rootView
        // Bounds saved in the back state take precedence. Without them, the end bounds are the
        // search view's own frame and the start bounds are the search bar's frame measured
        // relative to the root view.
        var endBounds: Rect? = backState.endBounds
        var startBounds: Rect? = backState.startBounds
        if (endBounds == null) {
            endBounds = Rect(searchView.left, searchView.top, searchView.right, searchView.bottom)
        }
        if (startBounds == null) {
            startBounds = ViewHelpers.boundsRelativeTo(rootView, helper.searchBar)
        }
        val bounds = Rect(startBounds)
        val cornerSize = helper.searchBar.cornerSize
        val cornerRadii = rootView.cornerRadii
        val backRadii = backState.cornerRadii()
        // Takes the larger value per corner from the root view's radii and the back state's radii.
        // All eight entries are read, so both arrays need at least eight values.
        val maxRadii = floatArrayOf(
            Math.max(cornerRadii[0], backRadii[0]), Math.max(cornerRadii[1], backRadii[1]),
            Math.max(cornerRadii[2], backRadii[2]), Math.max(cornerRadii[3], backRadii[3]),
            Math.max(cornerRadii[4], backRadii[4]), Math.max(cornerRadii[5], backRadii[5]),
            Math.max(cornerRadii[6], backRadii[6]), Math.max(cornerRadii[7], backRadii[7])
        )
        // The evaluator is handed the reusable bounds Rect, which the update listener receives as
        // well. Each frame works on that one object instead of allocating a new Rect.
        val boundsAnimator = ValueAnimator.ofObject(BoundsEvaluator(bounds), startBounds, endBounds)
        boundsAnimator.addUpdateListener(BoundsUpdateListener(this, cornerSize, maxRadii, bounds))
        boundsAnimator.setDuration(if (show) 300L else 250L)
        val emphasized = AnimationCurves.FAST_OUT_SLOW_IN
        boundsAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        val contentAnimator = helper.createContentAnimator(show)
        val contentSet = AnimatorSet()
        val fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        // Content and divider fade in over 150 ms after a 75 ms delay when showing, and fade out
        // over a quicker 83 ms with no delay when hiding.
        fadeAnimator.setDuration(if (show) 150L else 83L)
        fadeAnimator.setStartDelay(if (show) 75L else 0L)
        val linear = AnimationCurves.LINEAR
        fadeAnimator.setInterpolator(ReversibleInterpolator.of(show, linear))
        val divider = helper.divider
        fadeAnimator.addUpdateListener(MultiViewListener.alpha(contentContainer, divider))
        // The content starts shifted down by about a fortieth of the divider height and slides to
        // 0. For example, a 40 px divider gives a start of about 1 px.
        val slideAnimator = ValueAnimator.ofFloat(divider.height * 0.050000012f / 2.0f, 0.0f)
        slideAnimator.setDuration(if (show) 300L else 250L)
        slideAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        slideAnimator.addUpdateListener(MultiViewListener.translationY(contentContainer))
        val scaleAnimator = ValueAnimator.ofFloat(0.95f, 1.0f)
        scaleAnimator.setDuration(if (show) 300L else 250L)
        scaleAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        // The divider's scale runs from 0.95 to 1 on the same 300 or 250 ms timing as the slide.
        scaleAnimator.addUpdateListener(MultiViewListener(ViewPropertySetter(2), arrayOf<View>(divider)))
        contentSet.playTogether(fadeAnimator, slideAnimator, scaleAnimator)
        val header = helper.headerContainer
        val headerSet = createTranslationAnimator(show, header, translationEnd(header), translationTop())
        val toolbarSet = createTranslationAnimator(
            show,
            menuToolbar,
            translationEnd(menuToolbar) - (helper.searchBar.paddingEnd - menuToolbar.paddingEnd),
            translationTop()
        )
        val menuAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        menuAnimator.setDuration(if (show) 300L else 250L)
        menuAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        // The menu animator always runs for the full duration, but it only moves the menu views
        // when the search view's V0 is true.
        if (searchView.V0) {
            val menuView = ViewHelpers.findActionMenuView(menuToolbar)
            val targetMenuView = ViewHelpers.findActionMenuView(helper.toolbar)
            menuAnimator.addUpdateListener(MenuTranslationListener(menuView, targetMenuView))
        }
        val editTextSet = createTextAnimator(editText, show)
        val prefixSet = createTextAnimator(helper.prefixView, show)
        val textSet = AnimatorSet()
        // These two conditions exclude each other. When the texts differ, the text cross-fades
        // through TextFadeListener. When they match, the edit text's clip width grows from the
        // search bar text's width to its own. When there is no search bar, textSet stays empty.
        if (helper.searchBar != null && !TextUtils.equals(editText.text, helper.searchBar.text)) {
            val textAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            textAnimator.addUpdateListener(TextFadeListener(this, 7))
            textSet.playTogether(textAnimator)
        }
        if (helper.searchBar != null && TextUtils.equals(editText.text, helper.searchBar.text)) {
            val clipBounds = Rect(0, 0, editText.width, editText.height)
            val widthAnimator = ValueAnimator.ofInt(helper.searchBar.textView.width, editText.width)
            widthAnimator.addUpdateListener(ClipUpdateListener(3, this, clipBounds))
            textSet.playTogether(widthAnimator)
        }
        // Setting the duration and interpolator on the set applies them to every child animator in
        // it, replacing any values those children had.
        textSet.setDuration(if (show) 300L else 250L)
        textSet.setInterpolator(ReversibleInterpolator.of(show, linear))
        set.playTogether(
            scrimAnimator, boundsAnimator, contentAnimator, contentSet, headerSet, toolbarSet, menuAnimator,
            editTextSet, prefixSet, textSet
        )
        return set
    }

    override fun onSuccess(result: Any?) {
        (target as DeferredTask).run()
    }

    fun createNavigationAnimator(show: Boolean): AnimatorSet {
        val set = AnimatorSet()
        val helper = target as SearchTransitionHelper
        val toolbar = helper.toolbar
        val navigationButton = ViewHelpers.findNavigationButton(toolbar)
        // Each part is animated only if the toolbar has it. The navigation button and the action
        // menu view each start at their horizontal distance from the search bar's matching view
        // and at translationTop, and move back to 0.
        if (navigationButton != null) {
            val translateX = ValueAnimator.ofFloat(
                helper.horizontalDelta(ViewHelpers.findNavigationButton(helper.searchBar), navigationButton),
                0.0f
            )
            translateX.addUpdateListener(MultiViewListener(ViewPropertySetter(0), arrayOf<View>(navigationButton)))
            val translateY = ValueAnimator.ofFloat(translationTop().toFloat(), 0.0f)
            translateY.addUpdateListener(MultiViewListener.translationY(navigationButton))
            set.playTogether(translateX, translateY)
        }
        val menuView = ViewHelpers.findActionMenuView(toolbar)
        if (menuView != null) {
            val translateX = ValueAnimator.ofFloat(
                helper.horizontalDelta(ViewHelpers.findActionMenuView(helper.searchBar), menuView),
                0.0f
            )
            translateX.addUpdateListener(MultiViewListener(ViewPropertySetter(0), arrayOf<View>(menuView)))
            val translateY = ValueAnimator.ofFloat(translationTop().toFloat(), 0.0f)
            translateY.addUpdateListener(MultiViewListener.translationY(menuView))
            set.playTogether(translateX, translateY)
        }
        // Duration and interpolator set here reach all the translation animators added above. When
        // neither view exists, the set is returned empty.
        set.setDuration(if (show) 300L else 250L)
        set.setInterpolator(ReversibleInterpolator.of(show, AnimationCurves.FAST_OUT_SLOW_IN))
        return set
    }

    fun translationEnd(view: View): Int {
        val marginEnd = (view.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
        val helper = target as SearchTransitionHelper
        val start = helper.viewStart(helper.searchBar)
        // In right-to-left layout the header starts at the search bar's start minus the view's end
        // margin. In left-to-right layout it starts at the search bar's right edge plus the
        // margin, measured from the search view's width. For example, a bar starting at 16 with
        // width 300, a margin of 8 and a view width of 360 give 300 + 16 + 8 - 360 = -36.
        if (ViewHelpers.isRtl(helper.searchBar)) {
            return start - marginEnd
        }
        return helper.searchBar.width + start + marginEnd - helper.searchView.width
    }

    override fun getItems(flag: Boolean): List<Any?> {
        // Returns a new empty list whatever the flag is.
        return ArrayList()
    }

    override fun onStep() {
        val control = target as StepperControl
        control.applyStep(control.step)
    }

    override fun setEnabled(enabled: Boolean): ToggleResult {
        val item = target as LayerItem
        val feature = Features.mapLayers
        // Turning the layer on without feature access asks for the feature and reports FAILED,
        // leaving the preference unchanged. Turning it off skips that check.
        if (enabled && !item.access.isAvailable()) {
            item.requestFeature(feature)
            return ToggleResult.FAILED
        }
        // Writes the new value into the shared layers-enabled preference before reporting
        // SUCCESS_REFRESH.
        PreferenceEditor.update(MapPreferences.layersEnabled, enabled, false, false, 14)
        return ToggleResult.SUCCESS_REFRESH
    }

    fun translationTop(): Int {
        val helper = target as SearchTransitionHelper
        val container = helper.toolbarContainer
        val top = container.top
        // Returns the vertical distance from the toolbar container's centre to the search bar's
        // centre. For example, a container at top 0 with height 56 has its centre at 28, and a bar
        // at top 20 with height 48 has its centre at 44, which gives 16.
        val center = container.height / 2 + top
        val searchBarTop = helper.viewTop(helper.searchBar)
        return helper.searchBar.height / 2 + searchBarTop - center
    }

    override fun then(result: Any?): Task<Any?> {
        val settings = result as AppSettingsData?
        val task = target as StartupTask
        // Without app settings the cached reports are not sent. A warning is logged and an
        // already-completed task with a null result is returned.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val controller = task.controller as ReportController
        // The controller is prepared before the uploader sends reports on the worker's executor.
        // trySetResult then completes the send task source without throwing if that source is
        // already complete.
        controller.prepare()
        controller.uploader.sendReports(null, controller.worker.executor)
        controller.sendTaskSource.trySetResult(null)
        return Tasks.forResult(null)
    }

    override fun isPaused(): Boolean {
        // Reports the paused flag of the task wrapped by the TaskProgress target.
        return (target as TaskProgress).task.paused
    }

    fun filterPlaces(type: ComputeType): ArrayList<NoGoPlace> {
        // Works on a copy, so the list held in target is left unchanged.
        val list = ArrayList(target as List<NoGoPlace>)
        val referenceType = type.referenceType
        var checkFoot = false
        // Reference types 6, 0, 1 and 7 require carEnabled. Types 2, 4, 9, 5, 13 and 8 require
        // bikeEnabled, and types 3, 10 and 11 require footEnabled. Any other type matches no
        // group, and every place is kept.
        val checkCar = referenceType == 6 || referenceType == 0 || referenceType == 1 || referenceType == 7
        val referenceType1 = type.referenceType
        val checkBike = referenceType1 == 2 || referenceType1 == 4 || referenceType1 == 9 || referenceType1 == 5 ||
            referenceType1 == 13 || referenceType1 == 8
        val referenceType2 = type.referenceType
        if (referenceType2 == 3 || referenceType2 == 10 || referenceType2 == 11) {
            checkFoot = true
        }
        // Walks from the last index down to 0, so removing a place never moves an entry that has
        // not been checked yet. For example, with reference type 4, each place whose bikeEnabled
        // is false is dropped.
        var index = list.size - 1
        if (index >= 0) {
            while (true) {
                val next = index - 1
                val place = list[index]
                if (checkCar && !place.carEnabled) {
                    list.remove(place)
                } else if (checkBike && !place.bikeEnabled) {
                    list.remove(place)
                } else if (checkFoot && !place.footEnabled) {
                    list.remove(place)
                }
                if (next < 0) {
                    return list
                }
                index = next
            }
        }
        return list
    }

    override fun showMenu(item: ListItem, view: View) {
        val room = item.data as Room?
        val fragment: androidx.fragment.app.b_2 = target as RoomListFragment
        // The popup is anchored to the clicked view.
        val menu = PopupMenuBuilder(fragment.I0(), view, 0, 0)
        LiveTrackingManager.getInstance()
        val isOwner: Boolean
        if (room == null) {
            com.dradenia.android.library.logger.Logger.e("isCurrentUserOwner(), null 'Room' object")
            isOwner = false
        } else {
            isOwner = room.isOwner
        }
        // Owners get share, edit and remove, with ids 4, 1 and 2. A non-owner of a non-default
        // room gets only leave, with id 3. A non-owner of a default room gets an empty menu.
        if (isOwner) {
            val share = Strings.get(R.string.share)
            PopupMenuBuilder.addItem(menu, 4L, share, R.drawable.ic_hint, null, 8)
            val edit = Strings.get(R.string.edit)
            PopupMenuBuilder.addItem(menu, 1L, edit, R.drawable.ic_edit, null, 8)
            val remove = Strings.get(R.string.remove)
            PopupMenuBuilder.addItem(menu, 2L, remove, R.drawable.ic_delete, null, 8)
        } else {
            if (!room!!.isDefault) {
                val leave = Strings.get(R.string.leave_group)
                PopupMenuBuilder.addItem(menu, 3L, leave, R.drawable.ic_open_door, null, 8)
            }
        }
        // Clicks go to a MenuAction bound to the fragment and the same room, which may be null.
        menu.onItemClick = MenuAction(3, fragment, room)
        menu.show(false)
    }

    override fun onFeatureRequired(feature: Feature) {
        // Opens the upgrade flow for the LayerItem target and tags the purchase source as
        // MAP_LAYERS_PANEL.
        LayerItem.showUpgrade(target as LayerItem, feature, null, PurchaseSource.MAP_LAYERS_PANEL, null, 8)
    }

    // mirrors the y coordinate against the layout size along the current orientation
    fun flip(point: Coordinate): ScreenPoint {
        val x = point.x
        val y = point.y
        val state = target as LayoutState
        // size() carries two 32-bit values in one Long. Ordinal 0 mirrors against the low 32 bits
        // and ordinal 1 against the high 32 bits. For example, a low half of 1920 with y = 100
        // gives 1820. Any other ordinal throws NoWhenBranchMatchedException.
        val ordinal = state.orientation.ordinal
        val size: Long
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw NoWhenBranchMatchedException()
            }
            size = state.size() shr 32
        } else {
            size = state.size() and 0xffffffffL
        }
        return ScreenPoint(x, size.toInt() - y)
    }

    fun createTextAnimator(view: View, show: Boolean): AnimatorSet {
        val helper = target as SearchTransitionHelper
        var textView = helper.searchBar.placeholderTextView
        // The placeholder text view is the reference only while hiding and while it has text.
        // Otherwise the search bar's main text view is used.
        if (TextUtils.isEmpty(textView.text) || show) {
            textView = helper.searchBar.textView
        }
        // Starts the view at the horizontal gap between the reference text and the view. In
        // right-to-left layout the width difference is added, so the right edges line up instead
        // of the left edges.
        val offset = helper.viewStart(textView) - helper.viewStart(view)
        return createTranslationAnimator(
            show,
            view,
            if (ViewHelpers.isRtl(helper.searchBar)) offset + (textView.width - view.width) else offset,
            translationTop()
        )
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse() {
        val reader = target as XmlResourceReader
        // Reads the split-install-errors element of the XmlResourceReader target and hands each
        // element to an ElementHandler built from the same reader. IO and XML parsing errors
        // propagate to the caller.
        reader.read("split-install-errors", ElementHandler(reader, 6))
    }

    companion object {

        @JvmStatic
        fun loadAd(context: Context, request: AdRequestData, callback: AdLoadCallback) {
            // el_2.a receives the context before any other check. The background path is taken
            // only when gm_2.j.n() and the el_2.Cc flag in AdClientConfig are both true. It then
            // hands the context, request and callback to an AdRunnable on the background executor
            // and returns.
            el_2.a(context)
            if (gm_2.j.n() as Boolean) {
                val flag = el_2.Cc
                if (AdClientConfig.instance.flags.get(flag) as Boolean) {
                    BackgroundExecutors.background.execute(AdRunnable(23, context, request, callback))
                    return
                }
            }
            // Otherwise an lt_2 is built from the context and the request payload, and the
            // callback is passed to its v on the calling thread.
            lt_2(0, context, request.payload).v(callback)
        }

        @JvmStatic
        fun createTranslationAnimator(show: Boolean, view: View, startX: Int, startY: Int): AnimatorSet {
            // Animates the view from the translation offset (startX, startY) back to (0, 0), over
            // 300 ms when showing and 250 ms when hiding, both with the same interpolator.
            val translateX = ValueAnimator.ofFloat(startX.toFloat(), 0.0f)
            translateX.addUpdateListener(MultiViewListener(ViewPropertySetter(0), arrayOf<View>(view)))
            val translateY = ValueAnimator.ofFloat(startY.toFloat(), 0.0f)
            translateY.addUpdateListener(MultiViewListener.translationY(view))
            val set = AnimatorSet()
            set.playTogether(translateX, translateY)
            set.setDuration(if (show) 300L else 250L)
            set.setInterpolator(ReversibleInterpolator.of(show, AnimationCurves.FAST_OUT_SLOW_IN))
            return set
        }
    }
}
