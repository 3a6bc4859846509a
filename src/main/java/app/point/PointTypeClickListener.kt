/*
 * Handles taps on the point dialog's three type buttons. The tapped view picks an EndpointType,
 * the dialog's point is added to the map selection under that type, and the dialog is dismissed.
 * The withData flag, fixed at construction, chooses between a labeled add that carries the point's
 * icon and the plain addPoint2 path.
 */
package app.point

import android.view.View
import app.layout.compose.ErrorReporter
import app.draw2.EndpointType
import app.geo.intent.PointUtils
import app.icons.IconLoader


class PointTypeClickListener(
        private val pointFragment: SelectionItemFragment,
        private val withData: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Views are matched by identity. An unknown view is reported, and the early return leaves
        // the dialog open.
        val endpointType = when (v) {
            pointFragment.btnType01 -> EndpointType.START
            pointFragment.btnType02 -> EndpointType.NEAREST
            pointFragment.btnType03 -> EndpointType.END
            else -> {
                ErrorReporter.report(v, "Invalid view: ")

                return
            }
        }
        val mapSelection = pointFragment.mapSelection
        if (withData) {
            val location = pointFragment.point.location
            val icon = IconLoader.getPointIcon(pointFragment.point)
            mapSelection.addLabeledPoint(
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
                addToStack = true,
                snapping = true,
                fire = true
            )
        }

        pointFragment.dismiss()
    }
}
