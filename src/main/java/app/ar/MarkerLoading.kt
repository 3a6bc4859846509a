package app.ar

import app.sylelin.SyleLinRepository
import com.dradenia.android.library.arView.domain.model.ArMarker
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * The AR markers around [location]: the points of the repository's AR points request
 * ([SyleLinRepository.requestPack2]), each with its id, name and location (no icon). Null when the
 * request timed out or failed, so the view keeps its current markers.
 */
suspend fun SyleLinRepository.loadMarkers(location: Location): List<ArMarker>? {
    val points = requestPack2(location) ?: return null
    return points.filterIsInstance<Point>().map { point ->
        ArMarker(point.id, point.name ?: "", point.location, null)
    }
}
