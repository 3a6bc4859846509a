package app.draw2

import android.os.Bundle
import app.map.ui.RenderMode
import app.icons.IconLoader

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

import app.action5.SyncCallbackHandler
import app.activity.ActivityUtils
import app.ads.AppHelpers
import app.connectivity.StringUtils
import app.geometry.AreaUtils
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.report.CrashReporter
import app.dispatch2.DispatchTask
import app.dialog.BaseDrawerActivity
import app.events3.PointWrapper
import app.geo.intent.PointUtils
import app.options.DistanceUnit
import app.locus.background.PaidStorage
import app.locus.util.SelectionPointUtils
import app.map.action.MapContent
import app.map.action.QueueMode
import app.map.draw.NearestPointFinder
import app.map.util.LocusUtils
import app.maputil.MapUtils
import app.overlay.MapItem
import app.overlay.ItemStore
import app.overlay.TrackItem
import app.point.SelectionItemFragment
import app.poi.folder.TaggedDispatcher
import app.map.ui.TrackSelectionLayer
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.track4.TrackUtils
import app.track4.TrackUtils2
import app.ui4.ViewUtils
import animation.AnimationDuration
import animation.MoveToLocationAction
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import geometry.GeometryConverter
import geometry.GeometryUtils
import geometry.LocationUtils
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Owns one selection on a map screen: its points, undo and redo stacks, listeners, and the map
 * layer that draws them. It registers with the event bus on creation, so destroy2() must be called
 * to unregister it.
 */
abstract class MapSelection(mapScreen: MapContent)
{
    /**
     * Map screen owner object.
     */
    val mapScreen: MapContent = mapScreen

    /**
     * List of points and others in selection.
     */
    @JvmField
    val items: MapSelectionContent = MapSelectionContent(this)

    /**
     * List of all listeners.
     */
    val listeners = CopyOnWriteArrayList<SelectionListener>()

    /**
     * Index of point that is currently snapped.
     */
    @JvmField
    var activeIndex: Int = -1

    /**
     * Index of point that is being edited.
     */
    @JvmField
    var editIndex: Int = -1

    /**
     * Map layer that will draw lines/point.
     */
    @JvmField
    val layer: RouteEditItem = RouteEditItem(this)


    /**
     * Contains current settings for selection.
     */
    @JvmField
    val settings: SelectionConfig = SelectionConfig(this)

    /**
     * Current selection geometry mode.
     */
    var mode: GeometryType = GeometryType.NONE
        private set

    /**
     * Total length of all points. This is only computed in [GeometryType.LINE] and
     * [GeometryType.AREA].
     */
    var totalLength: Double = 0.0
        private set

    @JvmField
    var lastLocation: Location? = null

    @JvmField
    var dirty: Boolean = false

    /**
     * Old states for UNDO.
     */
    @JvmField
    val undoStack = Stack<SelectionCacheSerializer>()

    /**
     * Saved state for REDO.
     */
    @JvmField
    val redoStack = Stack<SelectionCacheSerializer>()


    @JvmField
    var savedState: SelectionCacheSerializer? = null

    @JvmField
    var lastUpdate: Long = 0


    /**
     * Register map layer and event bus.
     */
    init
    {
        // run initialization
        val mapId: String = if (mapScreen.isGlobalContent) {
            "mapSelectionItem"
        } else {
            "mapSelectionItem_" + mapScreen.hashCode()
        }
        // The base map content uses a fixed layer id. Other map contents append their hash code,
        // so each screen gets its own layer and does not replace another screen's layer.
        mapScreen.getItemManager().addItem(mapId, layer, 7)

        // register into event bus
        EventBus.getDefault().register(this)
    }

    fun notifyContentChanged(change: ContentChange) {
        // log info and recalculate length
        SelectionLog.debug("onContentChanged(${change})")
        // Listeners are not sent onReset here because they get onContentChanged2 just below.
        recalculateLength(false)
        // force layer repaint
        layer.reset(false)
        mapScreen.repaintView()

        // notify all listeners
        for (l: SelectionListener in listeners) {
            l.onContentChanged2(change)
        }

        // post change over event bus
        EventBus.getDefault().post(SyncCallbackHandler())

        // refresh labels
        val mapScreenView = mapScreen.getMapScreenView()
        if (mapScreenView != null) {
            val labelsView: MapViewLabels? = mapScreenView.getMapLabels()
            if (labelsView != null) {
                // Posted with zero delay so labels refresh on the main thread after the current
                // work finishes, whatever thread changed the content.
                ViewUtils.runOnMainThreadDelayed(
                    0L,
                    DispatchTask(labelsView, true, 10)::invoke
                )

            }
        }
    }

