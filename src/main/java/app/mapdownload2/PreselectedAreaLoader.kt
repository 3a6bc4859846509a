/*
 * Loads the points of a stored folder in the background and turns them into a download area for
 * the view model. With no positive distance, the corners of the points' bounds are shown as a
 * preselected area. With a positive distance, the points are buffered by that many meters and the
 * result is passed straight to startDownload. Too few points reset the view model instead. Results
 * always reach the view model on the main dispatcher.
 */
package app.mapdownload2

import bounds.CoordType
import bounds.MapBuilder
import config.ConfigFactory
import geometry.GeometryConverter
import geometry.GeometryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.extra.Location

internal class PreselectedAreaLoader(
    private val areaId: Long,
    private val distance: Float,
    private val viewModel: MapDownloadViewModel
) {
    suspend fun load() {
        val pts = ConfigFactory.getPointsDatabase().getFolderContent2(areaId)
        var locations: Array<Location>? = null
        var geometry: org.locationtech.jts.geom.Geometry? = null

        // A distance of zero or less selects the bounding-box path, which needs at least two
        // points.
        if (distance <= 0f) {
            if (pts.size < 2) {
                // not enough points to define an area
                withContext(Dispatchers.Main) {
                    viewModel.reset()
                }
                return
            }

            // compute bounds of the points
            val mb = MapBuilder(CoordType.SPHERICAL)
            for (p in pts) {
                mb.addPoint(p.latitude, p.longitude, true)
            }
            mb.computeBounds()

            // corners of the bounds
            val corner = Location().apply {
                y(mb.minY)
                A(mb.minX)
            }
            // Two opposite corners are enough to pass the two-location minimum in
            // showPreselectedArea.
            locations = arrayOf(corner, Location(mb.maxY, mb.maxX))
        } else {
            if (pts.isEmpty()) {
                // no points to build the area from
                withContext(Dispatchers.Main) {
                    viewModel.reset()
                }
                return
            }

            // buffer the points by the distance
            val multiPoint = GeometryConverter.FACTORY.createMultiPointFromCoords(
                Array(pts.size) { i ->
                    val p = pts[i]
                    org.locationtech.jts.geom.Coordinate(p.longitude, p.latitude)
                }
            )
            geometry = GeometryUtils.bufferByMeters(multiPoint, distance.toDouble(), false)
        }

        withContext(Dispatchers.Main) {
            val bounds = locations
            // Locations are set only on the bounding-box path, so null here means the buffered
            // geometry is downloaded.
            if (bounds != null) {
                viewModel.showPreselectedArea(bounds.toList())
            } else {
                viewModel.startDownload(geometry)
            }
        }
    }
}
