/*
 * Builds a coroutine block that applies a selection shape to the map download view model and first
 * clears its shapeJob. With a radius of zero or less, exactly two corner points become a rectangle
 * polygon. With a positive radius, a ready geometry is applied as it is. Any other input shows a
 * short warning toast and reports invalid geometry to the view model.
 */
package app.mapdownload2

import app.context.ResourceUtils as ResUtils
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import app.toast.ToastBuilder as Notify
import app.toast.ToastDuration as NotifyDuration
import app.toast.MessageType as NotifyType
import org.locationtech.jts.geom.Geometry

internal fun applyShapeGeometryJob(
    viewModel: MapDownloadViewModel,
    radius: Float,
    points: Array<Location>?,
    polygon: Geometry?,
): suspend CoroutineScope.() -> Unit = {
    viewModel.shapeJob = null
    if (radius <= 0f) {
        if (points != null && points.size == 2) {
            // build rectangle from two corner points
            val p1 = points[0]
            val p2 = points[1]
            // The corners go p1, (p1 latitude, p2 longitude), p2, (p2 latitude, p1 longitude), so
            // the ring walks around the box; e.g. p1 (50, 14) and p2 (49, 15) give (50,14),
            // (50,15), (49,15), (49,14).
            val polygonPoints = ArrayList<Location>()
            polygonPoints.add(p1)
            polygonPoints.add(Location(p1.latitude, p2.longitude))
            polygonPoints.add(p2)
            polygonPoints.add(Location(p2.latitude, p1.longitude))
            viewModel.applyPolygon(polygonPoints)
        } else {
            Notify(NotifyType.WARNING, NotifyDuration.SHORT)
                .apply {
                    text = ResUtils.getStringRes(R.string.invalid_shape_geometry_of_item)
                }
                .show(0L)
            viewModel.onInvalidGeometry()
        }
    } else {
        if (polygon != null) {
            viewModel.applyGeometry(polygon)
        } else {
            Notify(NotifyType.WARNING, NotifyDuration.SHORT)
                .apply {
                    text = ResUtils.getStringRes(R.string.invalid_shape_geometry_of_item)
                }
                .show(0L)
            viewModel.onInvalidGeometry()
        }
    }
}
