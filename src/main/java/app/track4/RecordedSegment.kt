package app.track4

import app.ads.AppHelpers as AdsHelpers
import app.trackedit.TrackSessions as TrackHelpers
import app.track2.markers.PointMarkers as IndexSet
import locus.api.objects.extra.Location
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Track

/**
 * Segment of recorded data.
 */
class RecordedSegment(
    @JvmField val startDistance: Double,
    @JvmField val startTime: Long,
    location: Location,
) {

    @JvmField
    var started: Boolean = false

    @JvmField
    var recording: Boolean = false

    @JvmField
    var paused: Boolean = false

    private lateinit var stats: TrackStats

    private lateinit var statsComplete: TrackStats

    /** List of all points contained inside this segment **/
    @JvmField
    val points = ArrayList<Location>()

    /** Indexes where the pause occurred **/
    val pauseIndexes = ArrayList<Int>()

    /** The locations of this segment, under the name the splitter reads them by (the same list as [points]). */
    @JvmField
    val locations: ArrayList<Location> = points

    @JvmField var distance: Double = startDistance

    @JvmField var time: Long = startTime

    init {
        points.add(location)
    }

    fun addPoint(distance: Double, time: Long, location: Location, isPause: Boolean) {
        // A pause is recorded at the index of the last stored point. The pause point's distance
        // and time are not added to the totals.
        if (isPause && points.isNotEmpty()) {
            pauseIndexes.add(points.size - 1)
        } else {
            this.distance += distance
            this.time += time
        }
        points.add(location)
    }

    /**
     * Fill all statistics for current segment.
     *
     * @param splitter splitter that contains current segment
     * @param maxSpeedCalculation value set to the created track
     * @param autoPause if `false`, points are passed through two reused locations
     */
    fun fillStats(splitter: TrackSplitter, maxSpeedCalculation: Int, autoPause: Boolean) {
        // create record session
        val temp = Track().apply {
            this.K0 = maxSpeedCalculation
            AdsHelpers.setTrackTag(splitter.minPoints, this)
        }
        val session = TrackHelpers.createTrackSession(temp, null)

        // clear indexes and fill point sequence
        val indexes = pauseIndexes
            .filter { it >= 0 }
            .toSet()
            .toList()
            .sorted()
            .toIntArray()
        // Pause indexes are filtered to non-negative values, deduplicated and sorted before
        // building the set. No pauses means the shared empty set is used.
        val pauseIndexes = if (indexes.isEmpty()) IndexSet.EMPTY else IndexSet(indexes)
        // Without auto-pause, two buffers alternate by the parity of the accepted count. A
        // rejected location keeps the count, so the last accepted buffer is not overwritten.
        val nowBuf = if (!autoPause) Array(2) { Location() } else null
        // number of locations accepted by the session
        var added = 0
        points.forEachIndexed { index, l ->
            if (pauseIndexes.contains(index - 1)) {
                // A pause recorded at the previous point is attached to the last accepted location
                // up to it, not to the raw point index. Before any location is accepted this
                // passes -1.
                session.markPoint(added - 1)
            }
            val location = nowBuf?.get(added % 2)?.apply {
                Y = l.Y
                A(l.E0)
                y(l.Z)
            } ?: l
            if (session.addPoint5(location, false)) {
                added++
            }
        }
        session.applyLastAltitude()
        stats = temp.L0

        // get previous statistics
        statsComplete = TrackStats()
        // This walks back to the nearest segment that is not this one and copies its complete
        // stats. That segment must already have run fillStats, otherwise the lateinit access
        // throws.
        for (idx in splitter.segments.size - 1 downTo 0) {
            val origStats = splitter.segments[idx] as RecordedSegment
            if (origStats !== this) {
                statsComplete.d(origStats.statsComplete)
                break
            }
        }

        // append current stats
        statsComplete.d(stats)
    }

    /**
     * Get distance length for current segment.
     */
    fun getDistance(): Double {
        // Distance starts at startDistance, so this is only the distance added by non-pause
        // points.
        return distance - startDistance
    }

    /**
     * Get duration for current segment in milliseconds.
     */
    fun getDuration(): Long {
        return time - startTime
    }

    /**
     * Get current segment speed.
     */
    fun getSpeed(): Double {
        // Gives distance per second. For example, 1500 over 300000 ms gives 5.0. Zero duration
        // gives Infinity or NaN.
        return getDistance() / (getDuration() / 1000.0)
    }

    /**
     * Get partial track statistics that contains data between pause and resume.
     *
     * @return stats for current segment
     */
    fun getStats(): TrackStats {
        // Throws until fillStats has run.
        return stats
    }

    /**
     * Get "complete" track statistics when all segments before and statistics of
     * this same segment are also included.
     */
    fun getStatsComplete(): TrackStats {
        return statsComplete
    }

    /** Adds a step to the segment, as [TrackSplitter] feeds it (see [addPoint]). */
    fun add(distance: Double, time: Long, location: Location, isPause: Boolean) =
        addPoint(distance, time, location, isPause)

    /** Closes the segment in [splitter]: fills its statistics (see [fillStats]). */
    fun finish(splitter: TrackSplitter, maxSpeedCalculation: Int, autoPause: Boolean) =
        fillStats(splitter, maxSpeedCalculation, autoPause)

    /** Distance of this segment alone, as [getDistance]. */
    fun length(): Double = getDistance()

    /** Distance of this segment alone, under the name the distance markers read it by. */
    fun getLength(): Double = getDistance()

    /** Duration of this segment alone in milliseconds, as [getDuration]. */
    fun duration(): Long = getDuration()

    /**
     * Value that ranks the segments of a splitter (the fastest one is flagged as [recording], the
     * slowest as [paused]): the segment's speed.
     */
    fun value(): Double = getSpeed()
}
