package app.delegate

import app.dataexport.TrackProvider
import locus.api.objects.geoData.Track

/**
 * Small delegates of several kinds; [kind] selects what [captured] is and which role the instance
 * plays. Kind 25 (DataExporter.exportTracks) is the provider of one track, [captured].
 * DayNightStateService (kind 20) and purchase2.ActionClickListener (kind 23) build it too; their
 * roles are not written here yet.
 */
class MultiDelegate(private val captured: Any?, private val kind: Int) : TrackProvider {

    /**
     * The form of kinds that capture nothing (DayNightStateService 20, LorleVikInitializer 29):
     * built as (kind, 0.toByte()); the byte only tells this constructor apart from (captured, kind).
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") noCapture: Byte) : this(null, kind)

    override fun getTrackCount(): Int = when (kind) {
        25 -> 1
        else -> throw IllegalArgumentException("MultiDelegate: kind $kind provides no tracks")
    }

    override fun getTrack(index: Int): Track = when (kind) {
        25 -> {
            if (index != 0) {
                throw IndexOutOfBoundsException("Index: $index, size: 1")
            }
            captured as Track
        }
        else -> throw IllegalArgumentException("MultiDelegate: kind $kind provides no tracks")
    }
}