    /**
     * Wraps both sizes into a POINT change. indexInActive is an index among the active points, and
     * -1 means no specific point.
     */
    fun fireChange(sizeBefore: Int, sizeNow: Int, indexInActive: Int) {
        notifyContentChanged(ContentChange(
            sizeBefore,
            sizeNow,
            ChangeType.POINT,
            indexInActive))
    }

    /**
     * Disable currently active selection mode.
     */
    fun disableSelectionMode2() {
        // set NONE for geometry mode
        SelectionLog.debug("disableSelectionMode()")
        // The mode is set to NONE before reset, so the change fired by reset finds no LINE or AREA
        // mode and totalLength stays 0.
        setMode(GeometryType.NONE, -1)

        // reset values
        reset(this)

        // inform listener
        for (l: SelectionListener in listeners) {
            l.onGeometryTypeChanged(mode)
        }
    }

    /**
     * Release event bus, map layer, listeners and saved states.
     */
    fun destroy2() {
        SelectionLog.debug("destroy()")
        // unregister event bus
        EventBus.getDefault().unregister(this)

        // unregister map layer
        mapScreen.getItemManager().removeItem(layer)

        // clear all listeners
        listeners.clear()

        // close all saved states
        clearStates()
    }

    /**
     * Save current state into stack for UNDO and clear REDO states.
     */
    fun pushState() {
        // A new edit starts a new branch of history, so any REDO states are dropped.
        val q: SelectionCacheSerializer = createState()
        undoStack.push(q)
        redoStack.clear()
    }

    fun hasEnoughPoints(): Boolean {
        val till: List<SelectionPoint> = items.getActivePoints()
        // An area needs at least three points and a line needs one. For example, 2 points give
        // true in LINE mode and false in AREA mode.
        return if (mode === GeometryType.AREA) till.size > 2 else !till.isEmpty()
    }

    fun addListener(listener: SelectionListener) {
        // Only a first registration is told the current mode. Adding the same listener again does
        // nothing.
        if (listeners.addIfAbsent(listener)) {//CopyOnWriteArrayList.addIfAbsent is atomic
            listener.onGeometryTypeChanged(mode)
        }
    }

    /**
     * Set current geometry mode and reset selection settings.
     *
     * @param newMode geometry type
     * @param index not used
     */
    fun setMode(newMode: GeometryType, index: Int) {
        mode = newMode
        editIndex = -1
        // minIndex is the cap on active points checked in addPoints2. Int.MAX_VALUE means there is
        // no cap.
        settings.minIndex = Int.MAX_VALUE
        settings.showLabels = false
        settings.highlighted = false
    }

    /**
     * Enable 'LINE' mode.
     */
    fun startLineMode() {
        // setMode ignores its index argument.
        setMode(GeometryType.LINE, 1001)
        setPathWidth(
            PaidStorage.prim.getValue(
                5000,
                "KEY_I_MODE_PATH_WIDTH_METRES"
            ).toFloat(),
            DistanceUnit.METRES
        )

        // finish all created points
        finishEditing()
    }

    fun indexOfTrack(track: Track): Int {
        val currentSize = items.countActivePoints()
        for (a in 0 until currentSize) {
            val point: SelectionPoint = items.getActivePoints().getOrNull(a)!!
            val data: TrackItem? = items.getTrackOf(point)
            if (data != null && data.track == track) {
                return a
            }
        }
        return -1
    }

    fun finishEditing() {
        // inform listener
        for (l: SelectionListener in listeners) {
            l.onGeometryTypeChanged(mode)
        }

        // refresh content
        fireChange(items.countActivePoints(), items.countActivePoints(), -1)

        // clear all saved states
        clearStates()
    }

    fun reorderPoint2(point: SelectionPoint, newIndex: Int) {
        // Both positions are indices in the total point list. The target is converted from
        // newIndex before the old point is removed.
        val oldInTotalSize = items.indexOfPoint(point)
        val newInTotalSize = items.indexOfPointInActive(newIndex)
        SelectionLog.debug("reorderPoint(${point}, ${newIndex}), change from ${oldInTotalSize} to ${newInTotalSize}")

        // remove old and add point to new position
        items.removePoint(oldInTotalSize, ChangeType.SEGMENT_INVALID, true, true)
        // The size is read after the removal, so the change goes from the reduced size to the
        // final size.
        val currentSize: Int = items.countActivePoints()
        items.addPoint(point, newInTotalSize, true)

        fireChange(
            currentSize,
            items.countActivePoints(),
            newIndex
        )
    }

