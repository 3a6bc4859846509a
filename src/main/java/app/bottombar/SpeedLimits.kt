package app.bottombar

import app.location.guidance.NavigationTracker
import app.track.TrackRangeStats
import app.track.TrackSeriesConverter
import java.lang.ref.WeakReference
import locus.api.objects.geoData.Track

/**
 * The speed limits along a route: the ranges of the route's points (first and last index, both
 * inclusive) with the limit that holds there, in m/s.
 *
 * They come from the max-speed series that the routers store in the route track (parameter 123,
 * [TrackSeriesConverter] kind 0): GraphHopper's "max_speed" details and BRouter's "maxspeed" way
 * tags. A range without a known limit holds 0. A route that no router filled has none.
 */
class SpeedLimits(@JvmField val limits: List<Pair<PointRange, Float>>) {

    /** A range of route points, from [start] to [end], both inclusive. */
    class PointRange(@JvmField val start: Int, @JvmField val end: Int)

    companion object {

        /** Track parameter of the max-speed series (TrackSeriesConverter kind 0). */
        private const val KEY_MAX_SPEED = 123

        /** The last track read, its stored series text and the limits read from it. */
        private var cachedTrack = WeakReference<Track>(null)
        private var cachedText: String? = null
        private var cached = SpeedLimits(emptyList())

        /**
         * The speed limits stored in [track]. The series is parsed again only when the track or
         * its stored text changes (a recalculated route).
         */
        @JvmStatic
        @Synchronized
        fun of(track: Track): SpeedLimits {
            val text = track.getParameter(KEY_MAX_SPEED)
            if (track !== cachedTrack.get() || text != cachedText) {
                cached = if (text.isNullOrBlank()) {
                    SpeedLimits(emptyList())
                } else {
                    // The converter extends SpanBuilder as a raw type: its items are pairs of a
                    // TrackRangeStats and, for kind 0, a Float.
                    SpeedLimits((TrackSeriesConverter(0, track).items as List<*>).map { item ->
                        val (range, value) = item as Pair<*, *>
                        range as TrackRangeStats
                        Pair(PointRange(range.startIndex, range.endIndex), (value as? Number)?.toFloat() ?: 0f)
                    })
                }
                cachedTrack = WeakReference(track)
                cachedText = text
            }
            return cached
        }
    }
}

/** The speed limits along the navigated route. */
val NavigationTracker.speedLimits: SpeedLimits
    get() = SpeedLimits.of(track)
