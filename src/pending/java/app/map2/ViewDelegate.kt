package app.map2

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
import bridges.ItemListProvider
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.picker.StoragePaths as DirKeys
import org.mapsforge.core.model.Rectangle as BoundingRect
import org.mapsforge.core.model.LineSegment
import org.mapsforge.core.model.LineString
import org.mapsforge.core.model.Point as Vector2D
import core.RenderContext
import drawing.CircleShape
import drawing.LabelRenderer
import drawing.LineShift
import drawing.RenderJob
import drawing.ShapePaint
import drawing.WayGeometry
import enums.EnumOrdinals
import errors.StateErrors
import app.export3.TrackExporter as DataExporter
import app.export3.KmlExporter
import app.dialog.BaseDrawerActivity
import files.toTypeItem
import geometry.Coordinate
import geometry.ItemPosition
import app.screen.ScreenPoint
import graphics.CaptionItem
import graphics.MapBitmap
import org.mapsforge.core.graphics.Paint as MapPaint
import app.ui6.ContentHolder as Icon
import imageeffects.BitmapOutline
import imagetools.BitmapPadding
import imaging.BitmapCodec
import app.livetracking.LiveTrackingManager as ItemSource
import labels.SymbolItem
import app.map.element.TextPathElement as WayTextItem
import app.actions7.ActionItem as LayerItem
import app.actions7.ActionRegistry2 as LayerRegistry
import layers.MenuAction
import layoutstate.LayoutState
import lists.ItemMenuHandler
import o.ListItem
import app.livetracking.LiveTrackingManager
import livetracking.RoomListFragment
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import observers.Observer
import org.xmlpull.v1.XmlPullParserException
import app.share.api.LinkProvider as FilePathProvider
import poi.PoiContext
import poirender.PoiCollector
import app.popup.PopupMenuHelper as PopupMenuBuilder
import app.mapoverlay.MapOverlayManager
import app.dispatch3.AbstractPreference
import progress.ProgressListener
import projection.MercatorMath
import app.actions5.ActionSource
import weltatra.android.locus.core.utils.DisplayUtils as Dimens
import app.store.items.AbstractPurchaseItem
import app.context.Texts as Strings
import app.common.AppUtils as StorageDirs
import app.tasks4.MapManagerViewModel as TaskProgress
import app.action4.Action2 as ToggleItem
import app.action4.ActionResult as ToggleResult
import app.sound.TtsPlayer as TtsEngine
import app.sound.TtsInitCallback as TtsInitListener
import app.geocache.ToolsScreenTask as TtsInitState
import app.events2.ActionTask as UiRunnable
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One delegate serves many roles, and `kind` picks the role. Each method casts `target` to the
 * type its role expects, so calling a method that does not match this instance's target throws
 * ClassCastException.
 */
class ViewDelegateUnbuiltCases : ItemListProvider, FilePathProvider, TtsInitListener, ProgressListener, ToggleItem, ItemMenuHandler {

