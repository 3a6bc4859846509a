package app.tracks

import locus.api.objects.geoData.Track

/**
 * Where a track comes from, told by its id: the tracks database hands out ids from 0 to
 * 1 000 000 000, except the one it reserves for the track being recorded (999 899 899); any
 * other id belongs to a track that lives only in memory (a working copy, an imported or a
 * temporary track). The track screens and the database use the same range.
 */
object TrackSourceUtils {

    /** Source of a track that is not stored in the tracks database. */
    const val SOURCE_MEMORY = 0

    /** Source of a track stored in the tracks database. */
    const val SOURCE_DATABASE = 1

    /** Id that the tracks database reserves for the track being recorded. */
    private const val RECORDING_TRACK_ID = 999899899L

    /** Highest id that the tracks database hands out. */
    private const val MAX_DATABASE_ID = 1000000000L

    /**
     * Source of [track]: [SOURCE_DATABASE] for a track stored in the tracks database, else
     * [SOURCE_MEMORY].
     */
    @JvmStatic
    fun getSource(track: Track): Int {
        val id = track.a
        return if (id in 0L..MAX_DATABASE_ID && id != RECORDING_TRACK_ID) {
            SOURCE_DATABASE
        } else {
            SOURCE_MEMORY
        }
    }
}
