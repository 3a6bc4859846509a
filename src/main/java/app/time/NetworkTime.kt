package app.time

import app.locus.util2.LocusUtils

/**
 * Current time in milliseconds taken from the network (NTP) clock, the same clock as
 * [LocusUtils.getNetworkTime].
 */
fun getNetworkTime(): Long = LocusUtils.getNetworkTime()
