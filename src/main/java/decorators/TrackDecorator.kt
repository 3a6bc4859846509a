package decorators

import app.draw2.MapSelection
import app.track4.TrackSelection
import app.track4.TrackUtils2
import app.track4.addPointToTrack
import app.track4.mergeTracks2
import locus.api.objects.geoData.Track
import planner.DecorationMode

/**
 * Builds the route planner's track from the map selection: the segment tracks of the route points,
 * in their order, merged into the given base track, which carries the name, style and source
 * parameter (RoutePlannerViewModel.getPlanAsTrack2Cached and decorateTrack).
 */
object TrackDecorator {

    /** The merged track, or null when no route point has a segment track yet. */
    fun decorate(selection: MapSelection, track: Track, mode: DecorationMode): Track? {
        val items = selection.items
        val sources = ArrayList<TrackSelection>()
        for (point in items.getActivePoints()) {
            val segment = items.getTrackOf(point)?.track ?: continue
            if (segment.points.isEmpty()) {
                continue
            }
            val source = if (mode == DecorationMode.INTERPOLATE) interpolate(segment) else segment
            // Each route point becomes a pass place at the start of its segment (mergeTracks2).
            sources.add(TrackSelection(source, point, null))
        }
        if (sources.isEmpty()) {
            return null
        }
        // The base gives name, style and parameters only: a base that already holds locations is
        // replaced by its copy without them (id kept), so the plan's segments are not appended twice.
        val base = if (track.points.isEmpty()) track else TrackUtils2.copyTrack(track, false, 0L, 1)
        return mergeTracks2(base, sources, false)
    }

    /**
     * A copy of the segment (parameters kept, locations rebuilt) whose long gaps are filled with
     * locations at the route interpolation step (addPointToTrack).
     */
    private fun interpolate(segment: Track): Track {
        val copy = TrackUtils2.copyTrack(segment, false, 0L, 0)
        val locations = segment.points
        copy.setPoints(listOf(locations[0]))
        for (i in 1 until locations.size) {
            addPointToTrack(copy, locations[i])
        }
        return copy
    }
}
