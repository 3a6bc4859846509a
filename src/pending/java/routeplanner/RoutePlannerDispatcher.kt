/*
 * Acts as a one-argument callback for the route planner activity, and type picks what the argument
 * is. Type 0 takes a picked location and, by its source id, either moves or removes the selected
 * point, refreshes a point with a delayed update, or appends a point and moves the map to it. Any
 * other type takes a bottom sheet controller, attaches a callback, dispatches half the screen
 * height and collapses the sheet.
 */
package routeplanner

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.context.DisplayUtils
import app.getlocation.LocationSourceOptions
import pointsources.PointSourceOptions
import app.geo.intent.PointUtils
import routesegments.InsertPosition
import routesegments.SegmentState
import app.bottomsheet.BaseSheetController
import app.bottomsheet.SheetControls

/**
 * Handles locations picked for the route planner (type 0) and sets up its bottom sheet (other types).
 */
class RoutePlannerDispatcher(
    val activity: RoutePlannerActivity,
    val type: Int
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (type) {
            0 -> {
                // A null value is allowed here, and the safe calls in the middle branch tolerate
                // it.
                val value = it as GetLocationValue?
                val uiState = activity.viewModel.locationState
                val sourceId = value?.sourceId
                if (sourceId == LocationSourceOptions.myLocationOption.id) {
                    // detect if we have selected an existing point and delete it
                    uiState.mapSelection.activeIndex.takeIf { it != -1 }?.let { index ->
                        // search for the index of actual point we are moving
                        val itemIndex = activity.viewModel.items.state.value.indexOfFirst {
                            // The selection index and the item list index can differ, so the item
                            // is matched by timestamp; if none matches, indexOfFirst gives -1 and
                            // startJob receives -1.
                            it.timestamp == uiState.mapSelection.points.points[index].timestamp
                        }
                        // startJob runs before the point is removed.
                        activity.viewModel.startJob(itemIndex)
                        // delete it and return
                        val selectionPoint = uiState.mapSelection.points
                            .removePoint(index, SegmentState.SEGMENT_INVALID, true, false)
                        // The selection is cleared and the handler returns only when removal
                        // yields a point; otherwise control falls through, and startJob is called
                        // again below.
                        if (selectionPoint != null) {
                            uiState.mapSelection.activeIndex = -1
                            return Unit
                        }
                    }

                    // The default flags value is used when set; otherwise the item count is used,
                    // so 5 items give startJob(5).
                    val flags = activity.viewModel.defaultFlags
                    val flagsValue = flags.value
                    if (flagsValue != null) {
                        activity.viewModel.startJob(flagsValue)
                    } else {
                        activity.viewModel.startJob(activity.viewModel.items.state.value.size)
                    }
                } else if (sourceId != LocationSourceOptions.coordinatesOption.id &&
                    sourceId != PointSourceOptions.trackOption.id &&
                    sourceId != PointSourceOptions.pointOption.id &&
                    sourceId != LocationSourceOptions.searchOption.id &&
                    sourceId != LocationSourceOptions.centerOption.id &&
                    sourceId != "CUSTOM") {
                    // Sources outside the listed set reset the point's c to 0 before the delayed
                    // update.
                    value?.point?.c = 0L
                    value?.point?.let { point ->
                        PointUtils.updatePointDelayed(uiState, true, point)
                    }
                } else {
                    // This asserts the value is non-null and throws a NullPointerException for
                    // null.
                    value!!
                    // addPointAtEnd is used only when the selection has no active points and the
                    // default flags equal 1; otherwise the point goes to the end of the map
                    // selection.
                    if (uiState.mapSelection.points.activePoints.isEmpty() && activity.viewModel.defaultFlags.value == 1) {
                        activity.viewModel.addPointAtEnd(value.point)
                    } else {
                        uiState.mapSelection.addPointWithData(
                            InsertPosition.END,
                            value.point!!.location,
                            if (value.sourceId == PointSourceOptions.pointOption.id) {
                                // Only the point source gets an icon; the other listed sources
                                // pass an empty string.
                                PointUtils.getPointIcon(value.point!!)
                            } else ""
                            , value.point!!.name, ""
                        )
                    }
                    // The map moves to the new location in both sub-cases.
                    uiState.mapScreen.moveTo(value.point!!.location)
                }
                // Every type 0 path that reaches here leaves no point selected.
                uiState.mapSelection.activeIndex = -1
                return Unit
            }
            else -> {
                // The callback is registered before the dispatch and collapse below, and the
                // dispatched value is half the screen height, so 2000 px gives 1000.
                val controller = it as BaseSheetController
                SheetControls.addCallback(controller, ZeroCallback(activity, 0))
                controller.dispatchEvent(DisplayUtils.screenHeight / 2)
                controller.collapse(true)
                return Unit
            }
        }
    }
}
