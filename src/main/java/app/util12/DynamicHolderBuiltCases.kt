package app.util12

import android.view.View
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.dispatch2.MapUtils
import app.error.ErrorInfo
import app.files2.FileUtils
import app.geo.intent.PointUtils
import app.geocaching.mapitems.ItemHolder
import app.holder4.TaggedHolder
import app.icons.IconLoader
import app.icons.IconPickerAdapter
import app.icons.IconPackType as IconSource
import app.icons.ResultListener
import app.icons.SourceIcon
import app.icons.ZippedIconSource
import app.listing.ItemActionListener
import app.listing.ItemClickListener
import app.listing.ItemViewListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.util2.BooleanCallback
import app.locus.util2.LocusUtils
import app.logging.LogCategories
import app.map.codec.MbTilesMap
import app.map.layers.OnlineMapLayer
import app.maps.wmts.WmtsLayerHandler
import app.maps.wmts.WmtsProvider
import app.math.MathUtils
import app.point.SelectionItemFragment
import app.provider.ServiceProvider2
import app.track2.ElmeVio
import app.ui4.ViewUtils
import app.calvofen.CalvoFenSwitchFragment
import app.xml.XmlElementHandler
import app.xml.XmlReader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.AServiceObject
import com.dradenia.locus.maps.services.wmts.objects.WmtsContents
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref.ObjectRef
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * The uses of the shared holder that sites of the program build, with their lines as the first
 * commit wrote them in DynamicHolder.kt where their names stand:
 * - a plain value or page-state holder (PresentationFragment, TaskRunner, FactoryFunction,
 *   DiskImageDecoder's colour mask, the install-referrer host);
 * - kind 8, the zoom scales of RouteStep;
 * - the WMTS Contents element reader (ServiceElementHandler);
 * - the icon pickers: the built-in set's click (BuiltInIconSet), the zipped set's long click
 *   (ZippedIconSet) and the point panel's icon choice (SelectionItemFragment);
 * - the MBTiles writability check (MbTilesMap);
 * - the map-source switcher's list (CalvoFenStateHandler);
 * - the route planner's start point and segment times (GeoJsonParser).
 * DynamicHolder.kt keeps every use in class DynamicHolderUnbuiltCases, which stays out of the
 * build: the other uses (descriptor builder, billing proxy, measurement uploads, typefaces, map
 * overlays, lazy-grid prefetch, camera quirks) are built by no site, and many of the names they use
 * are declared nowhere.
 */
class DynamicHolder : XmlElementHandler,
    BooleanCallback,
    ResultListener,
    ItemClickListener,
    ItemActionListener,
    ItemViewListener {

    @JvmField
    var value: Any? = null

    /** The page's state items (PresentationFragment stores them with the page's holder). */
    @JvmField
    var items: Any? = null

    /** The measurement host of an install-referrer holder (ServiceConnectionHandler reads it). */
    val host: Any?
        get() = value

    // creates the content that belongs to the given kind of holder
    constructor(kind: Int) {
        when (kind) {
            // The camera-pipe quirk holder: no site builds it (DynamicHolderUnbuiltCases).
            1 -> throw IllegalStateException("DynamicHolder kind 1 not written")
            8 -> {
                // values 2^17 down to 2^0, scaled by 1e-5
                val values = DoubleArray(18)
                value = values
                for (index in 0 until 18) {
                    values[index] = Math.pow(2.0, (17 - index).toDouble()) * 1e-05
                }
            }
            16 -> {
                value = ConcurrentHashMap<Any?, Any?>()
                AtomicInteger(0)
            }
            else -> {
                // Any kind other than 1, 8 and 16 wraps an empty HashSet.
                value = HashSet<Any?>()
            }
        }
    }

    constructor(value: Any?) {
        this.value = value
    }

    constructor()

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        val contents = this.value as WmtsContents
        val service = contents.provider
        var serviceObject: AServiceObject<*>? = null
        // A layer is added to the contents only when it has at least one TileMatrixSetLink.
        // Otherwise the missing parameter is logged.
        if (tagName.equals("Layer", ignoreCase = true)) {
            val layer = WmtsLayer(service as WmtsProvider)
            reader.parseElements(WmtsLayerHandler(layer))
            val isValid = !layer.tileMatrixSetLinks.isEmpty()
            if (!isValid) {
                ServiceProvider2.reportLoadFailure("WmtsLayer", "TileMatrixSetLink")
            }
            if (isValid) {
                serviceObject = layer
            }
            if (serviceObject != null) {
                contents.layers.add(serviceObject as WmtsLayer)
            }
        } else if (tagName.equals("TileMatrixSet", ignoreCase = true)) {
            val set = WmtsTileMatrixSet(service as WmtsProvider)
            reader.parseElements(TaggedHolder(set, 3))
            // A tile matrix set is valid only with a non-empty identifier, a nonzero CRS code and
            // at least one tile matrix, all of which pass isValid(). Any failure is logged and the
            // set is not added.
            val isValid = run {
                if (set.identifier.length == 0) {
                    ServiceProvider2.reportLoadFailure("WmtsTileMatrixSet", "Identifier")
                    return@run false
                } else if (set.epsgCode == 0) {
                    val category = LogCategory.CORE
                    // The CRS warning is written only when the services category allows warning
                    // level.
                    if (category.minPriority.value <= 5) {
                        val current = Logger.instance
                        val logger = if (current == null) {
                            LoggerDefault
                        } else {
                            current
                        }
                        val tag = Logger.buildTag(category, "WmtsTileMatrixSet")
                        val crsName = set.supportedCrs
                        logger.warn(tag, "isValid(), problem with loading CRS: " + crsName, null)
                    }
                    return@run false
                } else if (set.tileMatrices.isNotEmpty()) {
                    val iterator = set.tileMatrices.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            return@run true
                        }
                        val tileMatrix = iterator.next()
                        if (!(tileMatrix as WmtsTileMatrix).isValid()) {
                            break
                        }
                    }
                    ServiceProvider2.reportLoadFailure("WmtsTileMatrixSet", "TileMatrix")
                    return@run false
                } else {
                    ServiceProvider2.reportLoadFailure("WmtsTileMatrixSet", "TileMatrix, number")
                    return@run false
                }
            }
            if (isValid) {
                serviceObject = set
            }
            if (serviceObject != null) {
                contents.tileMatrixSets.add(serviceObject as WmtsTileMatrixSet)
            }
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        // Returns false only when the Contents element closes, and true for every other tag.
        return !tagName.equals("Contents", ignoreCase = true)
    }

    /**
     * The zipped icon set's long click (ZippedIconSet keeps its ZippedIconSource here): shows the
     * icon with its name. ZippedIconSource carries no icon groups with labels, so the name is the
     * entry's file name without its extension, the first commit's own fallback.
     */
    override fun onViewAction(adapter: IconPickerAdapter, params: ListItemParams, view: View) {
        val entry = params.payload as ZipEntry
        val zipSet = this.value as ZippedIconSource
        // When the bitmap cannot be loaded, the view is left unchanged.
        val bitmap = IconLoader.load("file:" + zipSet.file.name + ":" + entry.name, null, true)
        if (bitmap != null) {
            val label = FileUtils.removeExtension(entry.name)
            ViewUtils.showIconTextPopup(view, bitmap, label)
        }
    }

    override fun onResult(success: Boolean) {
        val map = this.value as MbTilesMap
        val iconState = map.mapInfo
        map.mapFile = iconState?.item
        map.checkWritable()
    }

    override fun deliver(icon: SourceIcon) {
        val fragment = this.value as SelectionItemFragment
        val mapSelection = fragment.mapSelection
        val point = fragment.point
        // The picker is dismissed only when the icon was applied to the point.
        if (mapSelection.changeToNavPoint2(point, ItemHolder.iconFor(icon.iconName))) {
            fragment.dismiss()
        }
    }

    override fun onItemClick(adapter: ListItemAdapter, params: ListItemParams, position: Int) {
        val fragment = this.value as CalvoFenSwitchFragment
        val item = params.payload

        // The payload type picks the action. Other payload types are ignored.
        if (item is OnlineMapLayer) {
            val activity = fragment.requireActivity()
            val layer = params.payload as OnlineMapLayer
            // The online map is checked (and its definitions kept), then set as the base map; a
            // refused map is explained to the user. The drawer closes once the map is set.
            MapUtils.runWithMapCallback(activity, layer.mapId, false) { error: ErrorInfo, checked: OnlineMapLayer? ->
                if (!error.isOk || checked == null) {
                    MapUtils.handleMapError(error, checked)
                } else {
                    MapUtils.setMapEnabledOrDefault(activity, checked, null, { enabled: Boolean ->
                        if (enabled) {
                            (activity as? BaseDrawerActivity)?.closeDrawer()
                        }
                        Unit
                    }, 4)
                }
                Unit
            }
            return
        }
        if (item is MapSourceInfo) {
            // The local map is opened from the file it was read from (as the car screen's map
            // switcher does), the mode and listener left to their defaults (mask 12).
            MapUtils.loadMapFileOrDefault(LocusUtils.getMapContent(), item.filePath, null, 12)
            (fragment.requireActivity() as BaseDrawerActivity).closeDrawer()
            return
        }
        if (item is Runnable) {
            item.run()
            (fragment.requireActivity() as BaseDrawerActivity).closeDrawer()
        }
    }

    /** The built-in icon set's click: hands the chosen core point icon to the set's listener. */
    override fun onAction(adapter: IconPickerAdapter, params: ListItemParams) {
        val source = IconSource.CORE_POINTS
        val name = params.payload as String
        val icon = SourceIcon(source, name)
        @Suppress("UNCHECKED_CAST")
        (this.value as (Any?) -> Any?).invoke(icon)
    }

    companion object {

        @Volatile
        @JvmField
        var instance: DynamicHolder? = null

        @JvmStatic
        fun addStartPoint(editor: ElmeVio) {
            val point = Point("", Location())
            // The start point takes the route's first location and is marked as route index 0.
            PointUtils.applyLocation(point, editor.route.getLocation(0), true, false)
            val name = ResourceUtils.getStringRes(R.string.start_point)
            point.b = name
            ItemHolder.setRouteIndex(point, 0)
            ItemHolder.setRouteAction(point, PointRteAction.CONTINUE_STRAIGHT)
            point.r(1, false)
            editor.addPoint(point, false, false)
        }

        /**
         * [updateSegmentTime] for a plain list of times (seconds), the form GeoJsonParser calls
         * while it reads the voice hints of a route.
         */
        @JvmStatic
        fun applySegmentTime(editor: ElmeVio, times: List<*>, startIndex: Int, endIndex: Int) {
            val ref = ObjectRef<Any?>()
            ref.element = times
            updateSegmentTime(editor, ref, startIndex, endIndex)
        }

        // stores the time between the two indexes of the found times on the last route point
        @JvmStatic
        fun updateSegmentTime(editor: ElmeVio, times: ObjectRef<Any?>, startIndex: Int, endIndex: Int) {
            val point = editor.route.points.lastOrNull() as Point?
            if (point != null) {
                var segmentTime: Number? = null
                val duration: Long
                // Indexes must satisfy 0 <= startIndex < endIndex < number of times. Otherwise a
                // warning is logged and the duration counts as 0.
                if (startIndex >= 0 && startIndex < endIndex && endIndex < (times.element as List<*>).size) {
                    duration = MathUtils.roundToLong(((times.element as List<*>)[endIndex] as Number).toDouble()
                            - ((times.element as List<*>)[startIndex] as Number).toDouble())
                } else {
                    val category = LogCategories.routePlanner
                    if (category.minPriority.value <= 5) {
                        val current = Logger.instance
                        (if (current == null) LoggerDefault else current)
                            .warn(Logger.buildTag(category, null),
                                "getSegmentTime(" + startIndex + ", " + endIndex + "), incorrect indexes for found " +
                                        (times.element as List<*>).size + " times", null)
                    }
                    duration = 0L
                }
                val boxed: Number = duration
                // Only a positive duration is stored. A zero or negative difference leaves the
                // point's segment time unchanged. For example, times 100.0 and 160.0 store 60.
                if (duration > 0L) {
                    segmentTime = boxed
                }
                if (segmentTime != null) {
                    ItemHolder.setSegmentTime(point, segmentTime.toLong().toInt())
                }
            }
        }
    }
}
