package routeplanner

import android.view.View
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import com.dradenia.locus.features.getLocation.GetLocationFromMap
import com.dradenia.locus.maps.items.utils.GeometryItem
import com.dradenia.locus.maps.items.utils.MapItemAction
import app.getlocation.PointClickListener
import app.getlocation.BackgroundTask
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.geo2.MapEventListener
import app.geo2.MapResultCallback
import app.backup3.ScreenBuilder
import app.overlay.RepaintReason
import app.overlay.TrackItem
import app.screen.ScreenPoint
import app.map.draw.GeoMarker
import maputils.MapUtils
import weltatra.android.locus.R
import pointutils.RouteActionUtils
import app.context.ResourceUtils
import app.map.ui.TrackSelectionLayer
import rteactions.RteActionMapping
import segments.SegmentState
import app.store.StoreMapFragment
import app.draw2.MapSelection

/**
 * Dispatches map events by type, casting target to a matching class: 0 RoutePlannerActivity, 1
 * StoreMapFragment, 2 SelectSegmentsMapActivity, 3 ScreenBuilder, 4 GetLocationFromMap, 5
 * ElmeVioActivity. Any other pairing throws ClassCastException.
 */
class MapSelectionHandler(
    val target: Any,
    val type: Int
) : MapEventListener {

    override fun onItemsSelected(screenTap: ScreenPoint, items: ArrayList<Any>) {
        when (type) {
            0 -> {
                val activity = target as RoutePlannerActivity
                val label = activity.mapScreenView.getMapLabels().getLabel()
                if (label != null) {
                    val labelMapView = label.mapScreen
                    // A tap while this view shows its own label only hides the label and is
                    // consumed.
                    if (labelMapView != null && labelMapView.getMapLabels().getLabel() === label) {
                        activity.mapScreenView.applyLabels(true)
                        return
                    }
                }
                // Candidates are removed below, so a copy keeps the caller's list unchanged.
                val itemsModif = ArrayList(items)
                val layer = activity.viewModel.selectionLayer.get() as TrackSelectionLayer
                val selection = layer.items
                // The series shortcut applies only when the tap hit exactly one item and it is a
                // track.
                val seriesForPainterss = if (itemsModif.size == 1) {
                    itemsModif.filter { (it as GeoMarker).mapItem is TrackItem }
                } else null
                if (seriesForPainterss?.size == 1) {
                    val trackId = (seriesForPainterss.first() as GeoMarker).geoData.id
                    val seriesInfo = selection.findGroupByTrackId(trackId)
                    // The tapped track belongs to a series whose selected entry is another track,
                    // so it becomes the selected one instead of opening a menu.
                    if (seriesInfo != null && seriesInfo.points[seriesInfo.groupId].track.id != trackId) {
                        val newTrack = (seriesForPainterss.first() as GeoMarker).geoData
                        layer.onTrackClicked(activity, newTrack as Track)
                        return
                    }
                }
                // Walking backwards lets removeAt drop the current item without shifting the items
                // still to visit.
                var indexNext = itemsModif.size - 1
                var indexPrevCount = 0
                var indexNextCount = 0
                var indexPassCount = 0
                var indexNextTemp: Point? = null
                var indexPrevTemp: Point? = null
                while (indexNext >= 0) {
                    val itemTemp = itemsModif[indexNext] as GeoMarker
                    val item = itemTemp.mapItem
                    if (item is TrackItem) {
                        // Tracks that are in the selection stay as menu candidates but do not
                        // count toward the direct-click rules below.
                        if (selection.findTrackById(item.track.id) == null) {
                            // track is not part of the selection, ignore it
                            item.setSelected(false, -1, RepaintReason.UNDEFINED)
                            itemsModif.removeAt(indexNext)
                        }
                    } else {
                        // only point now
                        val point = itemTemp.geoData
                        if (point is Point) {
                            if (MapSelection.hasSelectionPoint(point)) {
                                indexPrevCount++
                                indexPrevTemp = point
                            } else {
                                // cases 1 to 3 are actions that are dropped from the candidates
                                when (RteActionMapping.CASES[RouteActionUtils.getRteAction(point).ordinal]) {
                                    1, 2, 3 -> {
                                        itemsModif.removeAt(indexNext)
                                    }
                                    else -> {
                                        if (RouteActionUtils.isRoutePoint(point, true)) {
                                            indexNextCount++
                                            indexNextTemp = point
                                        } else {
                                            // Assigned, not incremented: one non-route point is
                                            // enough to force the menu.
                                            indexPassCount = 1
                                        }
                                    }
                                }
                            }
                        }
                    }

                    indexNext--
                }
                // final check items to show selection menu
                if (indexPrevCount == 1 && indexNextCount == 0 && indexPassCount == 0) {
                    // only one previous point
                    layer.onPointClicked(activity, indexPrevTemp!!, false)
                } else if (indexPrevCount == 0 && indexNextCount == 1 && indexPassCount == 0) {
                    // only one next point
                    layer.onPointClicked(activity, indexNextTemp!!, false)

                } else {
                    // Reached with several points, mixed kinds, or none counted, for example only
                    // tracks or an empty list.
                    MapUtils.showSelectionMenu(screenTap, itemsModif, MapResultCallback(this::onGeoDataChanged))
                }
            }
            4 -> {
                val activity = target as GetLocationFromMap
                val location = activity.mapFragment.getMapContent().getProjection().screenToLocation(
                    screenTap.x,
                    screenTap.y
                )
                // An empty tap offers the tapped location itself, with an empty id.
                if (items.isEmpty()) {
                    onLocationTapped(
                        ResourceUtils.getString(R.string.tap_to_select),
                        "",
                        location
                    )
                } else {
                    MapUtils.showSelectionMenu(screenTap, items, PointClickListener(this))
                }
            }
            5 -> {
                val editor = target as ElmeVioActivity
                var trackItem: TrackItem? = null
                for (itemObj in items) {
                    val mItem = itemObj as GeoMarker
                    val mapItem = mItem.mapItem
                    // When several base track items were hit, the last one in the list wins.
                    if (mapItem?.itemName == "TRACK_MAP_ITEM_BASE") {
                        trackItem = mItem.mapItem as TrackItem
                    }
                }
                if (trackItem != null) {
                    // Toolbars follow the tap even when no tool is active; track selection happens
                    // only with an enabled tool.
                    val trackId = trackItem.getTrackIndex()
                    editor.updateToolbars(trackId, true)
                    // from its callers: the tool is the view model's pending action and it is enabled while it
                    // waits for a point (TrackRefreshCoroutine in app.elmevio, and TrackEditViewModel.selectPoint)
                    val tool = editor.viewModel.state.value.action
                    if (tool != null && tool.type.needsSecondPoint) {
                        editor.viewModel.onSecondPointSelected2(trackId)
                    }
                } else {
                    // A tap without a track resets the toolbars with index -1.
                    editor.updateToolbars(-1, false)
                }
            }
            else -> super.onItemsSelected(screenTap, items)
        }
    }

    override fun onGeoDataChanged(screenPoint: ScreenPoint, geoData: GeoData) {
        when (type) {
            0 -> {
                val activity = this.target as RoutePlannerActivity
                if (geoData is Track) {
                    val layer = activity.viewModel.selectionLayer.get() as TrackSelectionLayer
                    layer.onTrackClicked(activity, geoData)
                } else {
                    MapUtils.selectItem(activity.mapScreenView, screenPoint, geoData)
                }
            }
            1 -> {
                val fragment = target as StoreMapFragment
                if (geoData is Point) {
                    fragment.loadItem(geoData)
                } else {
                    // only point is supported!
                    val category = LogCategory.DEFAULT
                    // Logs only when the category's minimum level allows this priority.
                    if (category.minLevel.priority <= 5) {
                        (Logger.instance ?: LoggerDefault).logW(
                            Logger.createTag(category, "StoreFragmentMap"),
                            "onItemSelected($screenPoint, $geoData), invalid selected item",
                            null
                        )
                    }
                    // A non-point selection is dropped rather than left on screen.
                    fragment.clearSelection(true)
                }
            }
            2 -> {
                if (geoData is GeometryItem) {
                    val activity = target as SelectSegmentsMapActivity
                    val viewModel = activity.viewModel
                    val segmentStates = viewModel.segmentStates
                    // state the tapped segment switches to
                    val newState = when (segmentStates.value.getValue(geoData.key).second.ordinal) {
                        0 -> SegmentState.DELETE_DOWNLOADED
                        1 -> SegmentState.DOWNLOAD
                        2 -> SegmentState.UPDATE
                        3 -> SegmentState.AVAILABLE_DOWNLOAD
                        4 -> SegmentState.DELETE_UPDATABLE
                        5 -> SegmentState.DOWNLOADED
                        6 -> SegmentState.AVAILABLE_UPDATE
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val mapItem = viewModel.mapItems.value.firstOrNull { it.geoData == geoData }
                    if (mapItem != null) {
                        // The drawn item takes the new state code even when it is not in
                        // segmentStates' copy below.
                        mapItem.state = newState.code
                    }
                    // The map is copied and reassigned instead of mutated, so the change shows up
                    // as a new value.
                    val states = segmentStates.value.toMutableMap()
                    val key = geoData.key
                    val downloadInfo = states.getValue(key).first
                    states[key] = Pair(downloadInfo, newState)
                    segmentStates.value = states
                }
            }
            3 -> {
                val holder = target as ScreenBuilder
                MapUtils.selectItem(holder.mapView, screenPoint, geoData)
            }
            else -> super.onGeoDataChanged(screenPoint, geoData)
        }
    }

    /**
     * Location changes are ignored for every type except 0 and 3.
     */
    override fun onLocationChanged(screenPoint: ScreenPoint, location: Location, changed: Boolean) {
        when (type) {
            0 -> {
                MapUtils.selectLocation(
                    (target as RoutePlannerActivity).mapScreenView,
                    location, changed
                )
            }
            3 -> {
                MapUtils.selectLocation(
                    (target as ScreenBuilder).mapView,
                    location,
                    changed
                )
            }
        }
    }

    override fun onCleared(items: ArrayList<Any>) {
        when (type) {
            // Filters in place. Types 1 and 2 keep only points or geometry items, and other types
            // leave the list untouched.
            1 -> items.retainAll { (it as GeoMarker).geoData is Point }
            2 -> items.retainAll { (it as GeoMarker).geoData is GeometryItem }
        }
    }

    /**
     * Shows a single map action at the location and hides the left panel so it does not cover the
     * map.
     */
    fun onLocationTapped(title: String, id: String, location: Location) {
        val listener = BackgroundTask(0, this, id, location)
        val action = MapItemAction(listener, title)
        val fragment = (target as GetLocationFromMap)
        fragment.mapFragment.getMapView()?.onItemSelected(action, location)
        fragment.leftPanel.setPanelVisibility(View.GONE, true)
    }

}

// Kind 2 (SelectSegmentsMapActivity, the segment selection map) reads its view model and drawn
// segments under these names.

/**
 * From its callers: the states of the segments on the selection map, keyed by segment, each a pair
 * of the segment's download info and its [SegmentState]. It is the view model's `loadState`, which
 * the activity's summary row reads in the same form (`Map<*, Pair<*, ActionItem>>`, ActionItem
 * being [SegmentState]).
 */
@Suppress("UNCHECKED_CAST")
private val app.lorlevik.segments.SegmentsViewModel.segmentStates: kotlinx.coroutines.flow.MutableStateFlow<Map<Any?, Pair<Any?, SegmentState>>>
    get() = loadState as kotlinx.coroutines.flow.MutableStateFlow<Map<Any?, Pair<Any?, SegmentState>>>

/**
 * From its callers: the drawn segments of the selection map, the view model's `segments` (the
 * list SegmentsLoadLambda adds to the map as GeometryOverlayItems).
 */
@Suppress("UNCHECKED_CAST")
private val app.lorlevik.segments.SegmentsViewModel.mapItems: kotlinx.coroutines.flow.StateFlow<List<app.overlay.GeometryOverlayItem>>
    get() = segments as kotlinx.coroutines.flow.StateFlow<List<app.overlay.GeometryOverlayItem>>

/**
 * From its callers: a segment's key in [segmentStates] is its name, the segment id (for example
 * "E5_N45") that the segment's map item carries. The loader of the selection map (the view
 * model's first load) keys the states the same way.
 */
private val GeometryItem.key: Any?
    get() = name

/** The geometry item a drawn segment shows. */
private val app.overlay.GeometryOverlayItem.geoData: GeometryItem
    get() = item

/** State codes ([SegmentState.code]) of the drawn segments, set by kind 2. */
private val drawnSegmentStates = java.util.WeakHashMap<app.overlay.GeometryOverlayItem, Int>()

/**
 * The state code of a drawn segment. From its callers: the drawn segment shows its pending action
 * as its fill, in the tints that the selection map's summary row uses for the same actions
 * (ActionIcons): a segment to download or update in the theme's primary colour, a segment to
 * delete in the failure colour; a segment in a resting state (downloaded, available) has no fill.
 */
private var app.overlay.GeometryOverlayItem.state: Int
    get() = drawnSegmentStates[this] ?: -1
    set(value) {
        drawnSegmentStates[this] = value
        baseColor = when (value) {
            SegmentState.DOWNLOAD.code, SegmentState.UPDATE.code ->
                app.graphics.ThemeColors.primary()
            SegmentState.DELETE_DOWNLOADED.code, SegmentState.DELETE_UPDATABLE.code ->
                app.graphics.ThemeColors.getFailureColor()
            else -> 0
        }
    }
