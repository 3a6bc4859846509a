package app.map.ui

import android.os.Bundle

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

import app.dialog.BaseDrawerActivity as ActivityContext

import app.point.SelectionItemFragment

import app.overlay.RepaintReason

import app.draw2.ContentChange
import app.draw2.ChangeType
import app.draw2.MapSelection

import app.ui.DialogUtil

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import app.map.action.MapContent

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

    fun onPointClicked(activity: ActivityContext, point: Point, isLongClick: Boolean) {
        // prepare selection point
        val selectionPoint = getSelectionPoint(point) ?: return

        // show point dialog
        if (isLongClick) {
            // handle long click
            val mapPoint = pointConverter.toPoint(selectionPoint)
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
                    point = point,
                    layer = this,
                    selectedPoint = selectionPoint,
                    activity = activity
            )
            // fixup labels
            mapContent.mapView?.mapLabels?.let { labels ->
                labels.addLabel(customView = button, point = selectionPoint.loc)
            }
        }
    }

    /**
     * Handle click on track.
     *
     * @param activity current activity context
     * @param track track which was clicked
     */
    fun onTrackClicked(activity: ActivityContext, track: Track) {
        // make sure we are not in wrong state
        if (isValidState()) {
            val s = mapContent.mapView

            // try to get track via reference to original
            val pairTrack = selectionData.findTrack(track.a)
            // Without a paired track the click falls through to the warning and label refresh
            // below.
            if (pairTrack != null) {
                var retVal: SelectionPoint? = null
                // Only the first group containing the clicked track is handled; every path out of
                // it breaks.
                for (dataId in selectionData.groups.keys) {
                    // retrieve point group
                    val pGroup = selectionData.groups[dataId] ?: continue
                    // get index of selected track
                    var index = -1
                    // Items are matched by equality with the clicked track; groups without it are
                    // skipped.
                    for (i in pGroup.items.indices) {
                        if (pGroup.items[i].track == track) {
                            index = i
                            break
                        }
                    }
                    if (index < 0) {
                        continue
                    }

                    // check current index
                    if (pGroup.selectedIndex != index) {
                        // set new selected track
                        pGroup.selectedIndex = index
                        // repaint all tracks
                        for (t in pGroup.items) {
                            // Every item is repainted as unselected before the data update marks
                            // the new selection.
                            t.repaint(
                                    showSelected = false,
                                    selectionIndex = -1,
                                    reason = RepaintReason.UNDEFINED
                            )
                        }
                        selectionData.update(isSelected = true)
                        // Both snapshots are taken after update(), so old and new describe the
                        // same state.
                        onContentChanged(
                                ContentChange(
                                        selectionData.snapshot(),
                                        selectionData.snapshot(),
                                        ChangeType.SEGMENT_UPDATED,
                                        createChangeData(track)
                                )
                        )
                        // A changed selection ends handling here without a next point, so no
                        // dialog opens.
                        break
                    }

                    // get all points
                    val points = selectionData.points
                    // get index of current location
                    val pIndex = points.indexOfFirst {
                        it.dataId == dataId
                    }
                    // get next location
                    if (pIndex != -1) {
                        // Clicking the already selected track moves on to the point after the
                        // group's first point, e.g. position 4 leads to position 5.
                        val nextIndex = selectionData.indexOf(points[pIndex]) + 1
                        retVal = selectionData.getPoint(nextIndex)
                    }
                    break
                }

                // A redraw is requested whether the selection changed or the next point was
                // chosen.
                mapContent.requestRedraw()

                // show dialog for the next point
                if (retVal != null) {
                    val mapPoint = pointConverter.toPoint(retVal)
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
