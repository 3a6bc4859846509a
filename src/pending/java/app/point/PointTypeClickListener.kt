package app.point

import android.view.View
import app.check.Checks
import app.draw2.EndpointType
import app.geo.intent.PointUtils

/**
 * Adds the fragment's point to the map selection as a start, nearest or end point.
 */
class PointTypeClickListener(
        private val pointFragment: SelectionItemFragment,
        private val withData: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        val endpointType = when (v) {
            pointFragment.btnType01 -> EndpointType.START
            pointFragment.btnType02 -> EndpointType.NEAREST
            pointFragment.btnType03 -> EndpointType.END
            else -> {
                // A view other than the three type buttons is reported and the click is ignored.
                Checks.fail(v, "Invalid view: ")
                return
            }
        }
        val mapSelection = pointFragment.mapSelection
        // With data, the icon and point data go along with the location. Otherwise only the
        // location is added, with reverse geocoding.
        if (withData) {
            val location = pointFragment.point.location
            val icon = PointUtils.getPointIcon(pointFragment.point, 0L, 3)
            mapSelection.addPointWithData(
                    endpointType,
                    location,
                    icon,
                    pointFragment.point.b,
                    ""
            )
        } else {
            mapSelection.addPoint2(
                pointFragment.point.location,
                endpointType,
                hidePanel = true,
                force = true,
                reverseGeocode = true
            )
        }

        pointFragment.dismissPanel(false, dismissParent = false)
    }
}
