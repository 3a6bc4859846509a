package app.dashboard.items

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import tracks.TrackTools

/**
 * The point that [TrackDetailScreens.openTrack] moves the map to for an already selected track:
 * the centre of the track's latitude/longitude box, named as the track. Null for a track without
 * locations.
 */
internal fun TrackTools.getCenterPoint(track: Track): Point? {
    val locations = track.points.filterNotNull()
    if (locations.isEmpty()) {
        return null
    }
    val latitude = (locations.minOf { it.Z } + locations.maxOf { it.Z }) / 2.0
    val longitude = (locations.minOf { it.E0 } + locations.maxOf { it.E0 }) / 2.0
    return Point(track.name ?: "", Location(latitude, longitude))
}