    /**
     * Restore selection from serialized state.
     *
     * @return true if state was restored
     */
    fun setCurrentState(data: ByteArray?): Boolean {
        // Null data leaves the current selection and its history untouched.
        if (data == null) {
            SelectionLog.debug("setCurrentState(), unable to create map item or invalid data")
            return false
        }
        // History is cleared before loading, so a failed load still loses the UNDO and REDO
        // states.
        clearStates()
        return try {
            items.restoreState(data)
            fireChange(0, items.countActivePoints(), -1)
            true
        } catch (e: Exception) {
            SelectionLog.error("setCurrentState()", e)
            false
        }
    }

    fun setPoints(points: List<Location>) {
        // initialize helper variables
        reset(this)
        val size = points.size
        val tmp = items

        // add all points (except (possible) last)
        for (a in 0 until size) {
            val point = points[a]

            // this is last point, check if it closes the line
            if (a == size - 1) {
                // The last location is dropped when it matches the first, so a closed ring [A, B,
                // C, A] becomes A, B, C. With a single location, first and last are the same
                // point, so nothing is added.
                val first = points[0]

                // last point equal to first one is skipped
                if (!GeometryUtils.isEqualPoint(first.E0, first.Z, point.E0, point.Z, false)) {
                    tmp.insertLocation(point, EndpointType.END, false)
                }
            } else {
                tmp.insertLocation(point, EndpointType.END, false)
            }
        }

        // refresh route after editing is finished
        tmp.refreshRoute(false)
        val currentSize: Int = tmp.countActivePoints()
        // Points at the last active point, or -1 when nothing was added.
        fireChange(0, currentSize, currentSize - 1)
    }

    /**
     * Snaps point on requested [location]. This is done ONLY when [activeIndex] is valid.
     */
    fun snapToLocation(location: Location) {
        // Snapping needs an active mode and a valid activeIndex. Otherwise nothing moves and the
        // state is only logged and reported.
        if (this.isActive() && activeIndex >= 0) {
            // try to find points in specified tolerance and select closest one
            if ((settings.snappingLazy.value as PrefBoolean).get() as Boolean) {
                val manager: ItemStore = mapScreen.getItemManager()
                val content: MapContent = manager.getState().mapView

                // tolerance in pixels converted to metres and then to degrees
                val tolerance: Double = DisplayUtils.getDpPixels2(20f).toDouble() /
                    content.resolutionCache.getResolution() / 111194.92664455873
                val matcher = NearestPointFinder(GeometryConverter.toPoint(location), tolerance)

                // obtain list for selected
                for (item: MapItem in manager.getItemsCopy()) {
                    if (item.initialized) {
                        // Each initialized map item feeds its candidates to the same matcher,
                        // which keeps the closest one.
                        item.onEvent(matcher)
                    }
                }

                // check if we have valid info
                if (matcher.isValid()) {
                    layer.highlight = matcher
                    // replacePoint returns the point's new index, which is stored back so further
                    // snaps hit the same point.
                    activeIndex = items.replacePoint(
                        activeIndex,
                        GeometryConverter.toLocation(matcher.closestPoints[1])
                    )
                    return
                }
            }

            // if no point was found, only replace one and move on with your life
            layer.highlight = null
            activeIndex = items.replacePoint(activeIndex, location)
        } else {
            val exception = Exception()
            val errorMessage = "Cannot perform snapping in mode: ${mode}, active: ${activeIndex}"
            SelectionLog.error(errorMessage, exception)
            CrashReporter.get()
                .report(Exception("MapSelection, cannot perform snapping")) { "mode: ${mode.name}, activePoint: $activeIndex" }
        }
    }

    fun setExtraTrack(index: Int, track: Track?) {
        SelectionLog.debug("setExtraMapItem($index, $track)")
        val array: MutableList<Track> = ArrayList<Track>()
        if (track != null) {
            array.add(track)
        }
        // A null track turns into an empty list, which removes the extra track from the point.
        setExtraMapItem2(index, array, false)
    }

