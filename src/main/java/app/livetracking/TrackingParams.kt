package app.livetracking

import com.dradenia.locus.api.livetracking.items.PersonalTrackParams

/**
 * Stored parameters of a personal live tracking, as LocusUtils.trackingParams reads them back:
 * the tracking window the server set ([params]), and [timeOffset], the local clock minus the
 * parameters' own timestamp, which moves the server's times onto this device's clock. [type] is
 * the kind of tracking the parameters belong to (10 for the personal tracking LocusUtils stores).
 */
class TrackingParams(val params: PersonalTrackParams, val timeOffset: Long, val type: Int) {

    /**
     * The tracking's id: the start time the server gave its window. A request that the server has
     * not accepted yet carries 0, so only a positive id stands for a tracking that can be resumed.
     */
    val id: Long
        get() = params.startTime

    /** End of the tracking window on the local clock, in ms. */
    val endTime: Long
        get() = params.endTime + timeOffset

    /** Time left of the tracking window, in ms; 0 once the window has passed. */
    val duration: Long
        get() = maxOf(0L, endTime - System.currentTimeMillis())
}
