package app.util12

import app.track2.ElmeVio
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * The route of a track editor as DynamicHolder's route-planner helpers (addStartPoint,
 * updateSegmentTime) read it: the editor's track, its navigation points and its locations.
 */
internal class EditorRoute(private val track: Track) {

    /** The navigation points of the route, in route order. */
    val points: List<Point>
        get() = track.I0

    /** The location at [index] of the route line. */
    fun getLocation(index: Int): Location = track.A(index)
}

internal val ElmeVio.route: EditorRoute
    get() = EditorRoute(track)

/**
 * Adds a navigation point to the edited route. At the end it goes through ElmeVio.insertPoint,
 * which links it to the last location; otherwise it is appended and keeps the route index that
 * the caller set (addStartPoint marks its start point as index 0 first).
 */
internal fun ElmeVio.addPoint(point: Point, atEnd: Boolean, isBatch: Boolean) {
    if (atEnd) {
        insertPoint(point, true, isBatch)
    } else {
        appendPoint(point)
    }
}