    fun setExtraMapItem2(index: Int, trackList: List<Track>, silent: Boolean) {
        // check if is highlighted
        if (!settings.highlighted) {
            val exception: Exception = Exception()
            SelectionLog.warn(
                "setExtraMapItem($index, ${trackList.size}), extra map items are not supported",
                exception
            )
            return
        }

        // show only, if point exists
        val p: SelectionPoint? = items.getActivePoints().getOrNull(index)
        if (p != null) {
            val tmp = items
            // index counts active points, but points[] is indexed in the total list, so the point
            // is looked up again.
            val correctIndex: Int = tmp.indexOfPoint(p)
            val groupMap = tmp.groups
            val pSel: SelectionPoint = tmp.points[correctIndex]

            // check if removing
            if (trackList.isEmpty()) {
                // reset to initial state
                pSel.size = 100
                groupMap.remove(pSel.timestamp)
            } else {
                // set size and update map
                pSel.size = LocusUtils.getTrackWidth(trackList.first())
                // Groups are keyed by the point's timestamp. The width of the first track sets the
                // size of the whole group.
                groupMap.put(
                    pSel.timestamp,
                    PointGroup(
                        pSel.size,
                        trackList.map { MapSelectionContent.createPlannerTrack(it) }.toTypedArray()
                    )
                )
            }

            // refresh routes and fire change
            if (!silent) {
                // A silent call skips both the route refresh and the notification, so the caller
                // has to do both.
                tmp.refreshRoute(true)
            }

            if (!silent) {
                notifyContentChanged(
                    ContentChange(
                        items.countActivePoints(),
                        items.countActivePoints(),
                        ChangeType.SEGMENT_UPDATED,
                        index))
            }
        } else {
            SelectionLog.error(
                "setExtraMapItem(${index}, ${trackList.size}), unexpected situation", null)
        }
    }

    fun replacePoint(index: Int, newLocation: Location) {
        // The UNDO state is saved before the point changes, and any snap highlight is dropped.
        pushState()
        layer.highlight = null
        val manager: MapSelectionContent = items
        manager.replacePoint(index, newLocation)
        val currentSize: Int = manager.countActivePoints()
        fireChange(
            currentSize,
            currentSize,
            manager.indexOfPointInActive(index)
        )
        Toaster.showShort(R.string.process_successful)
    }

    fun removePoint2(point: Point) {
        // remove point from list
        val selPoint: SelectionPoint? = getSelectionPoint(point)
        if (selPoint != null) {
            // selection point
            val removeIndex: Int = items.indexOfPoint(selPoint)
            // A selection point goes through the content and fires a change. A track point is only
            // removed from its track's list and repainted, with no UNDO state and no change event.
            items.removePoint(removeIndex, ChangeType.SEGMENT_INVALID, true, true)
            return
        }
        val infoMapping: TrackItem? = items.findTrackByPoint(point)
        if (infoMapping != null) {
            // track point
            infoMapping.track.I0.remove(point)
            mapScreen.repaintView()
            return
        }

        // unknown type of point
        SelectionLog.warn("removePoint(${point}), unknown type of point")
    }

