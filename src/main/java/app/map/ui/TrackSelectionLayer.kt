package app.map.ui

import android.os.Bundle

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

import app.dialog.BaseDrawerActivity

import app.point.SelectionItemFragment

import app.overlay.RepaintReason

import app.draw2.ContentChange
import app.draw2.ChangeType
import app.draw2.MapSelection

import app.activity.ActivityUtils as DialogUtil

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import app.map.action.MapContent
import app.map.draw.NearestPointFinder
import geometry.GeometryConverter

/**
 * Map selection layer that handles clicks on selection points and tracks.
 *
 * @param content map content implementation
 */
class TrackSelectionLayer(
    content: MapContent
) : MapSelection(content) {

    var renderMode: RenderMode? = null
    var renderModeChanged: Boolean = false

    // the mark that highlightSlot put on the layer; only this mark is cleared again, so a snapping
    // mark (MapSelection.snapToLocation) stays
    private var slotMark: NearestPointFinder? = null

    /**
     * Marks on the map where a point that goes to [position] of the route points (the active
     * points) joins the plan, or clears the mark for null or an empty plan. The route planner
     * calls it for its row that waits for a location.
     */
    fun highlightSlot(position: Int?) {
        val points = items.getActivePoints()
        // from its callers: the waiting row has no point on the map yet, so the mark goes on the route
        // point that the new point follows (the first point for a slot before it), drawn as the layer's
        // highlighted near point (RouteEditItem.highlight, the square of a snapped point)
        val anchor = if (position == null || points.isEmpty()) null
            else points[(position - 1).coerceIn(0, points.size - 1)]
        val mark = anchor?.let {
            val geometry = GeometryConverter.toPoint(it.location)
            NearestPointFinder(geometry, 1.0E-5).apply { considerGeometry(geometry) }
        }
        if (mark == null && (slotMark == null || layer.highlight !== slotMark)) {
            slotMark = null
            return
        }
        layer.highlight = mark
        slotMark = mark
        mapScreen.repaintView()
    }

    fun onPointClicked(activity: BaseDrawerActivity, point: Point, isLongClick: Boolean) {
        // prepare selection point
        val selectionPoint = getSelectionPoint(point) ?: return

        // show point dialog
        if (isLongClick) {
            // handle long click
            val mapPoint = layer.toLocusPoint(selectionPoint)
            // These shared static fields are overwritten on every show and are assigned before the
            // dialog is created.
            SelectionItemFragment.pendingMapSelection = this
            SelectionItemFragment.pendingPoint = mapPoint
            val dialog = SelectionItemFragment()
            val bundle = Bundle()
            bundle.putBoolean("qualityPoint", false)
            dialog.arguments = bundle
            DialogUtil.showDialog(
                    activity = activity,
                    dialog = dialog,
                    tag = "DIALOG_TAG_SELECTION_POINT"
            )
        } else {
            // creates a button and configure layout param
            val button = SelectionPointButton(
                    point,
                    this,
                    selectionPoint,
                    activity
            )
            // fixup labels
            mapScreen.mapScreenView?.mapLabels?.let { labels ->
                labels.addLabel2(button, selectionPoint.location)
            }
        }
    }

    /**
     * Handle click on track.
     *
     * @param activity current activity context
     * @param track track which was clicked
     */
    fun onTrackClicked(activity: BaseDrawerActivity, track: Track) {
        // make sure we are not in wrong state
        if (isActive()) {
            val s = mapScreen.mapScreenView

            // try to get track via reference to original
            val pairTrack = items.findTrackById(track.a)
            // Without a paired track the click falls through to the warning and label refresh
            // below.
            if (pairTrack != null) {
                var retVal: SelectionPoint? = null
                // Only the first group containing the clicked track is handled; every path out of
                // it breaks.
                for (dataId in items.groups.keys) {
                    // retrieve point group
                    val pGroup = items.groups[dataId] ?: continue
                    // get index of selected track
                    var index = -1
                    // Items are matched by equality with the clicked track; groups without it are
                    // skipped.
                    for (i in pGroup.points.indices) {
                        if (pGroup.points[i].track == track) {
                            index = i
                            break
                        }
                    }
                    if (index < 0) {
                        continue
                    }

                    // check current index
                    if (pGroup.groupId != index) {
                        // set new selected track
                        pGroup.groupId = index
                        // repaint all tracks
                        for (t in pGroup.points) {
                            // Every item is repainted as unselected before the data update marks
                            // the new selection.
                            t.setSelected(
                                    false,
                                    -1,
                                    RepaintReason.UNDEFINED
                            )
                        }
                        val oldCount = items.countActivePoints()
                        items.refreshRoute(true)
                        // The old count is taken before refreshRoute() and the new one after it.
                        notifyContentChanged(
                                ContentChange(
                                        oldCount,
                                        items.countActivePoints(),
                                        ChangeType.SEGMENT_UPDATED,
                                        indexOfTrack(track)
                                )
                        )
                        // A changed selection ends handling here without a next point, so no
                        // dialog opens.
                        break
                    }

                    // get all points
                    val points = items.points
                    // get index of current location
                    val pIndex = points.indexOfFirst {
                        it.timestamp == dataId
                    }
                    // get next location
                    if (pIndex != -1) {
                        // Clicking the already selected track moves on to the point after the
                        // group's first point, e.g. position 4 leads to position 5.
                        val nextIndex = items.indexOfPoint(points[pIndex]) + 1
                        retVal = items.getPoint(nextIndex)
                    }
                    break
                }

                // A redraw is requested whether the selection changed or the next point was
                // chosen.
                mapScreen.repaintView()

                // show dialog for the next point
                if (retVal != null) {
                    val mapPoint = layer.toLocusPoint(retVal)
                    SelectionItemFragment.pendingMapSelection = this
                    SelectionItemFragment.pendingPoint = mapPoint
                    val dialog = SelectionItemFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("qualityPoint", false)
                    dialog.arguments = bundle
                    DialogUtil.showDialog(
                            activity = activity,
                            dialog = dialog,
                            tag = "DIALOG_TAG_SELECTION_POINT"
                    )
                }
                // Returning here leaves the warning for cases where findTrack found nothing.
                return
            }

            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 5) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.w(Logger.getTag(category, null), "handleClickOnTrack($track), invalid state", null)

            }
            // The map view was read before the lookup and may be null, in which case labels are
            // not applied.
            s?.applyLabels(true)
        }
    }
}