    // selects which of the implemented behaviors this instance serves
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 starts on the map overlays action (id 10037) and 26 on an empty observer list;
        // every other kind gets an empty concurrent map.
        target = when (kind) {
            20 -> LayerRegistry.getAction(10037L)
            26 -> CopyOnWriteArrayList<Observer>()
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    /**
     * The Boolean only tells this overload apart from the others; the target starts out null.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
        target = null
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * An ItemSource always gets kind 12.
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

    fun itemPositions(): ArrayList<ItemPosition> {
        val state = target as LayoutState
        val items = state.items
        // The list is presized from the item count when that count is known, and to 10 otherwise.
        val list = ArrayList<ItemPosition>(if (items is Collection<*>) items.size else 10)
        for (item in items) {
            val orientation = state.orientation
            list.add(ItemPosition(item, orientation))
        }
        return list
    }

    fun notifyObservers() {
        // CopyOnWriteArrayList iterates over a snapshot. An observer that registers or removes
        // observers inside onChanged does not affect this pass and does not cause
        // ConcurrentModificationException.
        for (observer in target as CopyOnWriteArrayList<Observer>) {
            observer.onChanged()
        }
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
        // Kind 11 ignores line captions. All other kinds need a LabelRenderer target and add
        // nothing while it is disabled.
        when (kind) {
            11 -> {
            }
            else -> if ((target as LabelRenderer).enabled) {
                val geoPosition = poi.position
                val mapSize = (canvas.job as RenderJob).tile.mapSize
                // The caption point stays in whole-map pixel space, so nothing is subtracted.
                // renderOutline, by contrast, makes its shapes tile-relative.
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
                val geoPosition = poi.position
                val tile = (canvas.job as RenderJob).tile
                val mapSize = tile.mapSize
                val origin = tile.origin()
                val originX = origin.x
                val originY = origin.y
                // Circle centres are made tile-relative by subtracting the tile origin from the
                // absolute Mercator pixel position.
                val x = MercatorMath.longitudeToPixelX(mapSize, geoPosition.longitude) - originX
                val y = MercatorMath.latitudeToPixelY(mapSize, geoPosition.latitude) - originY
                val center = Vector2D(x, y)
                // The stroke circle goes into the level before the fill circle. Swapping these two
                // calls changes their order within the level.
                canvas.addToLevel(level, ShapePaint(CircleShape(center, radius), stroke))
                canvas.addToLevel(level, ShapePaint(CircleShape(center, radius), fill))
            }
        }
    }

    fun drawPoint(
        canvas: RenderContext,
        display: Int,
        priority: Int,
        boundary: BoundingRect?,
        symbol: MapBitmap?,
        poi: PoiContext
    ) {
        // Kind 11 draws nothing. It collects POI points and their symbol styles into the
        // PoiCollector instead.
        when (kind) {
            11 -> {
                val collector = target as PoiCollector
                val index = collector.currentIndex
                val data: GeoData
                // A current index of -1 means there is no point to reuse. A new point is created
                // and appended in that case; otherwise the point at that index is updated.
                if (index == -1) {
                    val factory = collector.pointFactory
                    data = factory.create()
                    (target as PoiCollector).points.add(data)
                } else {
                    data = collector.points[index] as Point
                }
                if (symbol != null) {
                    // Processed bitmaps are cached per symbol, so the PNG round trip, scaling,
                    // padding and outline run once for each distinct symbol.
                    var bitmap = (target as PoiCollector).bitmapCache.get(symbol) as Bitmap?
                    if (bitmap == null) {
                        val stream = ByteArrayOutputStream()
                        // PNG is lossless and ignores the quality argument. If compression fails,
                        // the method returns without a style, and a point created above stays in
                        // the list unstyled.
                        if (!symbol.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            org.sqlite.core.d_2.v("Failed to write bitmap to output stream")
                            return
                        }
                        val decoded = BitmapCodec.decode(stream.toByteArray())
                        val scaled = BitmapCodec.scale(decoded!!, (target as PoiCollector).iconWidth, -1)
                        // 2 dp of padding is added on every side before the 1 dp outline, so the
                        // outline is drawn around the padded image.
                        val padding = Dimens.dpToPx(2.0f).toInt()
                        bitmap = BitmapOutline.addOutline(
                            BitmapPadding.addPadding(scaled, padding, padding, padding, padding),
                            Dimens.dpToPx(1.0f)
                        )
                        (target as PoiCollector).bitmapCache.put(symbol, bitmap)
                    }
                    // When no style can be built from the bitmap, the point keeps no style and
                    // only a warning is logged.
                    val style = locus.api.objects.extra.c_2.a(bitmap, false)
                    data.f = style
                    if (style != null) {
                        style.a = "LoMapsDbPoi.base"
                        style.d(2)
                    } else {
                        val category = LogCategory.CORE
                        // The warning text is built only when warnings are enabled for this
                        // category (priority 5 or lower).
                        if (category.minPriority.value <= 5) {
                            val logger = Logger.instance
                            (logger ?: LoggerDefault).warn(
                                Logger.buildTag(category, null),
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
                // Kind 11 never falls through to the label-rendering branch.
                return
            }
            else -> {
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
        when (kind) {
            11 -> {
            }
            else -> if ((target as LabelRenderer).enabled) {
                // Only the first coordinate list of the way is used.
                val coordinates = way.pixelCoordinates()
                // `skipPixels` is the distance along the current segment to the next symbol.
                // Whatever is left over when a segment runs out carries into the next segment.
                var skipPixels = repeatStart.toInt()
                // A non-zero `dy` shifts the whole line sideways before any symbol is placed.
                val points = if (dy == 0.0f) coordinates[0] else LineShift.offset(coordinates[0], dy)
                val first = points[0]
                var previousX = first.x
                var previousY = first.y
                var index = 1
                while (index < points.size) {
                    val current = points[index]
                    val currentX = current.x
                    val currentY = current.y
                    // With ordinal 0 the angle always points toward increasing x, whatever the
                    // segment's direction. Ordinal 1 always points toward decreasing x. Ordinal 2
                    // points against the segment's direction and 3 along it, ordinal 5 uses a
                    // fixed π, and anything else uses 0.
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
                    // A zero-length segment never places a symbol, because the fit test below
                    // fails, so its NaN unit vector is never used.
                    val length = Math.sqrt(deltaY * deltaY + deltaX * deltaX)
                    val unitX = deltaX / length
                    val unitY = deltaY / length
                    while (true) {
                        val offset = skipPixels.toDouble()
                        // A symbol is placed only if three quarters of its width past the offset
                        // still lies inside the segment. Example: with length 100, width 20, gap 5
                        // and start 10, symbols go at 10, 35 and 60. At 85 the test gives 15 + 85,
                        // which is not below 100, so 85 - 100 = -15 is carried over and clamped to
                        // 0.
                        if (!(symbol.bitmap.width * 0.75 + offset < length)) {
                            skipPixels = (offset - length).toInt()
                            if (skipPixels < 0) {
                                skipPixels = 0
                            }
                            // The segment index only advances on this path. While symbols still
                            // fit, the loop stays on the same segment.
                            index++
                            previousX = currentX
                            previousY = currentY
                            break
                        }
                        val point = Vector2D(offset * unitX + previousX, offset * unitY + previousY)
                        canvas.addLabel(SymbolItem(point, display, priority, boundary, symbol, angle, false))
                        // Each step adds the symbol width plus the gap. The sum is truncated to
                        // whole pixels.
                        skipPixels = (symbol.bitmap.width + repeatGap + skipPixels).toInt()
                        // Without `repeat`, only the first symbol that fits is drawn for the whole
                        // way.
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
        when (kind) {
            11 -> {
            }
            else -> {
                val renderer = target as LabelRenderer
                if (renderer.enabled) {
                    val displayModel = renderer.displayModel
                    val coordinates = way.pixelCoordinates()
                    // A way with no coordinates, or with fewer than two points after shifting,
                    // gets no text.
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
                    // Text is measured with the stroke paint when one is given, and with the fill
                    // paint otherwise.
                    val textWidth = if (stroke == null) fill.getTextWidth(text) else stroke.getTextWidth(text)
                    val textHeight = if (stroke == null) fill.getTextHeight(text) else stroke.getTextHeight(text)
                    var pathLength = 0.0
                    for (segment in segments) {
                        val start = segment.start
                        val end = segment.end
                        pathLength = Math.hypot(start.x - end.x, start.y - end.y) + pathLength
                    }
                    // Text windows of `textWidth` repeat every width plus `repeatGap`, and each
                    // must end strictly before the path ends. Example: with a path of 300, width
                    // 80, start 20 and gap 50, windows start at 20 and 150. The next one would end
                    // at 360 and is dropped.
                    var offset = repeatStart
                    while (true) {
                        val width = textWidth.toFloat()
                        var end = (offset + width).toDouble()
                        if (!(end < pathLength)) {
                            break
                        }
                        var start = offset.toDouble()
                        val subPath = LineString()
                        // `parts` is the sub-path's own segment list, so adding to it builds
                        // `subPath` directly.
                        val parts = subPath.segments
                        var index = 0
                        // `start` and `end` lose each passed segment's length, which makes them
                        // relative to the current segment. Segments ending before the window are
                        // skipped. A negative `start` means the window began earlier, so the
                        // segment is taken from its own start. An `end` inside the segment cuts it
                        // there and ends the walk.
                        while (index < segments.size) {
                            val segment = segments[index]
                            val segmentStart = segment.start
                            val segmentEnd = segment.end
                            val length = Math.hypot(segmentStart.x - segmentEnd.x, segmentStart.y - segmentEnd.y)
                            if (!(length < start)) {
                                var cutEnd: Vector2D? = null
                                val cutStart: Vector2D? = if (start >= 0.0) {
                                    segment.pointAlongLineSegment(start)
                                } else {
                                    null
                                }
                                if (end < length) {
                                    cutEnd = segment.pointAlongLineSegment(end)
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
                            // This wraps the bend into (-180, 180]. For example, 170 - (-170) =
                            // 340 becomes -20.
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
                        // The offset moves on whether or not the last window was drawn, so a
                        // rejected bend does not shift later labels.
                        offset = repeatGap + width + offset
                    }
                }
            }
        }
    }

    override fun getExtraInfo(): AbstractPurchaseItem {
        return (target as LayerItem).formatter
    }

    override fun onReady(engine: TtsEngine) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.buildTag(category, null), "initSuccess()", null)
        }
        val state = target as TtsInitState
        // Status 0 marks success. It has to be set before the runnable is posted, because the
        // runnable reads the state.
        state.status = 0
        val activity: Activity = state.screen as TtsSettingsActivity
        activity.runOnUiThread(UiRunnable(9, activity, state))
    }

    override fun getLink(): String? {
        try {
            // The file name carries the current time in milliseconds. Any failure during export is
            // logged and gives null instead of a path.
            val file = StorageDirs.getDirCache2(DirKeys.EXPORT)
            val exporter: DataExporter = KmlExporter(
                file.toTypeItem(), "ge_" + System.currentTimeMillis() + ".kml", true, true, true,
                false, true
            )
            val track = target as Track
            exporter.exportTrack(track.b, "", track)
            return exporter.finishExport()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                val logger = Logger.instance
                (logger ?: LoggerDefault).error(Logger.buildTag(category, null), "filepath(), showTrack", e)
            }
            return null
        }
    }

    override fun onError2(status: Int) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "initFailed(${Strings.getString(status)})",
                null
            )
        }
        val state = target as TtsInitState
        state.status = status
        val activity: Activity = state.screen as TtsSettingsActivity
        activity.runOnUiThread(UiRunnable(9, activity, state))
    }

    override fun getIcon(): Icon {
        return (target as LayerItem).buildIcon2()
    }

    override fun getName(): CharSequence {
        return (target as LayerItem).getTitle()
    }

    override fun onProgress(progress: Int, text: String?) {
        (target as TaskProgress).onProgress(progress / 2 + 50, text)
    }

    override fun isEnabled(): Boolean {
        return MapOverlayManager.prefOverlayEnabled.getValue() as Boolean
    }

    override fun isMenuEnabled(item: ListItem): Boolean {
        val room = item.data as Room
        // Only the default room is restricted, and only its owner gets the menu. Every other room
        // always has it enabled.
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
        // Registering the same observer twice is rejected through StateErrors instead of being
        // ignored.
        if (!observers.contains(observer)) {
            observers.add(observer)
            return
        }
        StateErrors.fail(observer, "observer is already registered: ")
    }

    override fun getItems(flag: Boolean): List<Any?> {
        return ArrayList()
    }

    override fun setEnabled(enabled: Boolean): ToggleResult {
        val item = target as LayerItem
        val feature = "ACTION_" + item.actionId
        // Turning the layer on without access starts a feature request and fails, and the
        // preference is left untouched. Turning it off always succeeds.
        if (enabled && !item.formatter.isAvailable()) {
            AbstractPurchaseItem.dispatchAction(item.formatter, feature)
            return ToggleResult.FAILED
        }
        AbstractPreference.setValueWithDefaults(MapOverlayManager.prefOverlayEnabled, enabled, false, false, 14)
        return ToggleResult.SUCCESS_REFRESH
    }

    override fun isPaused(): Boolean {
        return (target as TaskProgress).task.paused
    }

    fun filterPlaces(type: ComputeType): ArrayList<NoGoPlace> {
        // The filter works on a copy, so the target list is never changed.
        val list = ArrayList(target as List<NoGoPlace>)
        val referenceType = type.referenceType
        var checkFoot = false
        // The three reference-type groups do not overlap, so at most one flag is set. A type
        // outside all groups keeps every place.
        val checkCar = referenceType == 6 || referenceType == 0 || referenceType == 1 || referenceType == 7
        val referenceType1 = type.referenceType
        val checkBike = referenceType1 == 2 || referenceType1 == 4 || referenceType1 == 9 || referenceType1 == 5 ||
            referenceType1 == 13 || referenceType1 == 8
        val referenceType2 = type.referenceType
        if (referenceType2 == 3 || referenceType2 == 10 || referenceType2 == 11) {
            checkFoot = true
        }
        // Walking backwards means a removal never shifts the indices still to be visited. An empty
        // list is returned as is.
        var index = list.size - 1
        if (index >= 0) {
            while (true) {
                val next = index - 1
                val place = list[index]
                if (checkCar && !place.enabled) {
                    list.remove(place)
                } else if (checkBike && !place.visible) {
                    list.remove(place)
                } else if (checkFoot && !place.active) {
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
        val fragment: androidx.fragment.app.Fragment = target as RoomListFragment
        val menu = PopupMenuBuilder(fragment.requireActivity(), view, 0, 0)
        LiveTrackingManager.getInstance()
        val isOwner: Boolean
        if (room == null) {
            com.dradenia.android.library.logger.Logger.logError("isCurrentUserOwner(), null 'Room' object")
            isOwner = false
        } else {
            isOwner = room.isOwner
        }
        // An owner can share, edit and remove the room. Anyone else can only leave it, and cannot
        // leave the default room at all.
        if (isOwner) {
            val share = Strings.getString(R.string.share)
            PopupMenuBuilder.addItemWithDefaults(menu, 4L, share, R.drawable.ic_hint, null, 8)
            val edit = Strings.getString(R.string.edit)
            PopupMenuBuilder.addItemWithDefaults(menu, 1L, edit, R.drawable.ic_edit, null, 8)
            val remove = Strings.getString(R.string.remove)
            PopupMenuBuilder.addItemWithDefaults(menu, 2L, remove, R.drawable.ic_delete, null, 8)
        } else {
            if (!room!!.isDefault) {
                val leave = Strings.getString(R.string.leave_group)
                PopupMenuBuilder.addItemWithDefaults(menu, 3L, leave, R.drawable.ic_open_door, null, 8)
            }
        }
        menu.host = MenuAction(3, fragment, room)
        menu.show(false)
    }

    override fun execute(activity: BaseDrawerActivity) {
        LayerItem.performAction(target as LayerItem, activity, null, ActionSource.MAP_LAYERS_PANEL, null, 8)
    }

    // mirrors the y coordinate against the layout size along the current orientation
    fun flip(point: Coordinate): ScreenPoint {
        val x = point.x
        val y = point.y
        val state = target as LayoutState
        val ordinal = state.orientation.ordinal
        val size: Long
        // `size()` packs two Ints into one Long. Ordinal 0 uses the low 32 bits and ordinal 1 the
        // high 32 bits; any other ordinal throws. Example: if the low half is 1280, ordinal 0 maps
        // y = 100 to 1180.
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
}