    /**
     * Change selected point into nav point. Point may be a track point or a selection point.
     *
     * @param point point to 'change'
     * @param navAction new type of point nav
     * @return true if properly changed
     */
    fun changeToNavPoint2(point: Point, navAction: PointRteAction): Boolean {
        // if point is track point OR is inside track, we can make it easy
        if (!PointUtils.isRouteTrack(point)
            && items.findTrackByPoint(point) == null) {
            // check and update MapSelection point
            if (!hasSelectionPoint(point)) {
                return false
            }

            // initialize helper values
            val selPoint: SelectionPoint = getSelectionPoint(point)!!
            val index: Int = items.indexOfVisible(selPoint)

            // check if the point is within track either on start or end
            if (index == 0 || index == items.countActivePoints() - 1) {
                SelectionLog.warn(
                    "changeToNavPoint(${point}, ${navAction}), unable to convert first/last SP")
                return false
            }
            val pBefore: SelectionPoint? =
                getPointInTotal(items.activeIndexOf(index - 1))
            val pAfter: SelectionPoint? =
                getPointInTotal(items.activeIndexOf(index + 1))
            if (pBefore == null || pAfter == null) {
                SelectionLog.warn(
                    "changeToNavPoint(${point}, ${navAction}), unable to convert first/last SP")
                return false
            }

            // collect tracks on the point
            val track1: TrackItem? = items.getTrackOf(pBefore)
            val track2: TrackItem? = items.getTrackOf(selPoint)
            // When a segment on either side has no track, a track is attached at that segment
            // index and the method calls itself again until both tracks exist. Without
            // highlighting no track can be attached, so it ends there instead.
            if ((track1 == null || track2 == null) && !settings.highlighted) {
                SelectionLog.warn(
                    "changeToNavPoint(${point}, ${navAction}), unable to generate missing track")
                return false
            }
            if (track1 == null) {
                // nothing to do => let's generate tracks and try again
                SelectionLog.warn(
                    "changeToNavPoint(${point}, ${navAction}), missing track1, generating")
                val t: Track = Track()
                t.G0.add(pBefore.location)
                t.G0.add(selPoint.location)
                setExtraTrack(index - 1, t)
                return changeToNavPoint2(point, navAction)
            } else if (track2 == null) {
                // nothing to do
                SelectionLog.warn(
                    "changeToNavPoint(${point}, ${navAction}), missing track2, generating")
                val t: Track = Track()
                t.G0.add(selPoint.location)
                t.G0.add(pAfter.location)
                setExtraTrack(index, t)
                return changeToNavPoint2(point, navAction)
            } else {
                // combine tracks
                val merged: ArrayList<Track> = ArrayList<Track>()
                merged.add(track1.track)
                merged.add(track2.track)
                val trackNew: Track? =
                    TrackUtils.mergeTrackList(merged, false, false)

                // remove current point
                pushState()
                items.removePoint(
                    items.indexOfPoint(selPoint),
                    ChangeType.SEGMENT_UPDATED,
                    true,
                    false
                )

                // fill new values into original tracks
                setExtraTrack(index - 1, trackNew)

                // finish by converting point in new track
                val trackIndex: Int =
                    AppHelpers.findNearestPointIndexDefault(trackNew!!, point.G0, 0, 14)
                val pXret: Point = TrackUtils2.getPointAsWaypoint(trackIndex, trackNew)
                changeToNavPoint2(pXret, navAction)
                return true
            }
        } else {
            // first remove all
            LocusUtils.setNavPoint2(point, navAction, true)

            // obtain actual point for point data object
            val pTrack: Track = point.e("default") as Track
            if (AppHelpers.getPointByIndex(
                    LocusUtils.getNavIndex(point),
                    pTrack
                ) != null) {
                TrackUtils2.replaceWaypoint(pTrack, point)
            } else {
                TrackUtils2.addWaypoint(pTrack, point)
            }
            return true
        }
    }

    /**
     * Change SelectionPoint into two tracks.
     *
     * @param track where is the change happening
     * @param trackIndex position where to perform splitting
     * @param isPoi if true, new point is made visible with [mapLabel]
     * @param mapLabel label for new SelectionPoint
     * @return created selection point or null
     */
    fun changeToSelectionPoint2(
        track: Track,
        trackIndex: Int,
        isPoi: Boolean,
        mapLabel: String
    ): SelectionPoint? {
        // split track
        val newTracks = TrackUtils.splitTrack2(trackIndex, track)
        // Anything but exactly two parts counts as a failed split, and the selection stays
        // unchanged.
        if (newTracks == null || newTracks.size != 2) {
            SelectionLog.warn(
                "changeToSelectionPoint(${track}, ${trackIndex}, ${isPoi}, ${mapLabel}), unable to split track",
                null)
            return null
        }

        // search for item in selection
        var pWp: SelectionPoint? = null
        for (selectionPoint: SelectionPoint in items.getActivePoints()) {
            val info: TrackItem? = items.getTrackOf(selectionPoint)
            // The owning selection point is matched by the track's a field, not by track identity.
            if (info != null && info.track.a == track.a) {
                pWp = selectionPoint
                break
            }
        }
        if (pWp == null) {
            return null
        }

        // add SelectionPoint
        pushState()
        // The new point takes the location at trackIndex and goes right after pWp in the total
        // list.
        val p: SelectionPoint = SelectionPoint(track.G0[trackIndex], true)
        if (items.addPoint(p, items.indexOfPoint(pWp) + 1, true) == -1) {
            SelectionLog.warn("unable to add point ${pWp}, to item")
            return null
        }

        // update tracks
        val index: Int = items.indexOfVisible(pWp)
        // The first half stays on pWp's segment and the second half goes to the new point's
        // segment.
        setExtraTrack(index, newTracks[0])
        val index2: Int = index + 1
        setExtraTrack(index2, newTracks[1])

        // set point details
        val newPoint: SelectionPoint? = items.getActivePoints().getOrNull(index2)
        if (newPoint != null && isPoi) {
            newPoint.visible = true
            newPoint.label = mapLabel
        }
        return newPoint
    }

