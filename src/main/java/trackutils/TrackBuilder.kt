package trackutils

import app.dispatch.DispatchAction
import app.track2.ElmeVio
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track

/**
 * Builds [Track] point by point through the track editor [ElmeVio], which keeps the track's
 * statistics up to date; [finish] closes the last segment.
 */
class TrackBuilder @JvmOverloads constructor(track: Track, profileProvider: DispatchAction? = null) {

    private val editor = ElmeVio(track, profileProvider, null)

    /** The track being built, as the geo data it is. */
    val geoData: Track
        get() = editor.track

    /**
     * Appends [location] to the track ([forceAdd] adds it even where the editor would skip it);
     * true when it was added (invalid coordinates are not).
     */
    fun addPoint(location: Location, forceAdd: Boolean): Boolean = editor.addPoint5(location, forceAdd)

    /** Same as [addPoint]. */
    fun addLocation(location: Location, forceAdd: Boolean): Boolean = addPoint(location, forceAdd)

    /** Closes the track: folds the altitude change of the last segment into the statistics. */
    fun finish() {
        editor.applyLastAltitude()
    }
}

/** Creation of [TrackBuilder]s. */
object TrackBuilders {

    @JvmStatic
    fun createBuilder(track: Track, profileProvider: DispatchAction?): TrackBuilder =
        TrackBuilder(track, profileProvider)
}
