package app.lambdas

import animation.FitLocationsAction
import animation.MoveToLocationAction
import app.locus.util2.LocusUtils
import app.map.action.QueueMode
import app.track.TrackGeometryType
import app.track.TrackRangeStats
import app.track.Warning
import bridemex.BrideMexFragment

/**
 * Click handlers of list rows, remembered by the composition. Cases:
 * - 8: a row of the track-warnings sheet ([BrideMexFragment]): shows the warning ([first]) of the
 *   track range ([third]) on the map, then closes the sheet ([second]). A POINT warning centres
 *   the map on the track point at the range start; a LINE warning fits the map to the track points
 *   from the range start to its end (both included). The map call runs first, so the sheet closes
 *   only once it has returned.
 */
class ClickLambda(
    private val case: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : () -> Unit {

    override fun invoke() {
        when (case) {
            8 -> {
                val warning = first as Warning
                val fragment = second as BrideMexFragment
                val range = third as TrackRangeStats
                val points = fragment.getViewModel().track.points
                when (warning.geometry) {
                    TrackGeometryType.POINT -> {
                        // Only the start index is used; it must lie inside the point list.
                        LocusUtils.getMapState().enqueueAction(
                            MoveToLocationAction(points[range.startIndex], null, null, 6),
                            QueueMode.FORCE_CLEAR_QUEUE
                        )
                    }
                    TrackGeometryType.LINE -> {
                        // subList excludes its end index, hence the + 1.
                        val line = points.subList(range.startIndex, range.endIndex + 1)
                        LocusUtils.getMapState().enqueueAction(
                            FitLocationsAction(ArrayList(line), null),
                            QueueMode.FORCE_CLEAR_QUEUE
                        )
                    }
                }
                fragment.dismiss()
            }
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
