package app.platform

// The kinds of StateHolder that sites of the program build, each written for its own site:
//  2  TaggedHolder: the TileMatrix element of a WMTS capabilities document (lines of StateHolder.kt);
//  5  TrackMergeDialogFragment: a track row's tap turns the track's direction for the merge;
// 12  WmsCapaLayer: a Layer element of a WMS capabilities document, read into the layer's fields;
// 17  NavigationFactory / NavigationTracker: the route recalculation of a navigation;
// 18  MultiLambda: the icon picked for an icon setting becomes the setting's value;
// 21  CustomIconSet: a tapped icon of the picker grid goes to the picker's listener;
// 26  GpxDocumentParser: counts the waypoints and tracks of a GPX file.
// StateHolder.kt keeps every first-commit kind in class StateHolderUnbuiltCases, out of the build:
// the other kinds are built by no site of the program, by library copies only, or need names
// declared nowhere; any such kind throws here.

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.dashboard.panel.TrackMergeDialogFragment
import app.graphics.ThemeColors
import app.importer.ImportStats
import app.icons.IconPickerAdapter
import app.listing.ItemActionListener
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.location.guidance.NavigationTracker as TrackGuide
import app.location.guidance.TrackNavigator as BaseGuide
import app.map.util.LocusUtils
import app.routing.RouteRecalculator
import app.searchpager.SwitchLambda
import app.xml.XmlElementHandler
import app.xml.XmlReader
import app.ads.AppHelpers
import altitude.LocationTracker
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.maps.services.wms.objects.WmsBoundingBox
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayerStyle
import com.dradenia.locus.maps.services.wms.objects.WmsCrs
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefIconSelection
import app.context.ResourceUtils
import app.crs.CrsRegistry
import app.geo.GeoRect
import app.locus.ui.CrsTransforms
import wms.WmsVersion
import geometry.LocationUtils as GeoMath
import helpers.AngleUtils
import app.icons.SourceIcon
import icons.IconSelectionListener
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import parsing.ParseUtils
import trackpoints.TrackPoints
import weltatra.android.locus.R
import wmts.TileMatrix

/**
 * Multi-purpose holder: [kind] selects the behaviour and [state] carries the object
 * that the selected behaviour works on.
 */
class StateHolder : XmlElementHandler, ItemClickListener, IconSelectionListener, ItemActionListener {

    @JvmField
    val kind: Int

    @JvmField
    var state: Any? = null

    /**
     * As a presentation page's item: the page's view it works on (its image_view_hand), which
     * PresentationFragment sets when it creates the page.
     */
    @JvmField
    var target: android.view.View? = null

    constructor(guide: TrackGuide, reset: Boolean) {
        kind = 17
        state = guide
        if (reset) {
            // Together with the 30 s throttle, this lets the first non-forced recalculation run 5
            // s after the reset.
            lastRecalcTime = System.currentTimeMillis() - 25000L
            lastLocation = null
            lastRow = 0
        }
    }

