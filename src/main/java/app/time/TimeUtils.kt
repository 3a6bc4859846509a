package app.time

import app.locus.util2.LocusUtils

/**
 * Time source for stored timestamps.
 */
object TimeUtils {

    /**
     * Current time [ms], from the same network-corrected clock that new folders take their
     * creation time from, so times stored later compare correctly with those.
     */
    @JvmStatic
    fun now(): Long = LocusUtils.getNetworkTime()
}