    fun setPathWidth(value: Float, unit: DistanceUnit) {
        // Widths below 1 are ignored and are neither applied nor stored.
        if (value < 1) {
            // we don't support such small/invalid width
            return
        }
        settings.style.Y = value
        settings.style.Z = unit

        // force repaint
        mapScreen.repaintView()

        // only metres value is stored in preferences
        if (unit === DistanceUnit.METRES) {
            PaidStorage.prim.putPref(
                value.toInt(),
                "KEY_I_MODE_PATH_WIDTH_METRES"
            )
        }
    }

    fun onMapTouch(x: Float, y: Float): Boolean {
        if (this.isActive() && settings.getTapToAddPref().get() as Boolean) {
            // initialize helper variables
            val mapScreen: MapContent = this.mapScreen

            // get map location and add to requested level
            val mapLocation = mapScreen.getCooTransform().screenToLocation(x, y)
            // The map only recenters when a point was really added, but the touch is consumed
            // either way while tap-to-add is on.
            if (this.addPointAtEnd(mapLocation)) {
                // center map on new location
                val action = MoveToLocationAction(mapLocation, null, null, 6)
                action.duration = AnimationDuration.MEDIUM

                mapScreen.enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE)
            }
            return true
        }
        return false
    }

    /**
     * Handle click on map point while selection is active.
     *
     * @return true if click was consumed
     */
    fun handleClickPoint(activity: BaseDrawerActivity, point: Point?): Boolean {
        if (isActive() && ActivityUtils.isActivityValid(activity)) {
            if (point != null) {
                val handler = this as TrackSelectionLayer
                // The branches depend on clickMode's ordinal order. 0 edits only selection points,
                // 1 also handles track points and other map points, and 2 consumes nothing.
                when ((handler.renderMode ?: RenderMode.SIMPLE).ordinal) {
                    0 -> {
                        if (hasSelectionPoint(point)) {
                            handler.onPointClicked(activity, point, false)
                            return true
                        }
                    }
                    1 -> {
                        if (hasSelectionPoint(point)) {
                            handler.onPointClicked(activity, point, true)
                            return true
                        }
                        if (handler.items.findTrackByPoint(point) != null) {
                            SelectionItemFragment.pendingMapSelection = handler
                            SelectionItemFragment.pendingPoint = point
                            val dialog = SelectionItemFragment()
                            val bundle = Bundle()
                            bundle.putBoolean("qualityPoint", false)
                            dialog.arguments = bundle
                            ActivityUtils.showDialog(activity, dialog, "DIALOG_TAG_SELECTION_POINT")
                            return true
                        }
                        val config: SelectionConfig = handler.settings
                        if (config.enabled) {
                            // With colorOverride set, the map point is added at the END right away
                            // and no dialog is shown.
                            if (config.colorOverride != null) {
                                handler.addLabeledPoint(
                                    EndpointType.END,
                                    point.G0,
                                    IconLoader.getPointIcon(point),
                                    point.b,
                                    ""
                                )
                                return true
                            }
                            SelectionItemFragment.pendingMapSelection = handler
                            SelectionItemFragment.pendingPoint = point
                            val dialog = SelectionItemFragment()
                            val bundle = Bundle()
                            bundle.putBoolean("qualityPoint", true)
                            dialog.arguments = bundle
                            ActivityUtils.showDialog(activity, dialog, "DIALOG_TAG_SELECTION_POINT")
                            return true
                        }
                    }
                    2 -> {
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        } else {
            SelectionLog.warn(
                "handleClickPoint(${activity}, ${point}), invalid state, selecting: ${isActive()}")
        }
        return false
    }

    fun addPointAtEnd(loc: Location): Boolean {
        val p: SelectionPoint? =
            this.addPoint2(loc, EndpointType.END, true, true, true)
        return p != null
    }

    /**
     * Add visible labeled point created from copy of [location].
     */
    fun addLabeledPoint(
        endpoint: EndpointType,
        location: Location,
        pointData: String,
        label: String,
        description: String
    ) {
        try {
            // The copy is modified so the caller's location keeps its own Y.
            val copy: Location = location.getCopy() as Location
            copy.Y = 0L
            val sizeBefore: Int = items.countActivePoints()
            // fire is false here, so the one change event below is sent after the label and data
            // are set.
            val point: SelectionPoint? = addPoint2(copy, endpoint, true, true, false)
            if (point != null) {
                point.visible = true
                if (pointData.length != 0) {
                    point.icon = pointData
                }
                point.label = label
                point.note = description

                fireChange(sizeBefore, items.countActivePoints(), items.getActivePoints().indexOf(point))
            }
        } catch (e: Exception) {
            // point is not added on failure
        }
    }

    fun addPoint2(
        loc: Location,
        endpoint: EndpointType?,
        addToStack: Boolean,
        snapping: Boolean,
        fire: Boolean
    ): SelectionPoint? {
        // check 'duplicate' points
        val lastPoint: SelectionPoint? =
            items.getActivePoints().getOrNull(items.countActivePoints() - 1)
        // A location equal to the last active point in position and in d() is rejected before any
        // UNDO state is saved.
        if (lastPoint != null) {
            val lastLoc: Location? = lastPoint.location
            if (lastLoc != null
                && GeometryUtils.isEqualPoint(
                    lastLoc.E0, lastLoc.Z,
                    loc.E0, loc.Z,
                    false
                )
                && lastLoc.d() == loc.d()) {
                SelectionLog.warn("addPoint(${loc}, ${endpoint}), duplicate point compare to previous")
                return null
            }
        }

        if (addPoints2(
                arrayListOf(loc),
                endpoint,
                addToStack,
                snapping,
                fire
            )) { // search for added point
            val points = items.getActivePoints()
            var p: SelectionPoint? = null
            for (a in points) {
                val l: Location? = a.location
                if ((l != null) && GeometryUtils.isEqualPoint(
                        loc.E0,
                        loc.Z,
                        l.E0,
                        l.Z,

                        false
                    )) {
                    p = a
                    break
                }
            }

            // return null or point
            if (p == null) {
                SelectionLog.warn("addPoint(${loc}, ${endpoint}, true), unable to find added points")
                return null
            }
            return p
        }
        return null
    }

    fun addPoints2(
        locationList: ArrayList<Location>,
        endpoint: EndpointType?,
        addToStack: Boolean,
        snapping: Boolean,
        fire: Boolean
    ): Boolean {
        // check maximum supported point count
        if (items.countActivePoints() >= settings.minIndex) {
            // inform user for reached maximum point limit
            val message: String = ResourceUtils.getStringRes(R.string.map_selection_maximum_reached)
            val toast: ToastBuilder = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4)
            toast.text = message
            toast.show(0)

            // on this point we can't continue
            return false
        }

        // push current state
        if (addToStack) {
            pushState()
        }

        // initialize helper values
        val insertedSize: Int = items.countActivePoints()
        // The count before any insertion, reported as sizeBefore in the final change.
        var resultIndex = -1

        // add all points
        for (a in locationList.indices) {
            // check if is in editing mode (and delete editing point)
            val index: Int
            val isEditing: Boolean
            // While editing, each location replaces the edited point at the same index, and
            // editIndex then follows the new index.
            if (editIndex != -1) {
                SelectionLog.debug("addPoints(), editing point")

                // remove point from list
                items.removePoint(editIndex, ChangeType.SEGMENT_INVALID, false, false)
                index = editIndex
                isEditing = true
            } else {
                // optional fixed insert position
                index = settings.colorOverride ?: -1
                isEditing = false
            }

            resultIndex = if (index >= 0) {
                // get reference to used location
                val loc = locationList[a]

                // create and add selection point
                items.addPoint(
                    SelectionPoint(
                        loc, true
                    ).apply { label = MapUtils.formatCoordinateText(3, loc) ?: "" },
                    index, true)
            } else {
                items.insertLocation(locationList[a], endpoint, true)
            }
            // On a failure partway through, earlier locations stay added, the UNDO state stays
            // pushed, and no change is fired.
            if (resultIndex == -1) {
                SelectionLog.warn("addPoints(${locationList.size}), unable to add point ${a}, to item")
                return false
            }

            // remember index of edited point
            if (isEditing) {
                editIndex = resultIndex
            }

            // prepare new point if required
            if ((settings.tapToAddPref.value as PrefBoolean).get() as Boolean) {

                val newPoint: SelectionPoint? = getPointInTotal(resultIndex)
                if (newPoint != null) {
                    SelectionPointUtils.prepareSelectionPoint(newPoint)
                }
            }
        }

        // snap single added point
        if (locationList.size == 1 && snapping) {
            // snapToLocation only works with a valid activeIndex, so it is set just for this call
            // and then reset to -1.
            activeIndex = resultIndex
            this.snapToLocation(locationList[0])
            activeIndex = -1
        }

        // generate callback to listeners and return success
        if (fire) {
            fireChange(
                insertedSize,
                items.countActivePoints(),
                items.indexOfPointInActive(resultIndex)
            )
        }
        return true
    }

    fun createState(): SelectionCacheSerializer {
        return SelectionCacheSerializer(items)
    }

    fun getPoint(index: Int): SelectionPoint? {
        val activePoints: List<SelectionPoint> = items.getActivePoints()
        if (index >= 0 && index < activePoints.size) {
            return activePoints[index]
        }
        return null
    }

    fun getPointInTotal(index: Int): SelectionPoint? {
        val p: SelectionPoint? = items.getPoint(index)
        if (p != null) {
            return p
        }
        SelectionLog.warn("getSelectionPointInTotal(), unable to locate current clicked point no: ${index}")
        return null
    }

    fun getPointLocations(): ArrayList<Location?> {
        val points = items.getActivePoints()
        return points.mapTo(ArrayList<Location?>(points.size)) { it.location }
    }

    /**
     * Clear current states (usually not needed because automatically cleared).
     */
    fun clearStates() {
        undoStack.clear()
        redoStack.clear()
    }

    fun isActive(): Boolean {
        return mode !== GeometryType.NONE
    }

    /**
     * Recalculate path length when some of points was changed.
     */
    fun recalculateLength(notifyListeners: Boolean) {

        totalLength = 0.0
        if (mode === GeometryType.LINE || mode === GeometryType.AREA) {
            val points = items.getActivePoints()
            var a: Int = 0
            // Each pair of neighbouring points makes one segment. If the first point has a track,
            // the track's length counts instead of the straight distance.
            val till: Int = points.size - 1
            while (a < till) {
                // check track length
                val info: TrackItem? = items.getTrackOf(points[a])
                if (info != null) {
                    totalLength += info.track.L0.d
                } else {
                    // get distance between two points
                    val d: Double =
                        LocationUtils.distance(points[a].location, points[a + 1].location)
                    totalLength += d
                }
                a++
            }

            // in area, add distance between last and first point
            if (!points.isEmpty() && mode === GeometryType.AREA) {
                totalLength += LocationUtils.distance(
                    points[points.size - 1].location,
                    points[0].location
                )
            }

            // format text
            AreaUtils.computeArea(getPointLocations().filterNotNull())
        }

        // inform listeners
        if (notifyListeners) {
            for (l: SelectionListener in listeners) {
                l.onReset()
            }
        }
    }

    /**
     * Delivered on the main thread. Only the first active point whose location equals the modified
     * point's location takes its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(p: PointWrapper) {
        // obtain reference to modified location
        val mLocation: Point = p.point


        // loop all active points
        var a: Int = 0
        val points = items.getActivePoints()
        while (a < points.size) {
            if (points[a].location == mLocation.G0) {
                // load label and other information
                points[a].label = mLocation.b
                fireChange(points.size, points.size, a)
                break
            }
            a++
        }
    }

    companion object {

        fun hasSelectionPoint(pPoint: Point): Boolean {
            return getSelectionPoint(pPoint) != null
        }

        fun getSelectionPoint(pPoint: Point): SelectionPoint? {
            if (pPoint.e("selectionPoint") != null) {
                // A map point is a selection point when it carries an extra stored under
                // "selectionPoint".
                return pPoint.e("selectionPoint") as SelectionPoint
            }
            return null
        }

        /**
         * Clears points, groups and activeIndex and fires an empty change. Mode and UNDO and REDO
         * states are left as they are.
         */
        fun reset(selection: MapSelection) {
            // reset toolControl state
            selection.activeIndex = -1
            val tmp = selection.items
            tmp.points.clear()
            tmp.groups.clear()
            tmp.refreshRoute(false)
            selection.fireChange(0, 0, -1)
        }
    }
}

/**
 * Logging of map selection, each message is checked against level of the category.
 */
private object SelectionLog {

    fun debug(message: String) {
        val category = LogCategory.GENERAL
        // Filtering happens here, but callers still build their message strings even when the
        // level drops them.
        if (category.config.minLevel <= 3) {
            (Logger.customLogger ?: LoggerDefault)
                .logDebug(Logger.getTag(category, null), message, null)
        }
    }

    fun warn(message: String, exception: Throwable? = null) {
        val category = LogCategory.GENERAL
        if (category.config.minLevel <= 5) {
            (Logger.customLogger ?: LoggerDefault)
                .logWarning(Logger.getTag(category, null), message, exception)
        }
    }

    fun error(message: String, exception: Throwable? = null) {
        val category = LogCategory.GENERAL
        if (category.config.minLevel <= 6) {
            (Logger.customLogger ?: LoggerDefault)
                .logError(Logger.getTag(category, null), message, exception)
        }
    }
}
