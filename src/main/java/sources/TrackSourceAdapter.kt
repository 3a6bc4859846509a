package sources

import app.dataexport.DataExporter
import app.dataexport.TrackProvider
import locus.api.objects.geoData.Track

/**
 * Tracks an export reads from the content it was given. [kind] selects where they come from.
 */
class TrackSourceAdapter(private val captured: Any?, private val kind: Int) : TrackProvider {

    override fun getTrackCount(): Int = when (kind) {
        // DataExporter, content kind 2: the single track of the export content (1, or 0 when it
        // holds none).
        14 -> (captured as DataExporter).task.trackCount()
        else -> throw IllegalArgumentException("TrackSourceAdapter: unknown kind $kind")
    }

    override fun getTrack(index: Int): Track = when (kind) {
        // Only index 0 exists; the content's track slot holds the track.
        14 -> {
            if (index != 0) {
                throw IndexOutOfBoundsException("Index: $index, size: ${getTrackCount()}")
            }
            (captured as DataExporter).task.track as Track
        }
        else -> throw IllegalArgumentException("TrackSourceAdapter: unknown kind $kind")
    }
}