    constructor(state: Any?, kind: Int) {
        this.kind = kind
        this.state = state
    }

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        val parser = reader
        val name = tagName
        when (kind) {
            2 -> {
                val matrix = state as TileMatrix
                val corner = matrix.topLeftCorner
                if (name.equals("Identifier", ignoreCase = true)) {
                    matrix.identifier = parser.readText()
                } else if (name.equals("MatrixHeight", ignoreCase = true)) {
                    matrix.matrixHeight = ParseUtils.toLong(parser.readText())
                } else if (name.equals("MatrixWidth", ignoreCase = true)) {
                    matrix.matrixWidth = ParseUtils.toLong(parser.readText())
                } else if (name.equals("ScaleDenominator", ignoreCase = true)) {
                    matrix.scaleDenominator = ParseUtils.toDouble(parser.readText())
                } else if (name.equals("TileHeight", ignoreCase = true)) {
                    matrix.tileHeight = ParseUtils.toInt(0, parser.readText())
                } else if (name.equals("TileWidth", ignoreCase = true)) {
                    matrix.tileWidth = ParseUtils.toInt(0, parser.readText())
                } else if (name.equals("TopLeftCorner", ignoreCase = true)) {
                    val text = parser.readText()
                    // Trailing empty parts are dropped. Two spaces in a row still give an empty
                    // middle part, so the corner is left unchanged.
                    val parts = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Any value that is not exactly two numbers leaves the corner as it was.
                    if (parts.size == 2) {
                        corner.x = ParseUtils.toDouble(parts[0])
                        corner.y = ParseUtils.toDouble(parts[1])
                    }
                }
                // Unknown tags are ignored. Parsing continues until onEndTag sees the closing
                // TileMatrix.
                return true
            }
            12 -> {
                val layer = state as WmsCapaLayer
                val provider = layer.provider
                if ("abstract".equals(name, ignoreCase = true)) {
                    layer.description = parser.readText()
                } else if ("attribution".equals(name, ignoreCase = true)) {
                    // The layer keeps no attribution. Its element is read over whole, so that its
                    // Title does not reach the layer's own title.
                    parser.parseEachChild("Attribution") { _, _ -> }
                } else if ("boundingBox".equals(name, ignoreCase = true)) {
                    val box = WmsBoundingBox(provider)
                    val crs = WmsCrs(provider)
                    // WMS 1.1.x names the attribute SRS. Later versions name it CRS.
                    val wms11 = provider.version?.startsWith("1.1.") == true
                    crs.setCrs(parser.getAttribute(if (wms11) "SRS" else "CRS", false) ?: "")
                    // With an unknown CRS no coordinates are read and the box is dropped.
                    if (crs.isValid()) {
                        box.crs = crs
                        // axis order is swapped for WMS 1.3.0 when the CRS requires it
                        var axesSwapped = false
                        if (provider.wmsVersion == WmsVersion.V_1_3_0) {
                            val metadata = CrsRegistry.getCrsMetadata(crs.epsgCode)
                            axesSwapped = metadata != null && metadata.isAxisInverted
                        }
                        if (axesSwapped) {
                            box.minX = ParseUtils.toDouble(parser.getAttribute("miny", false))
                            box.minY = ParseUtils.toDouble(parser.getAttribute("minx", false))
                            box.maxX = ParseUtils.toDouble(parser.getAttribute("maxy", false))
                            box.maxY = ParseUtils.toDouble(parser.getAttribute("maxx", false))
                        } else {
                            box.minX = ParseUtils.toDouble(parser.getAttribute("minx", false))
                            box.minY = ParseUtils.toDouble(parser.getAttribute("miny", false))
                            box.maxX = ParseUtils.toDouble(parser.getAttribute("maxx", false))
                            box.maxY = ParseUtils.toDouble(parser.getAttribute("maxy", false))
                        }
                        // EPSG:3857 bounds with spans of at most 360 by 180 are taken as degrees
                        // and transformed from EPSG:4326 into metres.
                        if (crs.epsgCode == 3857 && box.maxX - box.minX <= 360.0 && box.maxY - box.minY <= 180.0) {
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 5) {
                                (Logger.instance ?: LoggerDefault).warn(
                                    Logger.buildTag(category, null),
                                    "incorrectly defined bounds in lat/lon for EPSG:3857", null
                                )
                            }
                            val transformer = CrsTransforms.getTransform(4326, crs.epsgCode)
                            val min = transformer.forward2d(box.minX, box.minY)
                            val max = transformer.forward2d(box.maxX, box.maxY)
                            box.minX = min[0]
                            box.minY = min[1]
                            box.maxX = max[0]
                            box.maxY = max[1]
                        }
                        if (box.isValid()) {
                            layer.boundingBoxes.add(box)
                        }
                    }
                } else if ("crs".equals(name, ignoreCase = true)) {
                    val crs = WmsCrs(provider)
                    crs.setCrs(parser.readText())
                    if (crs.isValid()) {
                        layer.addCrs(crs)
                    }
                } else if ("EX_GeographicBoundingBox".equals(name, ignoreCase = true)) {
                    // WMS 1.3.0: the layer's extent in degrees, one child element per side.
                    var west = 0.0
                    var east = 0.0
                    var south = 0.0
                    var north = 0.0
                    parser.parseEachChild("EX_GeographicBoundingBox") { reader, tag ->
                        when {
                            tag.equals("westBoundLongitude", ignoreCase = true) -> west = ParseUtils.toDouble(reader.readText())
                            tag.equals("eastBoundLongitude", ignoreCase = true) -> east = ParseUtils.toDouble(reader.readText())
                            tag.equals("southBoundLatitude", ignoreCase = true) -> south = ParseUtils.toDouble(reader.readText())
                            tag.equals("northBoundLatitude", ignoreCase = true) -> north = ParseUtils.toDouble(reader.readText())
                        }
                    }
                    layer.boundingBox = GeoRect(west, north, east, south)
                } else if ("LatLonBoundingBox".equals(name, ignoreCase = true)) {
                    // WMS 1.1.x: the same extent as attributes.
                    val minX = ParseUtils.toDouble(parser.getAttribute("minx", false))
                    val minY = ParseUtils.toDouble(parser.getAttribute("miny", false))
                    val maxX = ParseUtils.toDouble(parser.getAttribute("maxx", false))
                    val maxY = ParseUtils.toDouble(parser.getAttribute("maxy", false))
                    layer.boundingBox = GeoRect(minX, maxY, maxX, minY)
                } else if ("layer".equals(name, ignoreCase = true)) {
                    // Missing queryable, opaque or noSubsets attributes fall back to 0, as for the
                    // root layer (WmsCapa). A child layer is one level deeper than its parent and
                    // is added only after its whole subtree is parsed.
                    val queryable = ParseUtils.toInt(0, parser.getAttribute("queryable", false))
                    val opaque = ParseUtils.toInt(0, parser.getAttribute("opaque", false))
                    val noSubsets = ParseUtils.toInt(0, parser.getAttribute("noSubsets", false))
                    val child = WmsCapaLayer(provider, layer, queryable, opaque, noSubsets, layer.depth + 1)
                    child.writeXml(parser)
                    layer.children.add(child)
                } else if ("name".equals(name, ignoreCase = true)) {
                    layer.layerName = parser.readText()
                } else if ("srs".equals(name, ignoreCase = true)) {
                    val text = parser.readText()
                    try {
                        // Codes are split on single spaces. An exception stops the remaining codes
                        // and is logged with the raw text.
                        for (code in text.trim().split(" ")) {
                            val crs = WmsCrs(provider)
                            crs.setCrs(code)
                            layer.addCrs(crs)
                        }
                    } catch (e: Exception) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "parseSrs:$text", e)
                        }
                    }
                } else if ("style".equals(name, ignoreCase = true)) {
                    val style = WmsCapaLayerStyle(provider)
                    parser.parseEachChild("Style") { reader, tag ->
                        when {
                            tag.equals("Name", ignoreCase = true) -> style.name = reader.readText()
                            tag.equals("Title", ignoreCase = true) -> style.title = reader.readText()
                            // The legend image's address; a missing href is stored as empty.
                            tag.equals("OnlineResource", ignoreCase = true) ->
                                style.updateLegendUrl(reader.getAttribute("href", true) ?: "")
                        }
                    }
                    // Styles with a blank name are dropped.
                    if (!style.name.isBlank()) {
                        layer.styles.add(style)
                    }
                } else if ("title".equals(name, ignoreCase = true)) {
                    layer.title = parser.readText()
                } else if ("scaleHint".equals(name, ignoreCase = true)) {
                    layer.minScale = ParseUtils.toDouble(parser.getAttribute("min", false))
                    layer.maxScale = ParseUtils.toDouble(parser.getAttribute("max", false))
                }
                return true
            }
            26 -> {
                val stats = state as ImportStats
                // A geocache is the content of a wpt element, so it is counted with the
                // waypoints; route point actions are not counted.
                if (name.equals("wpt", ignoreCase = true)) {
                    stats.waypoints++
                } else if (name.equals("trk", ignoreCase = true)) {
                    stats.addTracks(1)
                } else if (name.equals("rte", ignoreCase = true)) {
                    stats.addTracks(1)
                }
                return true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        // Returning false ends this handler at the closing tag of its own element. Any other
        // closing tag keeps parsing.
        return when (kind) {
            2 -> !tagName.equals("TileMatrix", ignoreCase = true)
            12 -> !tagName.equals("Layer", ignoreCase = true)
            // Kind 26 never ends parsing from a closing tag.
            26 -> true
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    override fun onItemClick(adapter: ListItemAdapter, item: ListItemParams, position: Int) {
        when (kind) {
            5 -> {
                val fragment = state as TrackMergeDialogFragment
                val model = fragment.viewModel
                // The row's extra carries its direction: iconRight keeps the track as it is,
                // iconLeft has the merge reverse it. A tap turns it to the other one.
                if (item.extra == model.iconRight) {
                    item.extra = model.iconLeft
                    item.subtitle = colored(ResourceUtils.getStringRes(R.string.opposite_direction), ThemeColors.highlight())
                } else {
                    item.extra = model.iconRight
                    item.subtitle = colored(ResourceUtils.getStringRes(R.string.original_direction), ThemeColors.defaultTextColor())
                }
                // Only the clicked row is rebound.
                adapter.notifyItemChanged(position)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** The icon picker grid (IconPickerAdapter.clickListener) hands a tapped icon row here. */
    override fun onAction(iconPickerAdapter: IconPickerAdapter, item: ListItemParams) {
        when (kind) {
            21 -> {
                // The row's payload is the icon itself; the picker's listener takes it.
                val listener = state as SwitchLambda
                listener.invoke(item.payload as SourceIcon)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    override fun onIconSelected(item: SourceIcon) {
        when (kind) {
            // The icon chosen for an icon setting (PrefIconSelection) becomes its value, by name,
            // as TaggedHolder stores a picked icon.
            18 -> (state as PrefIconSelection).setValueWithDefaults(item.iconName)
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private fun colored(text: String, color: Int): CharSequence {
        val span = SpannableString(text)
        span.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun recalculate(mode: Int, force: Boolean) {
        val defaultLogger: ILogger = LoggerDefault
        val now = System.currentTimeMillis()
        val category = LogCategory.CORE
        var point: Point? = null
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: defaultLogger).debug(
                Logger.buildTag(category, null),
                "recalculate(" + force + ", " + mode + "), since last: " + (now - lastRecalcTime) + ", row: " + lastRow,
                null
            )
        }
        // Non-forced calls within 30 s of the last accepted one are ignored. After a reset the
        // last time is set 25 s in the past, so the first non-forced call is accepted once 5 s
        // have passed.
        if (!force && now - lastRecalcTime <= 30000L) {
            return
        }
        lastRecalcTime = now
        val row: Int
        // A forced call restarts the row count at 0. Each accepted non-forced call adds one, so
        // after a reset the second non-forced call is the first with row 2.
        if (force) {
            lastRow = 0
            row = 0
        } else {
            row = lastRow + 1
            lastRow = row
        }
        // repeated recalculations add a temporary no-go place between the track and the current location
        val noGoPlace: NoGoPlace?
        if (row > 1) {
            val trackLocation = (state as TrackGuide).track.locations.first() as Location
            val current = (state as TrackGuide).currentLocation()
            val middle = Location(
                (trackLocation.latitude + current.latitude) / 2.0,
                (trackLocation.longitude + current.longitude) / 2.0
            )
            noGoPlace = NoGoPlace(middle, 10.0f)
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: defaultLogger).warn(
                    Logger.buildTag(category, null),
                    "  prepared temporary no-go place " + noGoPlace, null
                )
            }
        } else {
            noGoPlace = null
        }
        val guide: BaseGuide = state as TrackGuide
        if (mode == 2) {
            if (guide.navigationTarget() != null) {
                // The search stops beyond the guide's off-route distance; without one, the limit
                // check below can never end the loop.
                val threshold = (state as TrackGuide).thresholdDistance
                val searchLimit: Float = if (threshold > 0.0f) threshold else Float.MAX_VALUE
                val trackGuide: BaseGuide = state as TrackGuide
                var startIndex = trackGuide.startIndex
                val startTarget = lastLocation
                // The start index only moves forward, to the track index nearest the last chosen
                // location. It never moves back.
                if (startTarget != null) {
                    val nearestIndex = AppHelpers.findNearestPointIndexDefault(trackGuide.track, startTarget, 0, 14)
                    if (nearestIndex > startIndex) {
                        if (category.minPriority.value <= 3) {
                            (Logger.instance ?: defaultLogger).debug(
                                Logger.buildTag(category, null),
                                "getTargetRoutePriority(), startTarget moved from " + (state as TrackGuide).startIndex +
                                    " index to " + nearestIndex,
                                null
                            )
                        }
                        startIndex = nearestIndex
                    }
                }
                val location = (state as TrackGuide).currentLocation()
                val bearing = LocationTracker.lastLocation.bearing
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: defaultLogger).debug(
                        Logger.buildTag(category, null),
                        "getTargetRoutePriority(), startTarget " + startIndex + " until " +
                            Math.min(startIndex + 100, (state as TrackGuide).pointsCount),
                        null
                    )
                }
                // At most 100 route points are examined per call, and fewer near the end of the
                // route.
                val endIndex = Math.min(startIndex + 100, (state as TrackGuide).pointsCount)
                var bestDistance = Double.MAX_VALUE
                var bestIndex = startIndex
                for (index in startIndex until endIndex) {
                    val routeLocation = (state as TrackGuide).routeLocations[index] as Location
                    // Point 0 has no predecessor. A location built from its difference to point 1
                    // stands in, only to give an azimuth, so this branch needs at least two route
                    // locations.
                    val previous: Location = if (index == 0) {
                        Location(
                            routeLocation.latitude - (((state as TrackGuide).routeLocations[1] as Location).latitude - routeLocation.latitude),
                            routeLocation.longitude - (((state as TrackGuide).routeLocations[1] as Location).longitude - routeLocation.longitude)
                        )
                    } else {
                        (state as TrackGuide).routeLocations[index - 1] as Location
                    }
                    val distance = GeoMath.distance(location, routeLocation)
                    // A via point ends the search. It becomes the best index only if it is closer
                    // than everything seen so far. A location with no point is no via point.
                    val routePoint = (state as TrackGuide).pointAt(routeLocation)
                    if (routePoint != null && LocusUtils.isViaPoint(routePoint)) {
                        bestIndex = if (!(distance < bestDistance)) bestIndex else index
                        break
                    }
                    val azimuth = GeoMath.bearing(previous, routeLocation)
                    // nearby points heading against the current bearing are skipped
                    if (bearing != 0.0f && distance < 500.0) {
                        // Skipped points also bypass the search-limit check below.
                        if (Math.abs(AngleUtils.difference(bearing, azimuth.toFloat())) > 120.0f) {
                            continue
                        }
                    }
                    if (distance < bestDistance) {
                        bestDistance = distance
                        bestIndex = index
                    }
                    // The point beyond the limit has already been compared, so it can still be the
                    // best index.
                    if (distance > searchLimit) {
                        break
                    }
                }
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: defaultLogger).debug(
                        Logger.buildTag(category, null),
                        "getTargetRoutePriority(), found best index " + bestIndex, null
                    )
                }
                val bestLocation = (state as TrackGuide).routeLocations[bestIndex] as Location
                lastLocation = bestLocation
                point = (state as TrackGuide).pointAt(bestLocation)
                // Falls back to a point derived from the index when no point is attached to the
                // chosen location.
                if (point == null) {
                    point = TrackPoints.pointAt(bestIndex, (state as TrackGuide).track)
                }
            }
            // In mode 2 without a navigation target, point stays null while the no-go place is
            // still passed on.
            RouteRecalculator.recalculateRoute(guide, point, noGoPlace, mode)
            return
        }
        // next via point after the current target
        var passedTarget = false
        val iterator = guide.waypoints.iterator()
        var nextPoint: Point?
        do {
            if (!iterator.hasNext()) {
                nextPoint = null
                break
            }
            val candidate = iterator.next() as Point
            nextPoint = candidate
            if (candidate === guide.currentTarget) {
                passedTarget = true
            }
        } while (!passedTarget || !LocusUtils.isViaPoint(candidate))
        RouteRecalculator.recalculateRoute(guide, nextPoint, noGoPlace, mode)
    }

    companion object {
        @JvmField
        var lastRecalcTime: Long = 0

        @JvmField
        var lastLocation: Location? = null

        @JvmField
        var lastRow: Int = 0

        @JvmField
        var pendingRow: Int = 0

        /**
         * Recalculates [holder]'s route in the automatic mode the settings give; mode 0 whenever
         * the recalculation setting is disabled (the rule NavigationTracker applies as well).
         */
        @JvmStatic
        fun recalculateFromSettings(holder: StateHolder, force: Boolean) {
            val pref = Prefs.navigationRecalculate
            holder.recalculate(if (pref.prefState.isEnabled()) pref.autoMode else 0, force)
        }

        /** NavigationTracker's name for [recalculateFromSettings]. */
        @JvmStatic
        fun recalculate(holder: StateHolder, force: Boolean) = recalculateFromSettings(holder, force)
    }
}
